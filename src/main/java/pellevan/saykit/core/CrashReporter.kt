/*
 * Wraps the Crashlytics singleton, fetched once when an instance is constructed.
 */
package pellevan.saykit.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds the Crashlytics instance non-fatal errors and crash keys go to.
 */
class CrashReporter {
    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
}
