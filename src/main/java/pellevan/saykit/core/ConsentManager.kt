/*
 * Requests a consent information update from the User Messaging Platform for the current activity.
 * It suspends until the success or failure callback resumes the coroutine, then updates consent
 * state on the store's UI context.
 */
package pellevan.saykit.core

import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class ConsentManager(parent: DependencyContainer) : ConsentParent by parent {
    suspend fun requestConsent() {
        val consentInformation = UserMessagingPlatform.getConsentInformation(context)
        // requireNotNull throws IllegalArgumentException when no activity is currently tracked.
        val activity = requireNotNull(ActivityTracker.currentActivity()) { "Activity is null" }
        val params = ConsentRequestParameters.Builder().build()
        suspendCoroutine<Unit> { continuation ->
            consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                ConsentInfoUpdateSuccessCallback(continuation),
                ConsentInfoUpdateFailureCallback(continuation, this),
            )
        }
        withContext(store.uiContext) { updateConsentState() }
    }
}
