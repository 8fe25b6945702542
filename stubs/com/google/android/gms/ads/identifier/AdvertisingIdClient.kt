// Stand-in for the device's advertising-id service (Google Play services, not here): one id per
// install, kept in the app's files.
package com.google.android.gms.ads.identifier

import android.content.Context
import java.io.File
import java.util.UUID

object AdvertisingIdClient {
    class Info(val id: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun getAdvertisingIdInfo(context: Context): Info {
        val file = File(context.filesDir, "advertising_id")
        if (!file.exists()) file.writeText(UUID.randomUUID().toString())
        return Info(file.readText(), false)
    }
}
