package pellevan.saykit.core

/**
 * The live server's answer, in whole seconds: the pause after a shown ad, the playing time an
 * interstitial needs, and when to ping again (0 for no timer).
 */
class ConversionsResponse(
    val timeout: Int = 0,
    val min_ptime: Int = 0,
    val ping_interval: Int = 0,
)
