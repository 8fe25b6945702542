package pellevan.saykit.core

/**
 * The bundled attribution settings: the provider's name and its app token.
 */
class AttributionSettings(
    val attribution: String = "",
    val attributionToken: String = "",
)
