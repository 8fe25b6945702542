/*
 * Flushes the registered sender, which must be an EventSenderImpl for the cast.
 */
package pellevan.saykit.core

/**
 * Events tracked before the end of init wait in the sender; flush starts sending them.
 */
object DeferredEvents {
    fun flush() = (DependencyRegistry.eventSender.value as EventSenderImpl).flush()
}
