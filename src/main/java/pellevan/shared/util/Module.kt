/*
 * initSharedModule must run before any shared-module class reads context.
 */
package pellevan.shared.util

import android.content.Context

/**
 * Holds the application context the shared module reads device and app facts from.
 */
object SharedModule {
    lateinit var context: Context
}

fun initSharedModule(context: Context) {
    // Keeps the application context rather than the passed one, so no activity is held.
    SharedModule.context = context.applicationContext
}
