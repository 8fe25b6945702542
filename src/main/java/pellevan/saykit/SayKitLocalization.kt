package pellevan.saykit

/**
 * The result of a localization lookup.
 */
sealed class SayKitLocalization(val key: String, val text: String?) {
    /** No message has this key. */
    class NotFound(key: String) : SayKitLocalization(key, null)

    /** The current language has no text, so the English text is given. */
    class Default(key: String, text: String?) : SayKitLocalization(key, text)

    /** The text in the current language. */
    class Translated(key: String, text: String?) : SayKitLocalization(key, text)
}
