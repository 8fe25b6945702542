/*
 * Runs RemoteConfigManager's optional update callback, or does nothing when none is set. A thrown
 * error is logged, tracked and recorded, never rethrown.
 */
package pellevan.saykit.core

class RemoteConfigCallbackInvoker(private val callbackLabel: String) {
    operator fun invoke() = try {
        RemoteConfigManager.updatedCallback?.invoke()
    } catch (t: Throwable) {
        RemoteConfigManager.logger.logError(callbackLabel, t)
        RemoteConfigManager.errorReporter.trackEvent("sk_exception", extra = callbackLabel, extra2 = t.message)
        RemoteConfigManager.crashReporterInstance.crashlytics.recordException(t)
    }
}
