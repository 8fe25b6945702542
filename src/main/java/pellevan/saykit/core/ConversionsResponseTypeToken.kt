/*
 * Captures the ConversionsResponse generic type so Gson can deserialize into it.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class ConversionsResponseTypeToken : TypeToken<ConversionsResponse>()
