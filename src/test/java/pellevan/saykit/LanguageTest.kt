/*
 * Checks localization lookup, the saving and tracking of language overrides, and the mapping of
 * device locale codes to SayKitLanguage. getLocalization returns Translated for the current
 * language, Default when it falls back to English, and NotFound for an unknown key. welcome fills
 * the message's first argument with "Player".
 */
package pellevan.saykit

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pellevan.saykit.core.PersistentSettings

@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun welcome() = SayKit.getLocalization("welcome", "Player", null, null, null, null)

    @Test
    fun messageOfTheCurrentLanguageWithItsArguments() {
        TestHost.start()
        SayKit.Debug.changeLanguage(SayKitLanguage.English)
        assertEquals(SayKitLanguage.English, SayKit.getCurrentLanguage())
        assertEquals("Welcome, Player!", (welcome() as SayKitLocalization.Translated).text)
        SayKit.overrideLanguage(SayKitLanguage.German)
        assertEquals("Willkommen, Player!", (welcome() as SayKitLocalization.Translated).text)
    }

    @Test
    fun englishWhenTheTranslationIsEmptyAndNotFoundForAnUnknownKey() {
        TestHost.start()
        SayKit.Debug.changeLanguage(SayKitLanguage.French)
        // French has an empty translation for this key, so the English text comes back as Default.
        assertEquals("Welcome, Player!", (welcome() as SayKitLocalization.Default).text)
        assertTrue(SayKit.getLocalization("missing", null, null, null, null, null) is SayKitLocalization.NotFound)
        assertTrue(SayKit.hasLocalization("welcome"))
        // A null key counts as missing.
        assertFalse(SayKit.hasLocalization(null))
    }

    @Test
    fun overrideIsSavedAndTrackedOnlyWhenItChanges() {
        val server = TestHost.start()
        SayKit.overrideLanguage(SayKitLanguage.Japanese)
        // Repeating the same language changes nothing, and null leaves the saved override in
        // place.
        SayKit.overrideLanguage(SayKitLanguage.Japanese)
        SayKit.overrideLanguage(null)
        assertEquals(SayKitLanguage.Japanese, PersistentSettings.getSavedLanguage())
        TestHost.pumpUntil { server.events.any { it["name"].asString == "override_language" && it["param1"].asInt == SayKitLanguage.Japanese.unityCode } }
        // The condition is always false, so this waits the full 500 ms and a duplicate
        // override_language event would have time to arrive.
        TestHost.pumpUntil(500) { false }
        assertEquals(1, server.events.count { it["name"].asString == "override_language" && it["param1"].asInt == SayKitLanguage.Japanese.unityCode })
    }

    @Test
    fun deviceLanguageCodes() {
        // The older ISO code "in" is accepted for Indonesian, and an unknown code gives null.
        assertEquals(SayKitLanguage.Indonesian, SayKitLanguage.create("in"))
        assertNull(SayKitLanguage.create("xx"))
        // An unsupported device locale makes getLanguage fall back to "en".
        Locale.setDefault(Locale("xx"))
        assertEquals("en", SayKit.RuntimeInfo.getLanguage())
        Locale.setDefault(Locale("de"))
        assertEquals("de", SayKit.RuntimeInfo.getLanguage())
    }
}
