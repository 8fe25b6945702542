/*
 * Two values; NotReachable comes first, so its ordinal is 0.
 */
package pellevan.saykit.core

/**
 * Whether the config server has been reached in this process.
 */
enum class HttpConfig {
    NotReachable,
    ReachableViaLocalAreaNetwork,
}
