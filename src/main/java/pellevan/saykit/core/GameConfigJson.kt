/*
 * fill reads the text as one JSON object and sets a GameConfig field only for each of the six keys
 * present. Calling it with several partial texts therefore applies them in order, with later keys
 * winning. toJson always writes all six keys. Text that is not a JSON object makes asJsonObject
 * throw.
 */
package pellevan.saykit.core

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

/**
 * Reads and writes GameConfig as the config JSON. fill overwrites only the sections present in
 * the text, so the v2 blocks merge in order; toJson writes the same shape back.
 */
object GameConfigJson {
    /**
     * A getter, so each use asks JsonUtil for its Gson.
     */
    private val gson get() = JsonUtil.getGson()

    fun fill(config: GameConfig, json: String) {
        val root = JsonParser.parseString(json).asJsonObject
        // The TypeToken keeps the List's element type, which a plain class literal would erase.
        root.get("ads_places")?.let { config.ads_places = gson.fromJson(it, object : TypeToken<List<AdsPlace>>() {}.type) }
        root.get("ads_groups")?.let { config.ads_groups = gson.fromJson(it, object : TypeToken<List<AdsGroup>>() {}.type) }
        root.get("ads_settings")?.let { config.ads_settings = gson.fromJson(it, AdsSettings::class.java) }
        root.get("game_messages")?.let { config.game_messages = gson.fromJson(it, object : TypeToken<List<GameMessage>>() {}.type) }
        root.get("runtime")?.let { config.runtime = gson.fromJson(it, RuntimeSettings::class.java) }
        root.get("settings")?.let {
            config.settings = gson.fromJson(it, GameSettings::class.java)
            // The raw settings JSON is kept too, including keys GameSettings does not declare.
            // toJson writes this text back, not the parsed settings object.
            config.gameSettingsJson = it.toString()
        }
    }

    fun toJson(config: GameConfig): String {
        val root = JsonObject()
        root.add("ads_places", gson.toJsonTree(config.ads_places))
        root.add("ads_groups", gson.toJsonTree(config.ads_groups))
        root.add("ads_settings", gson.toJsonTree(config.ads_settings))
        root.add("game_messages", gson.toJsonTree(config.game_messages))
        root.add("runtime", gson.toJsonTree(config.runtime))
        root.add("settings", JsonParser.parseString(config.gameSettingsJson))
        return gson.toJson(root)
    }
}
