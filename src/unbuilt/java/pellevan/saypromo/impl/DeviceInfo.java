/*
 * Gathers device facts once, at construction: SDK level, the fixed platform string "android", and
 * the build ID and manufacturer-model text, both passed through StringKt.trimOrNullIfBlank and so
 * possibly null. No Context is kept; each call to getContext or getDisplayMetricsHolder asks the
 * service locator again.
 */
package pellevan.saypromo.impl;

import android.content.Context;
import android.os.Build;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pellevan.shared.util.StringKt;

public final class DeviceInfo implements DeviceInfoProvider, ContextProvider {

    @Nullable
    private final String buildId;

    @Nullable
    private final String manufacturerModel;

    @NotNull
    private final String platform;

    private final int sdkVersion;

    @NotNull
    private final ContextProvider contextProvider;

    @NotNull
    public final DisplayMetricsHolder getDisplayMetricsHolder() {
        // Reads the Context's resources on every call and returns a new snapshot instead of a
        // cached one.
        return new DisplayMetricsHolder(this.contextProvider.getContext().getResources().getDisplayMetrics());
    }

    DeviceInfo(pellevan.saypromo.ServiceLocator serviceLocator) {
        // The locator is stored as the ContextProvider, so ServiceLocator must implement that
        // interface for this to compile.
        this.contextProvider = serviceLocator;
        this.sdkVersion = Build.VERSION.SDK_INT;
        this.platform = "android";
        this.buildId = StringKt.trimOrNullIfBlank(Build.ID);
        // Manufacturer and model are joined with one space before trimming, so the field holds one
        // combined label rather than two values.
        this.manufacturerModel = StringKt.trimOrNullIfBlank(Build.MANUFACTURER + " " + Build.MODEL);
    }

    public final int getSdkVersion() {
        return this.sdkVersion;
    }

    @Nullable
    public final String getBuildId() {
        return this.buildId;
    }

    @Nullable
    public final String getManufacturerModel() {
        return this.manufacturerModel;
    }

    @NotNull
    public final String getPlatform() {
        return this.platform;
    }

    @Override
    @NotNull
    public Context getContext() {
        return this.contextProvider.getContext();
    }
}
