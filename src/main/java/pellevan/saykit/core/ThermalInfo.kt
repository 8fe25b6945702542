/*
 * Volatile, so a value written from the thermal listener is seen by readers on other threads.
 */
package pellevan.saykit.core

/**
 * The device's latest thermal status, as PowerManagerMonitor reports it.
 */
class ThermalInfo {
    @Volatile
    var latestState: String = "unknown"
}
