/*
 * Each instance creates its own Components, and its flag starts false; no code here sets it.
 */
package pellevan.saykit.core

/**
 * Remembers whether this process already sent total_memory.
 */
class MemoryReporter {
    val components = Components()
    var totalMemoryReported: Boolean = false
}
