/*
 * One getter for the active SayKitLanguage, which LanguageManager implements.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitLanguage

interface LanguageHolder {
    fun getLanguage(): SayKitLanguage
}
