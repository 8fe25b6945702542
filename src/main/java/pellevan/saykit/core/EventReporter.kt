/*
 * Sends one named analytics event, with its ad and revenue fields, to the event sender taken from
 * the given Analytics2 dependencies. The ref and network name are filled from the dependency
 * registry when callers leave them null. The caller's values for every other field are passed
 * through unchanged.
 */
package pellevan.saykit.core


internal object EventReporter {
    @JvmStatic
    fun logEvent(
        analytics: Analytics2,
        name: String,
        homeBanner: Boolean = false,
        secondsFromStart: Boolean = false,
        ref: String? = null,
        networkName: String? = null,
        errorCode: Int = 0,
        eCpm: Int = 0,
        revenue: Int = 0,
        revenuePrecission: Int = 0,
        type: String? = null,
        networkId: String? = null,
        unit: String? = null,
    ) {
        // Only a null ref falls back to the current session id; a non-null ref, even an empty one,
        // is kept.
        val _ref = ref ?: DependencyRegistry.session.value.sessionId()
        // A null networkName is replaced by the value string of the registry's currentDateTime.
        val _networkName = networkName ?: DependencyRegistry.currentDateTime.value.value
        analytics.dependencies.getEventSender().send(
            errorCode,
            eCpm,
            revenue,
            revenuePrecission,
            name,
            type,
            networkId,
            unit,
            _ref,
            _networkName,
            homeBanner,
            secondsFromStart
        )
    }
}
