/*
 * Passes only TrackedEvent values to the downstream collector and silently drops every other
 * value.
 */
package pellevan.saykit.core

import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(private val downstream: FlowCollector<Any>) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is TrackedEvent) {
            downstream.emit(value)
        }
    }
}
