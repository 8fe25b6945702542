/*
 * Gives access to the Facebook and Firebase SDK wrappers, each built lazily from the registered
 * application on first use, and to the registry's crash reporter. Facebook calls are gated by
 * facebookInitialized, while the Firebase path has no such gate.
 */
package pellevan.saykit.core

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.util.Currency

/**
 * The outside analytics SDKs: Facebook app events, Firebase Analytics and Crashlytics.
 */
object AnalyticsHolder {
    class Facebook(val logger: AppEventsLogger) {
        /**
         * Widens the Float sum to the Double that the logger takes.
         */
        fun logEvent(name: String, valueToSum: Float, params: Bundle?) = logger.logEvent(name, valueToSum.toDouble(), params)
    }

    class Firebase(val analytics: FirebaseAnalytics)

    /** Set once the Facebook SDK has been activated at init. */
    @Volatile
    var facebookInitialized: Boolean = false

    /**
     * by lazy creates the logger on first use, so the registry's application must be available by
     * then.
     */
    private val facebook by lazy { Facebook(AppEventsLogger.newLogger(DependencyRegistry.application.value)) }
    private val firebase by lazy { Firebase(FirebaseAnalytics.getInstance(DependencyRegistry.application.value)) }

    fun facebook(): Facebook = facebook

    fun firebase(): Firebase = firebase

    fun crashlytics(): CrashReporter = DependencyRegistry.crashReporter.value

    /**
     * Ad or purchase revenue as a Facebook purchase, once Facebook is activated.
     */
    fun trackRevenue(value: Float, currency: String) {
        if (!facebookInitialized) return
        // The Float is widened to Double before BigDecimal, so the amount carries the float's
        // binary rounding; for example, 0.99f becomes about 0.9900000095. Currency.getInstance
        // throws IllegalArgumentException for a code it does not know.
        facebook.logger.logPurchase(BigDecimal(value.toDouble()), Currency.getInstance(currency))
    }
}

fun trackFacebookEvent(name: String) {
    // Dropped silently while Facebook is not activated, without creating the lazy logger.
    if (AnalyticsHolder.facebookInitialized) AnalyticsHolder.facebook().logger.logEvent(name)
}

/**
 * Sends the name to Firebase Analytics with an empty parameter bundle and no activation check.
 */
fun trackAppsFlyerEvent(name: String) = AnalyticsHolder.firebase().analytics.logEvent(name, Bundle())
