/*
 * localize takes one key and up to five optional arguments.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitLocalization

interface Localizable {
    fun localize(key: String, arg1: String?, arg2: String?, arg3: String?, arg4: String?, arg5: String?): SayKitLocalization
}
