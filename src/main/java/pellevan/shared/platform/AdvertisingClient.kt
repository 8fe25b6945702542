/*
 * The read blocks, so it must run off the main thread, as AdvertisingIdManager does.
 */
package pellevan.shared.platform

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import pellevan.shared.util.SharedModule

/**
 * Reads the advertising id from the device's advertising-id service; "" when tracking is limited.
 */
class AdvertisingClient {
    fun load(): String {
        val info = AdvertisingIdClient.getAdvertisingIdInfo(SharedModule.context)
        // A null id also becomes an empty string.
        return if (info.isLimitAdTrackingEnabled) "" else info.id ?: ""
    }
}
