/*
 * Keeps the settings in memory and mirrors them to the key-value store as one JSON document under
 * SAYKIT_SETTINGS. The init block loads that document once, on the object's first access. save()
 * writes every field back at once. withUpdate() runs a change and the save under a single hold of
 * the lock, so no other locked writer sees or saves a half-applied change. The lock is the object
 * itself, so synchronized(lock) and synchronized(PersistentSettings) exclude each other.
 */
package pellevan.saykit.core

import com.google.gson.reflect.TypeToken
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pellevan.saykit.SayKitLanguage

/**
 * Player settings kept across restarts. Writers change fields under this object's lock and then
 * call save().
 */
object PersistentSettings {
    private const val key = "SAYKIT_SETTINGS"

    /**
     * Exposed as a plain field so Java callers can synchronize on the same monitor.
     */
    @JvmField val lock: Any = this

    var premium: Boolean = false
    var gdprStatus: Boolean = false
    var rateAppShown: Boolean = false
    var smartUser: Boolean = false
    var language: SayKitLanguage? = null
    @JvmField var storedDeviceId: String? = null
    var savedAdvertisingId: String? = null
    var skipStartCounts: Map<String, Int> = emptyMap()
    var skipCounts: Map<String, Int> = emptyMap()

    /**
     * This is the JSON shape. Every parameter has a default, so the JVM gets a no-argument
     * constructor, and Gson keeps these defaults for keys the stored text lacks.
     */
    private class Stored(
        val premium: Boolean = false,
        val gdprStatus: Boolean = false,
        val rateAppShown: Boolean = false,
        val smartUser: Boolean = false,
        val language: String? = null,
        val deviceId: String? = null,
        val advertisingId: String? = null,
        val skipStartCounts: Map<String, Int>? = null,
        val skipCounts: Map<String, Int>? = null,
    )

    init {
        val text = KeyValueStore.getString(key)
        // With no stored text, every field keeps its in-code default.
        if (text.isNotEmpty()) {
            val stored: Stored = JsonUtil.getGson().fromJson(text, object : TypeToken<Stored>() {}.type)
            premium = stored.premium
            gdprStatus = stored.gdprStatus
            rateAppShown = stored.rateAppShown
            smartUser = stored.smartUser
            // The language is stored as its code and rebuilt here through SayKitLanguage.create.
            language = stored.language?.let { SayKitLanguage.create(it) }
            storedDeviceId = stored.deviceId
            savedAdvertisingId = stored.advertisingId
            // A missing map becomes an empty map, so readers never see null.
            skipStartCounts = stored.skipStartCounts.orEmpty()
            skipCounts = stored.skipCounts.orEmpty()
        }
    }

    /**
     * save() takes the lock itself. JVM monitors are reentrant, so a call from inside withUpdate,
     * which already holds the lock, does not block.
     */
    fun save() = synchronized(lock) {
        val stored = Stored(premium, gdprStatus, rateAppShown, smartUser, language?.code, storedDeviceId, savedAdvertisingId, skipStartCounts, skipCounts)
        KeyValueStore.putString(key, JsonUtil.getGson().toJson(stored))
    }

    /**
     * The change and its save share one lock hold. For example, markRateAppShown sets the flag and
     * persists it before any other locked writer can run.
     */
    fun withUpdate(update: PersistentSettings.() -> Unit) = synchronized(lock) {
        update()
        save()
    }

    fun getSavedLanguage(): SayKitLanguage? = synchronized(lock) { language }

    fun markRateAppShown() = withUpdate { rateAppShown = true }

    /** The first start, written once at the end of the first init; zero until then. */
    fun firstStartTimestamp(): Duration = KeyValueStore.getInt("SAYKIT_FIRST_START_TIMESTAMP").seconds
}
