/*
 * Holds the mutable game configuration as lists and settings objects, finds ad groups and ad
 * places by name with first-match lookups, and can build a separate copy whose lists and settings
 * come from each item's Clone.
 */
package pellevan.saykit.core

class GameConfig {
    var ads_places: List<AdsPlace> = emptyList()

    var ads_groups: List<AdsGroup> = emptyList()

    var ads_settings: AdsSettings = AdsSettings()

    var game_messages: List<GameMessage> = emptyList()


    var runtime: RuntimeSettings = RuntimeSettings()


    var settings: GameSettings = GameSettings()


    var gameSettingsJson: String = "{}"


    /**
     * Builds new lists through map and calls Clone on each element and settings object; the JSON
     * string is shared as is, since strings cannot change.
     */
    fun DeepCopy(): GameConfig {
        val clone = GameConfig()

        clone.ads_places = ads_places.map { it.Clone() }

        clone.ads_groups = ads_groups.map { it.Clone() }

        clone.ads_settings = ads_settings.Clone()

        clone.game_messages = game_messages.map { it.Clone() }


        clone.runtime = runtime.Clone()


        clone.settings = settings.Clone()


        clone.gameSettingsJson = gameSettingsJson

        return clone
    }

    /**
     * Returns the first group whose name is equal, so later entries with the same name are never
     * found; no match gives null.
     */
    fun findAdsGroup(group: String): AdsGroup? {
        return ads_groups.firstOrNull { it.group == group }
    }

    /**
     * A null place matches only an entry whose place is also null.
     */
    fun findAdsPlace(place: String?): AdsPlace? {
        return ads_places.firstOrNull { it.place == place }
    }
}
