/*
 * A fixed table of supported languages, each pairing a two-letter code with a Unity language
 * number. create maps a device code back to one of the entries.
 */
package pellevan.saykit

/**
 * The languages SayKit has texts for: code is the ISO 639-1 code, unityCode the matching
 * UnityEngine.SystemLanguage value.
 */
enum class SayKitLanguage(val code: String, val unityCode: Int) {
    Arabic("ar", 1),
    Chinese("zh", 6),
    English("en", 10),
    French("fr", 14),
    German("de", 15),
    Hindi("hi", 43),
    Indonesian("id", 20),
    Italian("it", 21),
    Japanese("ja", 22),
    Korean("ko", 23),
    Polish("pl", 27),
    Portuguese("pt", 28),
    Russian("ru", 30),
    Spanish("es", 34),
    Thai("th", 36),
    Turkish("tr", 37),
    Ukrainian("uk", 38),
    Vietnamese("vi", 39);

    companion object {
        /**
         * The language of a device language code; Android reports Indonesian as "in". Null when
         * SayKit has no such language.
         */
        @JvmStatic
        fun create(code: String): SayKitLanguage? {
            // Lowercasing first lets "IN" and "En" match, and it also means an upper-case "IN" is
            // rewritten to Indonesian.
            val normalized = code.lowercase().let { if (it == "in") "id" else it }
            // Linear scan in declaration order with exact comparison, so a code such as "fr-CA"
            // matches nothing and gives null.
            return entries.firstOrNull { it.code == normalized }
        }
    }
}
