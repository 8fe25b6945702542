/*
 * Captures the generic type Map<String, Any>, so Gson can deserialize a JSON object into a
 * string-keyed map.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken

class MapTypeToken: TypeToken<Map<String, Any>>()
