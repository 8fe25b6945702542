/*
 * All three readers go through the registry's currentDuration provider, so replacing that provider
 * moves every time the SDK reads. currentSeconds and now both give whole seconds, truncated.
 */
package pellevan.saykit.core

import kotlin.time.Duration

/**
 * The one clock of the SDK: wall-clock time since the epoch.
 */
object Clock {
    fun currentDuration(): Duration = DependencyRegistry.currentDuration.value.value

    fun currentSeconds(): Long = currentDuration().inWholeSeconds

    fun now(): Long = currentSeconds()
}
