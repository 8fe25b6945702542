/*
 * Handles the Install Referrer client's setup result. On OK, it hands the details to
 * ReferrerCallback; on any other code, it only logs the code. Either way, the connection is closed
 * afterwards, so each connection yields at most one read.
 */
package pellevan.saykit.core

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener

/**
 * Reads the referrer once the Install Referrer service is connected, then disconnects. A failed
 * connection is tried again on the next start.
 */
class ReferrerConnectionListener(
    private val holder: ReferrerHolder,
    private val client: InstallReferrerClient,
    private val callback: ReferrerCallback,
) : InstallReferrerStateListener {
    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        // Reading the details, storing them or reporting them can throw. The catch logs this
        // instead of letting it escape the callback.
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                callback.onReferrer(client.installReferrer)
            } else {
                holder.contextProvider.getLogger().warning("[InstallReferrer] response=$responseCode")
            }
        } catch (e: Throwable) {
            holder.contextProvider.getLogger().error("[InstallReferrer]", e)
        } finally {
            // This runs for an OK, an error code or a throw alike, so no outcome leaves the
            // connection open.
            client.endConnection()
        }
    }

    /**
     * The disconnect is only logged; nothing here reconnects.
     */
    override fun onInstallReferrerServiceDisconnected() {
        holder.contextProvider.getLogger().log("[InstallReferrer] disconnected")
    }
}
