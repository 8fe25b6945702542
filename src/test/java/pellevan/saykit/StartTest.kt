package pellevan.saykit

import android.os.Looper
import androidx.activity.ComponentActivity
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun initReachesDoneThroughEveryState() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // What the host's manifest and Facebook's init provider do in an app.
        com.facebook.FacebookSdk.setApplicationId("1234567890")
        com.facebook.FacebookSdk.setClientToken("token")
        @Suppress("DEPRECATION") com.facebook.FacebookSdk.sdkInitialize(activity.application)
        val states = Collections.synchronizedList(mutableListOf<SayKitInitState>())
        SayKit.attachActivity(activity)
        SayKit.Callbacks.setInitStateChangedCallback { states += it }
        SayKit.initIfNeeded(SayKitConfig().apply { appKey = "test" }, null)

        val deadline = System.currentTimeMillis() + 20_000
        while (SayKit.getInitState() != SayKitInitState.Done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        Thread.sleep(100)
        assertEquals(SayKitInitState.Done, SayKit.getInitState())
        assertEquals(SayKitInitState.entries.drop(1), states.distinct())
    }
}
