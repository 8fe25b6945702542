/*
 * Start-up tests that depend on JUnit running them in name order.
 * initReachesDoneAndAppStartArrives sorts first and is the only one that really starts the SDK,
 * after planting old impression logs. secondInitIsIgnored and versionStrings find the SDK already
 * running and share its server and recorded states. Renaming a test can change which one starts
 * the SDK and break the others.
 */
package pellevan.saykit

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.ImpressionLogManager
import pellevan.saykit.core.RemoteConfigManager
import pellevan.saykit.core.SayKitManager

@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class StartTest {
    @Test
    fun initReachesDoneAndAppStartArrives() {
        TestHost.attach()
        // Before start, with only the activity attached, the full app name is empty.
        assertEquals("", SayKit.Version.App.Name.getFull())
        // An impression log left by an older version, inside and outside, with the same time.
        for (dir in listOf(TestHost.activity.filesDir, TestHost.activity.getExternalFilesDir(null))) {
            // Both copies hold FirstStartTimestamp 5 and carry the same modification time, and the
            // test expects 5 to be read after start.
            File(dir, "saykit_impression_log.txt").apply { writeText("""{"FirstStartTimestamp":5}""") }.setLastModified(1_000_000)
        }
        val server = TestHost.start()
        assertEquals(5, ImpressionLogManager.firstStartTimestamp)
        assertEquals(SayKitInitState.Done, SayKit.getInitState())
        // distinct() keeps first appearances in order. The callback must therefore have reported
        // every SayKitInitState except the first declared one, in declaration order, and nothing
        // else.
        assertEquals(SayKitInitState.entries.drop(1), TestHost.states.distinct())
        assertNotNull(server.awaitEvent("app_start"))
        // No cache file yet: the config came from the host's asset.
        assertNotNull(server.awaitEvent("config_loaded") { it["extra1"].asString == "embedded" })
    }

    @Test
    fun secondInitIsIgnored() {
        TestHost.start()
        val states = TestHost.states.size
        // This second init uses another app key. The looper then runs for 500 ms on a condition
        // that never holds, only so that any work the call posted gets to run.
        SayKit.initIfNeeded(SayKitConfig().apply { appKey = "other" }, null)
        TestHost.pumpUntil(500) { false }
        // The first config's key is kept and no new state change is reported.
        assertEquals("test", SayKitManager.config.appKey)
        assertEquals(states, TestHost.states.size)
    }

    @Test
    fun versionStrings() {
        TestHost.start()
        assertEquals(7, SayKit.Version.App.getCode())
        assertEquals("1.0", SayKit.Version.App.Name.getOriginal())
        assertEquals("1.0", SayKit.Version.App.Name.getFull())
        RemoteConfigManager.config.runtime.segment = 3
        // With segment 3, the segment is appended to the full name, so "1.0" becomes "1.0.3",
        // while the original name stays "1.0".
        assertEquals("1.0.3", SayKit.Version.App.Name.getFull())
        assertEquals(2024012900, SayKit.Version.Sdk.getCode())
        assertEquals("24.1.29.0.0", SayKit.Version.Sdk.getName())
    }
}
