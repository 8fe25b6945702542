/*
 * Builds one flat JSON object from SystemInfo's device, memory and screen readings, all taken at
 * call time.
 */
package pellevan.shared.manager

import com.google.gson.JsonObject
import pellevan.shared.platform.SystemInfo

/**
 * Serializes shared-module facts to JSON.
 */
class JsonManager(private val dependencies: Dependencies) {
    /**
     * The SystemInfo is requested anew on every serialization.
     */
    interface Dependencies {
        fun getSystemInfo(): SystemInfo
    }

    fun serializeSystemInfoToString(): String {
        val info = dependencies.getSystemInfo()
        val ram = info.calculateRam()
        val screen = info.calculateScreen()
        return JsonObject().apply {
            addProperty("manufacturer", info.device.manufacturer)
            addProperty("model", info.device.model)
            addProperty("os", info.device.os)
            // Bytes become whole mebibytes by integer division. For example, 3221225472 / 1048576
            // = 3072, and any remainder is dropped.
            addProperty("ram_total", ram.total / 1048576)
            addProperty("ram_free", ram.free / 1048576)
            addProperty("screen_width", screen.width)
            addProperty("screen_height", screen.height)
            addProperty("screen_dpi", screen.dpi)
        }.toString()
    }
}
