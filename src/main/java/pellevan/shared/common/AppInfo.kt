/*
 * Both values are read once, at construction, through SharedModule.context, so initSharedModule
 * must have run first.
 */
package pellevan.shared.common

import android.os.Build
import pellevan.shared.util.SharedModule

/**
 * The host app's package name and version, read once from the package manager.
 */
class AppInfo {
    class Version(val name: String, val code: Int)

    val packageName: String = SharedModule.context.packageName

    val version: Version = run {
        val info = SharedModule.context.packageManager.getPackageInfo(packageName, 0)
        // The long version code arrived with API 28 and is truncated to Int here. Older releases
        // use the deprecated int field.
        val code = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
        Version(info.versionName ?: "", code)
    }
}
