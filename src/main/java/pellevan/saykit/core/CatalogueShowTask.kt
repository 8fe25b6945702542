/*
 * Logs a catalogue_show event, then opens a themed dialog over the current activity that hosts a
 * new WebView on the catalogue URL. A spinner stays visible until a page finishes loading. The
 * callback gets false at once when there is no activity, and true from the dismiss listener
 * however the dialog is closed.
 */
package pellevan.saykit.core

import android.app.Dialog
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import pellevan.saykit.R
import pellevan.saykit.SayKitSayCatalogShownCallback
import pellevan.shared.util.orEmpty

/**
 * Shows the catalogue page full screen over the current activity; the callback learns whether it
 * could be shown, once it is closed.
 */
suspend fun CatalogueShowTask(placement: String?, params: String?, callback: SayKitSayCatalogShownCallback) {
    val activity = ActivityTracker.currentActivity()
    Analytics.track("catalogue_show", event = placement.orEmpty(), detail = params.orEmpty())
    // The event is sent before this check, so a show that could not happen is still tracked.
    if (activity == null) {
        callback(false)
        return
    }
    val dialog = Dialog(activity, R.style.sg_catalogue)
    dialog.setContentView(R.layout.sg_catalogue)
    // requireViewById throws if the layout lacks the view, so the layout must define these ids.
    val container = dialog.requireViewById<FrameLayout>(R.id.sg_web_view_container)
    val progress = dialog.requireViewById<View>(R.id.sg_progress)
    val webView = WebView(activity)
    webView.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Runs on every page finish, including later navigations; hiding a view that is
            // already gone has no effect.
            progress.visibility = View.GONE
        }
    }
    container.addView(webView)
    webView.loadUrl(catalogueUrl(placement, params))
    dialog.requireViewById<View>(R.id.sg_close_button).setOnClickListener { dialog.dismiss() }
    // Every dismissal path leads here, so true is reported even if the page never finished
    // loading.
    dialog.setOnDismissListener { callback(true) }
    dialog.show()
}

/**
 * HttpUrl.Builder percent-encodes the query values, so placement and params may contain spaces or
 * ampersands.
 */
private fun catalogueUrl(placement: String?, params: String?) =
    okhttp3.HttpUrl.Builder().scheme("https").host("say.games").addPathSegment("catalogue")
        .addQueryParameter("app", SayKitManager.config.appKey)
        .addQueryParameter("placement", placement.orEmpty())
        .addQueryParameter("params", params.orEmpty())
        .build().toString()
