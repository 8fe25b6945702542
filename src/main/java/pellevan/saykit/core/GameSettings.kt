/*
 * Three ints that default to 0; Clone returns a data-class copy with the same values.
 */
package pellevan.saykit.core

/**
 * The SDK's own fields of the game settings; the whole settings object is kept as JSON in
 * GameConfig.gameSettingsJson for the game.
 */
data class GameSettings(
    var anr_service_enabled: Int = 0,
    var anr_service_type: Int = 0,
    var anr_service_timeout: Int = 0,
) {
    fun Clone() = copy()
}
