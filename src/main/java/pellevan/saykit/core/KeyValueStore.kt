/*
 * Thin wrappers over the SharedPreferences from LazyPreferencesProvider, fetched again through a
 * getter on each call. Writes use apply, so a following read sees the new value at once while the
 * disk write finishes in the background. A stored "" and an absent string read the same.
 */
package pellevan.saykit.core

/**
 * The SDK's preferences. Absent keys read as 0, 0f and "".
 */
object KeyValueStore {
    private val preferencesProvider = LazyPreferencesProvider()
    private val preferences get() = preferencesProvider.preferences

    fun getInt(key: String): Int = preferences.getInt(key, 0)

    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()

    fun getString(key: String): String = preferences.getString(key, null) ?: ""

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()

    fun getFloat(key: String): Float = preferences.getFloat(key, 0f)

    fun putFloat(key: String, value: Float) = preferences.edit().putFloat(key, value).apply()
}
