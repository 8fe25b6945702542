/*
 * Obtains a push messaging token. On Android 13 and later, it first asks for notification
 * permission if that permission is not yet granted. The outcome is one of two things. Either the
 * messaging token provider is asked for a token, and its handlers store the token and notify. Or a
 * denied notification_token event is logged and notifyTokenReceived is called directly.
 * notifyTokenReceived hands the stored token, or an empty string, to a NotificationTokenNotifier
 * on the registry's background dispatcher.
 */
package pellevan.saykit.core

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID
import kotlinx.coroutines.launch
import pellevan.saykit.SayKitNotificationTokenReceivedCallback

object NotificationManager {
    /**
     * Referencing DependencyRegistry forces that object to initialize before any member here runs.
     */
    init { DependencyRegistry }

    var tokenCallback: SayKitNotificationTokenReceivedCallback? = null
    var token: String? = null

    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val applicationContext = DependencyRegistry.application.value
            val granted = applicationContext
                .checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PERMISSION_GRANTED
            if (!granted) {
                val activity = ActivityTracker.currentActivity()
                if (activity == null) {
                    val message = "[NotificationManager] Activity is null"
                    logger.warning(message)
                    analyticsTracker.logEvent("sk_warning", extra = message)
                    analyticsTracker.logEvent("notification_token", value = 1, extra = "", extra2 = "Denied")
                    notifyTokenReceived()
                    return
                }

                // When the system reports that a rationale should be shown, the request is treated
                // as denied and no prompt appears.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    analyticsTracker.logEvent("notification_token", value = 1, extra = "", extra2 = "Denied")
                    notifyTokenReceived()
                    return
                }

                // Each call registers under a random key, so each call gets its own launcher. The
                // cast throws ClassCastException if the activity is not an
                // ActivityResultRegistryOwner.
                val requestPermissionLauncher =
                    (activity as ActivityResultRegistryOwner).activityResultRegistry.register(
                        UUID.randomUUID().toString(),
                        ActivityResultContracts.RequestPermission(),
                        ::onPermissionResult,
                    )
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                DependencyRegistry.messagingTokenProvider.value.requestToken(TokenReceivedHandler, TokenErrorHandler)
            }
        } else {
            DependencyRegistry.messagingTokenProvider.value.requestToken(TokenReceivedHandler, TokenErrorHandler)
        }
    }

    fun notifyTokenReceived() {
        // A missing token is passed on as an empty string.
        val token = (token ?: "")
        val message = "[NotificationManager][callNotificationTokenReceivedCallback] token=$token"
        logger.debug(message)
        DependencyRegistry.scope.value.launch(DependencyRegistry.dispatchers.value.background()) {
            NotificationTokenNotifier(token, message).notifyTokenReceived()
        }
    }

    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            DependencyRegistry.messagingTokenProvider.value.requestToken(TokenReceivedHandler, TokenErrorHandler)
        } else {
            analyticsTracker.logEvent("notification_token", value = 1, extra = "", extra2 = "Denied")
            notifyTokenReceived()
        }
    }

    /**
     * Both properties are looked up from the registry on every access rather than cached.
     */
    val analyticsTracker get() = DependencyRegistry.analyticsTracker.value
    val logger get() = DependencyRegistry.logger.value
}
