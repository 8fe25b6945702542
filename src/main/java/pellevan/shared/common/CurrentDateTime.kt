/*
 * A fresh SimpleDateFormat is built on each read, so that class, which is not thread-safe, is
 * never shared. The US locale keeps the digits ASCII.
 */
package pellevan.shared.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The current UTC date and time, e.g. "2024-01-29 12:30:05".
 */
class CurrentDateTime {
    val value: String
        get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())
}
