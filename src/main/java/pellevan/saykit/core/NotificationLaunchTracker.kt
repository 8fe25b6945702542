/*
 * The extras are read again on every access, so both answers follow whichever activity is current
 * at that moment.
 */
package pellevan.saykit.core

/**
 * Whether the host activity was opened from a notification, and that notification's tag.
 */
class NotificationLaunchTracker {
    private val extras get() = ActivityTracker.currentActivity()?.intent?.extras

    /**
     * This is false when there is no current activity, no intent or no extras.
     */
    val launchedFromNotification: Boolean get() = extras?.containsKey("google.message_id") == true

    val notificationTag: String? get() = extras?.getString("tag")
}
