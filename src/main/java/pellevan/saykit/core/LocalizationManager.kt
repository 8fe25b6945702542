/*
 * Looks up a game message by key in the remote config's game_messages, picks at random among
 * entries sharing that key, and takes the text for the current language. It then fills the {1} to
 * {5} placeholders with the given arguments. English text is returned as Translated. Other
 * languages go through createLocalization, which falls back to the English text, marked Default,
 * when the translation is empty. Config and settings come from the provider passed in, which the
 * class also exposes through its own SettingsProvider methods.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitLanguage
import pellevan.saykit.SayKitLocalization
import pellevan.shared.util.isEmpty

internal class LocalizationManager(provider: DependencyProvider):
    Localizable,
    SettingsProvider
{
    // Held as a SettingsProvider, so only getConfig and getSettings of the given provider are ever
    // used.
    val provider: SettingsProvider = provider

    override fun getConfig(): RemoteConfigProvider {
        return provider.getConfig()
    }

    override fun getSettings(): LanguageHolder {
        return provider.getSettings()
    }

    override fun localize(
        key: String,
        arg1: String?,
        arg2: String?,
        arg3: String?,
        arg4: String?,
        arg5: String?,
    ): SayKitLocalization {
        // Every entry whose key matches is kept, so duplicate keys become interchangeable
        // alternatives.
        val gameMessages = provider.getConfig().config
            .game_messages
            .filter { it.getKey() == key }
        // A key with no matching entry yields NotFound instead of an exception.
        if (gameMessages.isEmpty()) {
            return SayKitLocalization.NotFound(key)
        }

        // random() picks one match each call, so repeated lookups of the same key can return
        // different texts.
        val g = gameMessages.random()
        // The when covers each language listed. English has no fallback, so a null English body
        // gives Translated with a null value.
        return when (provider.getSettings().getLanguage()) {
            SayKitLanguage.English -> {
                val value = formatMessage(g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
                SayKitLocalization.Translated(key, value)
            }
            SayKitLanguage.Arabic ->
                createLocalization(key, g.getArabic(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Chinese ->
                createLocalization(key, g.getChinese(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.French ->
                createLocalization(key, g.getFrench(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.German ->
                createLocalization(key, g.getGerman(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Hindi ->
                createLocalization(key, g.getHindi(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Indonesian ->
                createLocalization(key, g.getIndonesian(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Italian ->
                createLocalization(key, g.getItalian(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Japanese ->
                createLocalization(key, g.getJapanese(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Korean ->
                createLocalization(key, g.getKorean(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Polish ->
                createLocalization(key, g.getPolish(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Portuguese ->
                createLocalization(key, g.getPortuguese(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Russian ->
                createLocalization(key, g.getRussian(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Spanish ->
                createLocalization(key, g.getSpanish(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Thai ->
                createLocalization(key, g.getThai(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Turkish ->
                createLocalization(key, g.getTurkish(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Ukrainian ->
                createLocalization(key, g.getUkrainian(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
            SayKitLanguage.Vietnamese ->
                createLocalization(key, g.getVietnamese(), g.getEnglish(), arg1, arg2, arg3, arg4, arg5)
        }
    }

    companion object {
        /**
         * Replaces each literal {n} with its argument. A null argument leaves its placeholder in
         * place, and a null body stays null. Replacement runs from 1 to 5, so an argument
         * containing {2} is itself substituted later. Example: "Hi {1}, level {2}" with Ann and 3
         * gives "Hi Ann, level 3".
         */
        fun formatMessage(
            body: String?,
            arg1: String?,
            arg2: String?,
            arg3: String?,
            arg4: String?,
            arg5: String?,
        ): String? {
            var message = body
            if (arg1 != null) {
                message = message?.replace("{1}", arg1)
            }
            if (arg2 != null) {
                message = message?.replace("{2}", arg2)
            }
            if (arg3 != null) {
                message = message?.replace("{3}", arg3)
            }
            if (arg4 != null) {
                message = message?.replace("{4}", arg4)
            }
            if (arg5 != null) {
                message = message?.replace("{5}", arg5)
            }
            return message
        }


        /**
         * Whichever text is chosen gets the same five arguments. The result is Translated when the
         * translation is used and Default when the English default replaces it.
         */
        fun createLocalization(
            key: String,
            translation: String?,
            defaultResult: String?,
            arg1: String?,
            arg2: String?,
            arg3: String?,
            arg4: String?,
            arg5: String?,
        ): SayKitLocalization {
            // When isEmpty reports the translation empty, the English default is formatted
            // instead.
            if (isEmpty(translation)) {
                val body = formatMessage(defaultResult, arg1, arg2, arg3, arg4, arg5)
                return SayKitLocalization.Default(key, body)
            }
            val body = formatMessage(translation, arg1, arg2, arg3, arg4, arg5)
            return SayKitLocalization.Translated(key, body)
        }
    }
}
