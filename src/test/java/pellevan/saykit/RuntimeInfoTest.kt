/*
 * Robolectric tests of SayKit's runtime facade. Each test calls TestHost.start, which starts the
 * SDK only on its first call. The test then drives SayKit and reads what reached four places: the
 * shared FirebaseCrashlytics and FirebaseAnalytics instances, the events received by the
 * StandInServer, and the persisted settings. A test that changes shared SDK state, such as the
 * Facebook flag, sets it back before it ends.
 */
package pellevan.saykit

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.AnalyticsHolder
import pellevan.saykit.core.Breadcrumbs
import pellevan.saykit.core.DependencyRegistry
import pellevan.saykit.core.DeviceIdHolder
import pellevan.saykit.core.KeyValueStore

@RunWith(RobolectricTestRunner::class)
class RuntimeInfoTest {
    @Test
    fun logsReachCrashlyticsAndFirebase() {
        TestHost.start()
        val crashlytics = FirebaseCrashlytics.getInstance()
        SayKit.logCrashlytics("boss fight")
        SayKit.logCrashlyticsException(IllegalStateException("broken"))
        SayKit.setCrashlyticsParam("world", "2")
        SayKit.logFirebaseEvent("shop_open", 2f, null)
        SayKit.setFirebaseUserProperty("tier", "gold")
        // FirebaseCrashlytics.getInstance() always returns the same object, which keeps every log
        // line, key and exception. The checks therefore read exactly what SayKit forwarded, with
        // the newest exception last.
        assertTrue("boss fight" in crashlytics.logs)
        assertEquals("broken", crashlytics.exceptions.last().message)
        assertEquals("2", crashlytics.customKeys["world"])
        val firebase = FirebaseAnalytics.getInstance(TestHost.activity)
        // The float passed to logFirebaseEvent arrives as the bundle's "value" entry. last { }
        // picks the newest shop_open because the shared instance keeps every event logged in the
        // process.
        assertEquals(2f, firebase.events.last { it.first == "shop_open" }.second.getFloat("value"))
        assertEquals("gold", firebase.userProperties["tier"])
    }

    @Test
    fun facebookEventsNeedFacebookInitialized() {
        val server = TestHost.start()
        // Both the public flag and AnalyticsHolder must report Facebook as ready, since
        // TestHost.attach initializes the Facebook SDK before SayKit starts.
        assertTrue(SayKit.isFacebookSdkInitialized)
        assertTrue(AnalyticsHolder.facebookInitialized)
        SayKit.logFacebookEvent("level_up", 0f, Bundle())
        // Clearing the holder's flag sends the next call down the not-initialized path. It is set
        // back right after so that later tests see Facebook as ready again.
        AnalyticsHolder.facebookInitialized = false
        SayKit.logFacebookEvent("level_down", 0f, null)
        AnalyticsHolder.facebookInitialized = true
        // The refused event reaches the server as an em_error whose extra1 ends with
        // trackFacebookEvent:level_down. awaitEvent pumps the looper for up to 20 s waiting for
        // it.
        assertNotNull(server.awaitEvent("em_error") { it["extra1"].asString.endsWith("trackFacebookEvent:level_down") })
        // The level_up call made while Facebook was ready must leave no em_error. This scans only
        // the events already received, without waiting.
        assertNull(server.events.firstOrNull { it["name"].asString == "em_error" && it["extra1"].asString.endsWith(":level_up") })
    }

    @Test
    fun deviceFactsAndAStableDeviceId() {
        TestHost.start()
        val deviceId = SayKit.RuntimeInfo.getDeviceId()
        assertTrue(deviceId.isNotEmpty())
        // What the next start reads: the persisted settings give the same id.
        assertEquals(deviceId, DeviceIdHolder(DependencyRegistry.dependencies.value).deviceId)
        // The id is saved inside the string stored under SAYKIT_SETTINGS, and that saved copy is
        // what keeps it the same across starts.
        assertTrue(KeyValueStore.getString("SAYKIT_SETTINGS").contains(deviceId))
        // The advertising id may still be empty right after start, so the main looper is pumped
        // until it is set; the check fails after the default 20 s.
        assertTrue(TestHost.pumpUntil { SayKit.RuntimeInfo.getAdvertisingId().isNotEmpty() })
        assertEquals("1.0", SayKit.RuntimeInfo.getAppVersion())
        // Only the text before the first space is compared, so anything the model string appends
        // after "robolectric" goes unchecked.
        assertEquals("robolectric", SayKit.RuntimeInfo.getDeviceModel().substringBefore(' '))
        assertEquals("15", SayKit.RuntimeInfo.getDeviceOs())
        // Free memory must lie in 0..total, with both ends inclusive.
        assertTrue(SayKit.getFreeMemory() in 0..SayKit.getTotalMemory())
        assertEquals("none", SayKit.Debug.getThermalState())
        // setLogsEnabled switches Breadcrumbs' logger both on and off, and the test leaves it
        // disabled.
        SayKit.Debug.setLogsEnabled(true)
        assertTrue(Breadcrumbs.logger().enabled)
        SayKit.Debug.setLogsEnabled(false)
        assertFalse(Breadcrumbs.logger().enabled)
    }
}
