/*
 * Gives the rate flow its own Components, for example its logger.
 */
package pellevan.saykit.core

class RateAppManager {
    val components = Components()
}
