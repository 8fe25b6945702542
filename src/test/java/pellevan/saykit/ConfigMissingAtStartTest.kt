/*
 * Starts with an app key that has neither a cached nor a bundled config, and checks that an
 * sk_warning is sent and start-up still reaches app_start.
 */
package pellevan.saykit

import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent

@RunWith(RobolectricTestRunner::class)
class ConfigMissingAtStartTest {
    @Test
    fun neitherCacheNorAssetGivesTheWarningAndInitGoesOn() {
        val server = TestHost.start { appKey = "no_asset" }
        assertNotNull(server.awaitEvent("sk_warning"))
        assertNotNull(server.awaitEvent("app_start"))
    }
}
