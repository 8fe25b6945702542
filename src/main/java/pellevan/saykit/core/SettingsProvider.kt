/*
 * Implementers supply both on each call; nothing here caches them.
 */
package pellevan.saykit.core

/**
 * The config with the messages and the current language.
 */
interface SettingsProvider {
    fun getConfig(): RemoteConfigProvider
    fun getSettings(): LanguageHolder
}
