/*
 * Null-tolerant string helpers. Both forms of trimOrNullIfBlank give the same result, and isEmpty
 * is true for null and for "".
 */
package pellevan.shared.util

/**
 * Null reads as the empty string.
 */
val String?.orEmpty: String get() = this ?: ""

/**
 * The trimmed text, or null when nothing but whitespace is left.
 */
val String?.trimOrNullIfBlank: String? get() = this?.trim()?.takeIf { it.isNotEmpty() }

fun String?.trimOrNullIfBlank(): String? = trimOrNullIfBlank

val Number.asString: String get() = toString()

fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
