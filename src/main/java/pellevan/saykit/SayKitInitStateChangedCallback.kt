/*
 * Listener for init progress; as a fun interface, a lambda can implement it.
 */
package pellevan.saykit

/**
 * Called on a background thread with each init state, from Platform to Done.
 */
fun interface SayKitInitStateChangedCallback {
    fun onInitStateChanged(state: SayKitInitState)
}
