/*
 * Gson type token that keeps the RemoteConfigPayload type for deserialization.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class RemoteConfigPayloadTypeToken : TypeToken<RemoteConfigPayload>()
