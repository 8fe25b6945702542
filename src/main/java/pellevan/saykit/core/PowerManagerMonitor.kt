/*
 * Seeds ThermalInfo with the current status, then keeps it current through a listener. Thermal
 * status APIs exist only from Android 10 (Q). On older devices it returns at once, and the state
 * stays at its initial value.
 */
package pellevan.saykit.core

import android.content.Context
import android.os.Build
import android.os.PowerManager

/**
 * Follows the device's thermal status into ThermalInfo.
 */
object PowerManagerMonitor {
    fun start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
        val powerManager = DependencyRegistry.application.value.getSystemService(Context.POWER_SERVICE) as PowerManager
        val thermalInfo = DependencyRegistry.thermalInfo.value
        thermalInfo.latestState = stateName(powerManager.currentThermalStatus)
        // The listener maps each later status change the same way as the first read.
        powerManager.addThermalStatusListener { status -> thermalInfo.latestState = stateName(status) }
    }

    /**
     * Any code outside the known constants maps to unknown, which is also ThermalInfo's initial
     * value.
     */
    private fun stateName(status: Int) = when (status) {
        PowerManager.THERMAL_STATUS_NONE -> "none"
        PowerManager.THERMAL_STATUS_LIGHT -> "light"
        PowerManager.THERMAL_STATUS_MODERATE -> "moderate"
        PowerManager.THERMAL_STATUS_SEVERE -> "severe"
        PowerManager.THERMAL_STATUS_CRITICAL -> "critical"
        PowerManager.THERMAL_STATUS_EMERGENCY -> "emergency"
        PowerManager.THERMAL_STATUS_SHUTDOWN -> "shutdown"
        else -> "unknown"
    }
}
