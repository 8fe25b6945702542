/*
 * Bundles what a migration step works with: context, logging, analytics, crash reporting,
 * preferences and file storage.
 */
package pellevan.saykit.core

import android.content.Context
import android.content.SharedPreferences

interface MigrationServices {
    val context: Context
    val logger: Logger
    val analytics: Analytics2
    val crashReporter: CrashReporter
    val preferences: SharedPreferences
    val fileStore: FileStore
}
