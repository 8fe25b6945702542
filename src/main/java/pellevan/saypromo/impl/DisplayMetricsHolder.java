/*
 * Copies a display's pixel height and width into ints when it is built, so later changes to the
 * DisplayMetrics object don't show here. DeviceInfo makes a fresh one on each request.
 */
package pellevan.saypromo.impl;

import android.util.DisplayMetrics;

import org.jetbrains.annotations.NotNull;

public final class DisplayMetricsHolder {

    private final int height;

    private final int width;

    DisplayMetricsHolder(@NotNull DisplayMetrics displayMetrics) {
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

}
