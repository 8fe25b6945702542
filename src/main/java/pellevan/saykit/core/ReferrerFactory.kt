/*
 * A null referrer becomes an empty string, so the store and the event always receive text.
 */
package pellevan.saykit.core

import com.android.installreferrer.api.ReferrerDetails

/**
 * Turns the Play install referrer into the text the SDK stores and reports.
 */
object ReferrerFactory {
    fun create(details: ReferrerDetails): String = details.installReferrer ?: ""
}
