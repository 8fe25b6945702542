/*
 * Returns the current AdsManager.enabled value, typed as Any, each time it is invoked with no
 * arguments.
 */
package pellevan.saykit.core

private object AdsEnabledProvider: Function0<Any> {
    override fun invoke(): Any {
        return AdsManager.enabled
    }
}
