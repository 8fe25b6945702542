/*
 * Device strings are read once, at construction. Memory and screen values are read fresh on each
 * call. Everything goes through the shared module's context.
 */
package pellevan.shared.platform

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import pellevan.shared.util.SharedModule

/**
 * Device, memory and screen facts.
 */
class SystemInfo {
    class Device(val manufacturer: String, val model: String, val os: String)
    class Ram(val total: Long, val free: Long)
    class Screen(val width: Int, val height: Int, val dpi: Int)

    /**
     * Any null Build string becomes empty.
     */
    val device = Device(Build.MANUFACTURER ?: "", Build.MODEL ?: "", Build.VERSION.RELEASE ?: "")

    fun calculateRam(): Ram {
        val memoryInfo = ActivityManager.MemoryInfo()
        (SharedModule.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        /**
         * Both values are in bytes; free is the memory the system reports as available.
         */
        return Ram(memoryInfo.totalMem, memoryInfo.availMem)
    }

    fun calculateScreen(): Screen {
        val metrics = SharedModule.context.resources.displayMetrics
        return Screen(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi)
    }
}
