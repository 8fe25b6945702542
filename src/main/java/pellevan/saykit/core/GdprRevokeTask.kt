/*
 * Revokes on the caller's context, then switches to the UI context to start the configured UI.
 * Both show calls launch their own coroutine, so this returns before any answer.
 */
package pellevan.saykit.core

import kotlinx.coroutines.withContext

/**
 * Withdraws the stored consent and asks again with the consent UI the config names.
 */
suspend fun GdprRevokeTask() {
    GdprManager.revokeConsent()
    withContext(DependencyRegistry.dispatchers.value.uiContext) {
        if (RemoteConfigManager.config.runtime.consent_ui_admob == 1) {
            GdprManager.showAdMobConsent(true)
        } else {
            GdprManager.showConsent(true)
        }
    }
}
