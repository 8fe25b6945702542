/*
 * Shared harness for the SayKit tests and the example. attach builds a Robolectric activity and
 * initializes Facebook. start runs a StandInServer, points the saykit.server property at it, calls
 * SayKit.initIfNeeded and pumps the main looper until init is Done. Because state lives in this
 * object, start does this only once and every later call returns the same server. pumpUntil is how
 * callers wait for asynchronous SDK work, and awaitEvent builds on it to wait for server events.
 */
package pellevan.saykit

import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.gson.JsonObject
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import pellevan.server.StandInServer

/**
 * Plays the host game: an activity that starts the SDK against the stand-in server.
 */
object TestHost {
    /**
     * Filled, in arrival order, by the init-state callback that start sets. It is synchronized so
     * that appends from the callback and reads by tests stay consistent whichever thread the
     * callback runs on.
     */
    val states: MutableList<SayKitInitState> = java.util.Collections.synchronizedList(mutableListOf())
    lateinit var activity: ComponentActivity

    /**
     * The config text goes to a temp file for StandInServer. The server's url is published in
     * saykit.server, the same property ExampleHost checks before starting its own server.
     */
    fun server(config: String): StandInServer {
        val file = File.createTempFile("config", ".json").apply { writeText(config) }
        return StandInServer(file).start().also { System.setProperty("saykit.server", it.url) }
    }

    private var started: StandInServer? = null

    /** Starts the SDK once per test class (the SDK is process-wide); later calls return its server. */
    fun start(serverConfig: String = File("stubs/server-config.json").readText(), awaitDone: Boolean = true, config: SayKitConfig.() -> Unit = {}): StandInServer {
        // Only the first call does any work. Later calls ignore all their arguments, including
        // serverConfig, awaitDone and config, and return the first server.
        started?.let { return it }
        val server = server(serverConfig)
        started = server
        // A test that called attach first, as StartTest does to plant files, keeps its own
        // activity.
        if (!::activity.isInitialized) attach()
        // The callback is set before initIfNeeded so that the earliest states are recorded too.
        SayKit.Callbacks.setInitStateChangedCallback { states += it }
        // config runs after appKey is set to "test", so it can override the key.
        SayKit.initIfNeeded(SayKitConfig().apply { appKey = "test" }.apply(config), null)
        // The result of pumpUntil is ignored, so if Done never arrives, start still returns after
        // the 20 s default.
        if (awaitDone) pumpUntil { SayKit.getInitState() == SayKitInitState.Done }
        return server
    }

    fun attach() {
        // Each call builds a new activity and replaces the one held.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // What the host's manifest and Facebook's init provider do in an app.
        com.facebook.FacebookSdk.setApplicationId("1234567890")
        com.facebook.FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(activity.application)
        SayKit.attachActivity(activity)
    }

    /** Waits for an event named [name] that [match] accepts to arrive at the stand-in. */
    fun StandInServer.awaitEvent(name: String, match: (JsonObject) -> Boolean = { true }): JsonObject? {
        var found: JsonObject? = null
        // Each round rescans all received events and keeps the first match in arrival order.
        pumpUntil { found = events.firstOrNull { it["name"].asString == name && match(it) }; found != null }
        return found
    }

    /** Runs the main looper until [done] holds or the time passes; returns [done]. */
    fun pumpUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        // done is checked before any pumping, so a condition that already holds returns after a
        // single idle.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives work on other threads time to progress between idles.
            Thread.sleep(20)
        }
        // One last idle runs tasks posted during the final sleep, before done is read again for
        // the result.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}
