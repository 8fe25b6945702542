/*
 * Hands the purchase JSON and the callback to InAppManager.checkOnServer and suspends until it
 * returns.
 */
package pellevan.saykit.core

import pellevan.saykit.SayKitInAppProductCallback
import pellevan.shared.util.orEmpty

suspend fun InAppProductTask(json: String?, callback: SayKitInAppProductCallback?) =
    InAppManager.checkOnServer(json.orEmpty, callback)
