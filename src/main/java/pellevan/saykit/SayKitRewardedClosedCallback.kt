/*
 * Single-method listener, so a Kotlin or Java lambda taking one Boolean can implement it.
 */
package pellevan.saykit

/**
 * Called when the rewarded ad closes; rewarded tells whether the reward was earned.
 */
fun interface SayKitRewardedClosedCallback {
    fun onRewardedClosed(rewarded: Boolean)
}
