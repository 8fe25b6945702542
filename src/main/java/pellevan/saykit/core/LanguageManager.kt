/*
 * Implements LanguageHolder by returning currentLanguage, which is volatile so a change made on
 * one thread is seen by the others.
 */
package pellevan.saykit.core

import java.util.Locale
import pellevan.saykit.SayKitLanguage

/**
 * The current language: the saved override, else the device's, else English.
 */
class LanguageManager : LanguageHolder {
    val components = Components()

    /**
     * Picked once at construction. A saved language wins; otherwise the device's ISO code, such as
     * "de", goes through SayKitLanguage.create, and English is used when create returns null.
     */
    @Volatile
    var currentLanguage: SayKitLanguage = PersistentSettings.getSavedLanguage()
        ?: SayKitLanguage.create(Locale.getDefault().language)
        ?: SayKitLanguage.English

    override fun getLanguage(): SayKitLanguage = currentLanguage
}
