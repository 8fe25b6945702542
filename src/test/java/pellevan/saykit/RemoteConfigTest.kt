/*
 * Tests how the remote config is fetched, merged and cached, what happens on bad responses, and
 * the migration request. The config endpoint returns numbered blocks, each gzip or Brotli
 * compressed JSON, and deserializeConfigBlocks merges them into a GameConfig in order, so later
 * blocks override keys from earlier ones. answering starts a local HTTP server with a fixed body
 * and points the saykit.server system property at it. Tests must point the property back at the
 * test server before they await events.
 */
package pellevan.saykit

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.TestHost.awaitEvent
import pellevan.saykit.core.DependencyRegistry
import pellevan.saykit.core.EventSenderImpl
import pellevan.saykit.core.GameConfig
import pellevan.saykit.core.RemoteConfigManager
import pellevan.server.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private fun blocks(vararg blocks: Pair<Int, ByteArray>) = StandInServer.blocks(blocks.toList())

    private fun gzip(text: String) = StandInServer.gzip(text.toByteArray())

    /** A config server that answers with [body], which the stand-in never gives; events fail there and wait. */
    private fun answering(body: ByteArray) = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/config/") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { out -> out.write(body) } }
        start()
        // Every later SDK request, events included, goes here until the property is changed.
        System.setProperty("saykit.server", "http://127.0.0.1:${address.port}")
    }

    @Test
    fun updateIsFetchedCachedAndCalledBackOncePerFifteenSeconds() {
        val server = TestHost.start()
        var called = 0
        SayKit.Callbacks.setRemoteConfigUpdatedCallback(false) { called++ }
        // The served config gets the new hash v2 and a subscription expiry, and "normal" becomes
        // "hard".
        server.configFile.writeText(File("stubs/server-config.json").readText()
            .replace("\"hash\": \"v1\"", "\"hash\": \"v2\", \"vip_expire_at\": 1800000000").replace("normal", "hard"))
        // The condition is always false, so this pumps for two seconds before the update is
        // requested.
        TestHost.pumpUntil(2_000) { false }
        assertTrue(SayKit.requestRemoteConfigUpdate())
        // A second request right after the first is refused, because updates are limited to one
        // per fifteen seconds.
        assertFalse(SayKit.requestRemoteConfigUpdate())
        assertTrue(TestHost.pumpUntil { called == 1 })
        assertEquals("""{"difficulty":"hard"}""", SayKit.getGameSettingsJson())
        assertEquals(1800000000, SayKit.getSubscriptionExpirationTimestamp())
        // The request carries v1, the hash held before this update.
        assertTrue(server.requests.any { it.contains("&v=2&hash=v1&") })
        assertTrue(File(SayKit.getRemoteConfigPath()).readText().contains("hard"))
        // The blocks' count.
        assertNotNull(server.awaitEvent("config_loaded") { it["param2"].asInt > 0 })
    }

    @Test
    fun gzipAndBrotliBlocksMergeInOrder() {
        TestHost.start()
        val config = GameConfig()
        // Block 2 overrides level from block 1, while segment from block 1 survives because block
        // 2 has no runtime section.
        val count = RemoteConfigManager.deserializeConfigBlocks(blocks(
            1 to gzip("""{"settings": {"level": 1}, "runtime": {"segment": 4}}"""),
            2 to StandInServer.brotli("""{"settings": {"level": 2}}""".toByteArray()),
        ), config)
        // The return value counts the blocks that were merged.
        assertEquals(2, count)
        assertEquals("""{"level":2}""", config.gameSettingsJson)
        assertEquals(4, config.runtime.segment)
    }

    @Test
    fun badBlockOrWrongDataLeavesTheConfigAsItWas() = runBlocking {
        val server = TestHost.start()
        val before = RemoteConfigManager.config
        // An unknown block number is reported as an sk_exception from deserializeConfigBlocks and
        // leaves the config untouched.
        answering(blocks(9 to gzip("{}"))).also { RemoteConfigManager.fetchCompressedConfig() }.stop(0)
        // A body that is not a block stream is reported as "Wrong data: oops".
        answering("oops".toByteArray()).also { RemoteConfigManager.fetchConfig() }.stop(0)
        // assertSame checks that the config object itself was never replaced.
        assertSame(before, RemoteConfigManager.config)
        System.setProperty("saykit.server", server.url)
        // The events that failed at the other server go with a later upload.
        val sender = DependencyRegistry.eventSender.value as EventSenderImpl
        // upload is called on every pump step, so the events queued while the other server
        // answered are sent once this server is reachable again.
        assertTrue(TestHost.pumpUntil { sender.upload(); server.events.any { it["extra1"].asString == "Wrong data: oops" } })
        assertNotNull(server.awaitEvent("sk_exception") { it["extra1"].asString == "[RemoteConfigManager][deserializeConfigBlocks]" })
    }

    @Test
    fun migrationPostsTheSourceAndReloadsWhenTheServerSaysSo() {
        val server = TestHost.start()
        var called = 0
        SayKit.Callbacks.setRemoteConfigUpdatedCallback(false) { called++ }
        SayKit.requestConfigMigration("1.0.0")
        assertTrue(TestHost.pumpUntil { called == 1 })
        // The migration POST carries the source version in its JSON body.
        assertTrue(server.requests.any { it.startsWith("/live/migrate") && it.contains("\"source\": \"1.0.0\"") })
        // A second migration with the same source is sent, but it must not trigger the callback
        // again.
        SayKit.requestConfigMigration("1.0.0")
        TestHost.pumpUntil { server.requests.count { it.startsWith("/live/migrate") } == 2 }
        TestHost.pumpUntil(500) { false }
        assertEquals(1, called)
    }
}
