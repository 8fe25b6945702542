package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

/**
 * Gson type token for [AnalyticsPayload].
 */
internal class AnalyticsPayloadTypeToken : TypeToken<AnalyticsPayload>()
