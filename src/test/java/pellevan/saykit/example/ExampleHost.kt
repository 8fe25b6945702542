/*
 * Runs SayKit the way a game would, reusing TestHost only for pumpUntil. The steps run in order:
 * make sure a server is named, build the activity, initialize Facebook, attach the activity,
 * register the printing callback and start the SDK. Only once init is Done does it track a level
 * and print values read back from the SDK.
 */
package pellevan.saykit.example

import androidx.activity.ComponentActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitConfig
import pellevan.saykit.SayKitInitState
import pellevan.saykit.TestHost
import pellevan.server.StandInServer

/**
 * An example host game, not a test: an activity starts SayKit against the stand-in server (the one
 * -Dsaykit.server names, else its own) and prints what happens. The README says how to run it.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        // A server already named by saykit.server is reused, such as one that TestHost started in
        // the same process.
        if (System.getProperty("saykit.server") == null) {
            val server = StandInServer(File("stubs/server-config.json")).start()
            System.setProperty("saykit.server", server.url)
        }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // What the game's manifest and Facebook's init provider do in an app.
        com.facebook.FacebookSdk.setApplicationId("1234567890")
        com.facebook.FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(activity.application)

        // The activity is attached and the callback registered before initIfNeeded, so the very
        // first init state is printed too.
        SayKit.attachActivity(activity)
        SayKit.Callbacks.setInitStateChangedCallback { println("[host] init state: $it") }
        SayKit.initIfNeeded(SayKitConfig().apply { appKey = "example" }, null)
        // This waits at most pumpUntil's default 20 s, and on timeout it carries on anyway.
        TestHost.pumpUntil { SayKit.getInitState() == SayKitInitState.Done }

        SayKit.trackLevelStarted(1, 0, 0, null, null, null)
        SayKit.trackLevelCompleted(1, 100, 0, null, null, null)
        println("[host] SDK ${SayKit.Version.Sdk.getName()}, app ${SayKit.Version.App.Name.getFull()}")
        println("[host] game settings: ${SayKit.getGameSettingsJson()}")
        println("[host] localization: ${SayKit.getLocalization("welcome", "Player", null, null, null, null).text}")
        println("[host] device id: ${SayKit.RuntimeInfo.getDeviceId()}")
        // The looper keeps running for 3 s on a condition that never holds, so work posted by the
        // calls above can still run before the method returns.
        TestHost.pumpUntil(3_000) { false }
    }
}
