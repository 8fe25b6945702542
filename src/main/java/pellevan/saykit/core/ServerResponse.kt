package pellevan.saykit.core

/**
 * The verify server's answer.
 */
class ServerResponse(
    val success: Boolean = false,
    val adjust_iap_token: String = "",
)
