/*
 * Checks that a config file cached in app storage is read at start before the bundled asset is
 * tried, and that its path and request timestamp are then reported.
 */
package pellevan.saykit

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pellevan.saykit.TestHost.awaitEvent

@RunWith(RobolectricTestRunner::class)
class ConfigAtStartTest {
    @Test
    fun cacheFileComesBeforeTheAsset() {
        // The file is written before attach and start so the SDK finds it when it first loads the
        // config.
        val cache = File(RuntimeEnvironment.getApplication().filesDir, "sk_storage/config_test_1.0.json")
        cache.parentFile.mkdirs()
        cache.writeText("""{"settings": {"source": "cache"}}""")
        TestHost.attach()
        // Before start, -1 means no config request has been timed yet.
        assertEquals(-1, SayKit.getRequestConfigTimestamp())
        val server = TestHost.start()
        // The config_loaded event names its source in extra1, and "cached" shows that the file
        // written here was used.
        assertNotNull(server.awaitEvent("config_loaded") { it["extra1"].asString == "cached" })
        assertEquals(1765800000, SayKit.getRequestConfigTimestamp())
        assertEquals(cache.absolutePath, SayKit.getRemoteConfigPath())
    }
}
