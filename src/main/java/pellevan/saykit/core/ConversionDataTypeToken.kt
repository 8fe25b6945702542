/*
 * Gson type token that keeps the generic AnalyticsPayload type for deserialization.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ConversionDataTypeToken : TypeToken<AnalyticsPayload>()
