/*
 * Checks notification token requests: the permission prompt shown when customNotificationRequest
 * is on, the token passed to the callback, and the notification_token event. tokens is a
 * synchronized list that collects every callback value. Tests run in name order, and
 * TestHost.start is called again only to get the server handle whose events are checked.
 */
package pellevan.saykit

import android.Manifest
import android.content.pm.PackageManager
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.TokenErrorHandler

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class NotificationsTest {
    private val tokens = java.util.Collections.synchronizedList(mutableListOf<String>())

    /** Asks for the token and answers the permission prompt the way the player does. */
    private fun request(result: Int) {
        TestHost.start { customNotificationRequest = true }
        // A new activity for each prompt: Robolectric records requests per test.
        TestHost.attach()
        SayKit.Callbacks.setNotificationTokenReceivedCallback { tokens += it }
        SayKit.requestNotificationToken()
        // This is the permission request the SDK made on that activity, and it must ask for
        // POST_NOTIFICATIONS alone.
        val prompt = shadowOf(TestHost.activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, prompt.requestedPermissions.single())
        // Answers the prompt by calling the activity's result method directly with the chosen
        // grant result.
        TestHost.activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, intArrayOf(result))
        assertTrue(TestHost.pumpUntil { tokens.isNotEmpty() })
    }

    @Test
    fun deniedPermissionReportsDeniedAndAnEmptyToken() {
        request(PackageManager.PERMISSION_DENIED)
        // A denied permission hands an empty token to the callback.
        assertEquals(listOf(""), tokens)
        // The event for a denied prompt carries param1 1 and status Denied.
        assertNotNull(TestHost.start().awaitEvent("notification_token") { it["param1"].asInt == 1 && it["extra2"].asString == "Denied" })
    }

    @Test
    fun grantedPermissionHandsTheTokenToTheCallback() {
        request(PackageManager.PERMISSION_GRANTED)
        assertTrue(tokens.single().isNotEmpty())
        assertEquals(tokens.single(), SayKit.getNotificationToken())
        assertNotNull(TestHost.start().awaitEvent("notification_token") { it["extra1"].asString == tokens.single() && it["extra2"].asString == "Authorized" })
    }

    @Test
    fun tokenErrorIsReportedAsAFailedRequest() {
        TestHost.start()
        SayKit.Callbacks.setNotificationTokenReceivedCallback { tokens += it }
        // Constructing the handler with an error reports it: the callback receives a value, and
        // the event carries param1 2 with status Denied.
        TokenErrorHandler(IOException("SERVICE_NOT_AVAILABLE"))
        assertTrue(TestHost.pumpUntil { tokens.isNotEmpty() })
        assertNotNull(TestHost.start().awaitEvent("notification_token") { it["param1"].asInt == 2 && it["extra2"].asString == "Denied" })
    }
}
