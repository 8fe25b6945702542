/*
 * Forwards each ActivityTracker state emission to ActivityStateCollector, suspending for as long
 * as collection runs.
 */
package pellevan.saykit.core

internal class StateFlowCollector
{
    suspend fun collect()
    {
        ActivityTracker.stateFlow.collect(ActivityStateCollector)
    }
}
