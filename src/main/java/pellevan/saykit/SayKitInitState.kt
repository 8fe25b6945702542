/*
 * Declared in start order, from None before any step to Done after the last.
 */
package pellevan.saykit

/**
 * The steps of SayKit's start, in order.
 */
enum class SayKitInitState {
    None,
    Platform,
    RemoteConfig,
    Consent,
    Idfa,
    Gdpr,
    Done,
}
