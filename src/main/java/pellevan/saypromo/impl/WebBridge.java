/*
 * Passes calls from page JavaScript straight to four Kotlin function callbacks supplied at
 * construction, keeping no state besides them. Each @JavascriptInterface method becomes callable
 * from script once an instance is added to a WebView as a JavaScript interface. Those calls run on
 * a WebView background thread, not the main thread, so the listeners must switch threads
 * themselves before touching views.
 */
package pellevan.saypromo.impl;

import android.webkit.JavascriptInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebBridge {

    @NotNull
    private final Function2<? super Float, ? super Float, Unit> onClickListener;

    @NotNull
    private final Function0<Unit> onCloseListener;

    @NotNull
    private final Function2<? super String, ? super String, Unit> onEventListener;

    @NotNull
    private final Function1<? super String, Unit> onOpenUrlListener;

    @JavascriptInterface
    public final void onClick(float x, float y) {
        this.onClickListener.invoke(x, y);
    }

    @JavascriptInterface
    public final void onEvent(@NotNull String eventType) {
        // The one-argument overload sends null params, so the listener receives the same shape of
        // call as from the two-argument overload.
        this.onEventListener.invoke(eventType, null);
    }

    public WebBridge(@NotNull Function2<? super Float, ? super Float, Unit> onClick, @NotNull Function0<Unit> onClose, @NotNull Function2<? super String, ? super String, Unit> onEvent, @NotNull Function1<? super String, Unit> onOpenUrl) {
        this.onClickListener = onClick;
        this.onCloseListener = onClose;
        this.onEventListener = onEvent;
        this.onOpenUrlListener = onOpenUrl;
    }

    @JavascriptInterface
    public final void onClose() {
        this.onCloseListener.invoke();
    }

    @JavascriptInterface
    public final void onEvent(String eventType, @Nullable String params) {
        this.onEventListener.invoke(eventType, params);
    }

    @JavascriptInterface
    public final void openUrl(@NotNull String url) {
        this.onOpenUrlListener.invoke(url);
    }

}
