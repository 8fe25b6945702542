/*
 * Verifies in-app purchases with a remote server and reports verified ones to attribution and
 * analytics. checkOnServer parses the purchase JSON, posts it to the verify URL, and hands the
 * result to the caller's callback through callProductCallback, which switches to the UI context.
 * Only a server reply marked as successful leads on to trackPurchase. trackPurchase then fans the
 * purchase out to Adjust, Firebase, the revenue tracker and SDK analytics.
 */
package pellevan.saykit.core

import android.os.Bundle

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInAppProductCallback

internal object InAppManager {
    /**
     * Timeout given to HttpUtil.execute for the verification POST.
     */
    @JvmField
    val TIMEOUT_SECONDS = 15
    @JvmField
    val VERIFY_URL = "https://live.verify.example/iap/verify/"

    /**
     * Each reporting step depends on config or data, and any throwable from any step is logged
     * instead of rethrown, so later steps are skipped after a failure.
     */
    fun trackPurchase(v: PurchaseEvent) {
        try {
            // Adjust is called only under adjust attribution and with a non-empty token from the
            // server.
            if (AttributionManager.attribution == "adjust" && v.adjustToken.isNotEmpty()) {
                val event = AdjustEvent(v.adjustToken)
                event.setRevenue(v.price.toDouble(), v.currency)
                event.setOrderId(v.transactionId)
                Adjust.trackEvent(event)
            }

            val bundle = Bundle()
            bundle.putString("currency", v.currency)

            // A zero price leaves out the value parameter, so the Firebase event carries only the
            // currency.
            if (v.price != 0.0f) {
                bundle.putFloat("value", v.price)
            }

            AnalyticsHolder.firebase().analytics.logEvent("inapp_purchase", bundle)

            // Revenue is tracked only when the purchase manager is not disabled and IAP revenue is
            // set to 1; for example, disable=0 with revenue=1 tracks, while revenue=0 skips.
            if (SayKitManager.getRemoteConfig().runtime.disable_fb_purchase_manager != 1 &&
                SayKitManager.getRemoteConfig().runtime.fb_purchase_iap_revenue == 1
            ) {
                AnalyticsHolder.trackRevenue(v.price, v.currency)
            }

            // Hand-built payload; for example, price 0.99 and currency USD give {
            // "price":0.99,"currency":"USD"}.
            Analytics.track(
                "iap_sdk_event",
                event = "{ \"price\":${v.price},\"currency\":\"${v.currency}\"}"
            )
        } catch (e: Throwable) {
            Breadcrumbs.getLogger().error(e.message ?: "")
        }
    }

    /**
     * On success the callback receives the raw server response. Each failure path gives it an
     * empty string instead: unparsable request JSON, network error, non-2xx or empty reply,
     * unsuccessful result, or a throw while handling the reply.
     */
    suspend fun checkOnServer(json: String, productCallback: SayKitInAppProductCallback?) {
        // The request is parsed first so its price, currency and transaction id are at hand after
        // verification. A null parse result is turned into an exception so it takes the same
        // failure path.
        val requestData = try {
            val mapToken = object : TypeToken<InAppRequestData>() {}
            JsonUtil.getGson().fromJson<InAppRequestData>(json, mapToken.type)
                ?: throw IllegalArgumentException("Failed to deserialize json")
        } catch(e: Throwable) {
            Analytics.track(
                "sk_exception",
                event = "Failed to parse InAppRequestData: ${e.message}"
            )
            callProductCallback("", productCallback)
            return
        }

        val config = SayKitManager.config

        // Builds VERIFY_URL + appKey + ?idfa=…&idfv=…&version=…&ts=…&saykit=…, with each value
        // appended as a raw string.
        var requestUrl = VERIFY_URL
        requestUrl += config.appKey
        requestUrl += "?idfa=" + DependencyRegistry.advertisingInfo.value.advertisingId
        requestUrl += "&idfv=" + DependencyRegistry.deviceIdHolder.value.deviceId
        requestUrl += "&version=" + DependencyRegistry.appInfo.value.version.name
        // Current clock seconds, truncated to Int.
        requestUrl += "&ts=" + Clock.currentSeconds().toInt()
        requestUrl += "&saykit=" + SayKit.Version.Sdk.getCode()

        // The caller's JSON is posted unchanged as the body.
        val body = json.toRequestBody("application/json".toMediaType())
        val request: Request = Request.Builder().url(requestUrl).post(body).build()

        var responseValue = ""
        var errorValue = ""
        // A non-2xx reply puts its body in errorValue, and an exception puts its message there. In
        // both cases responseValue stays empty.
        try {
            val response = HttpUtil.execute(request, TIMEOUT_SECONDS)
            if (response.isSuccessful) {
                responseValue = response.body?.string() ?: ""
            } else {
                errorValue = response.body?.string() ?: ""
            }
        } catch (e: Throwable) {
            responseValue = ""
            errorValue = e.message ?: ""
        }

        // A 500 reply with an empty body leaves both strings empty and still fails here through
        // the empty-response check.
        if (errorValue.isNotEmpty() || responseValue.isEmpty()) {
            callProductCallback("", productCallback)
            Analytics.track("iap_sdk_check", event = errorValue, detail = responseValue)
            return
        }

        try {
            val mapToken = object : TypeToken<ServerResponse>() {}
            val serverResponse = JsonUtil.getGson().fromJson<ServerResponse>(responseValue, mapToken.type) ?:
                throw IllegalArgumentException("Failed to deserialize json")

            // The callback runs before tracking, and trackPurchase catches its own errors, so a
            // tracking failure does not stop the caller's callback.
            if (serverResponse.success) {
                callProductCallback(responseValue, productCallback)
                // The Adjust token comes from the server, while price, currency and transaction id
                // come from the original request.
                val v = PurchaseEvent().apply {
                    this.adjustToken = serverResponse.adjust_iap_token
                    this.currency = requestData.currency
                    this.price = requestData.price
                    this.transactionId = requestData.transaction_id
                }
                trackPurchase(v)
                Analytics.track("iap_sdk_check", level = 1, event = "success")
                return
            }

            callProductCallback("", productCallback)

            Analytics.track("iap_sdk_check", level = 0, event = "serverError")
            return
        } catch(e: Throwable) {
            val message = "[InAppManager] CheckInAppOnServer: ${e.message}"
            Analytics.track("sk_exception", event = message)
            callProductCallback("", productCallback)
            return
        }
    }

    /**
     * Always logs the JSON. With a callback, it runs the callback on the registry's UI context and
     * suspends until the callback returns; with a null callback it only logs.
     */
    suspend fun callProductCallback(json: String, inAppProductCallback: SayKitInAppProductCallback?) {
        val message = "[InAppManager][callInAppProductCallback] json=$json"
        DependencyRegistry.logger.value.info(message)

        val callback = inAppProductCallback ?: return

        withContext(DependencyRegistry.dispatchers.value.uiContext) {
            callback.invoke(json)
        }
    }
}
