/*
 * Startup helpers: they build the displayed app version name, convert the banner area height to
 * pixels and send startup analytics. trackStartupEvents starts an install referrer connection
 * unless a stored flag says the referrer was already sent. It then logs a play_store event, and an
 * sk_app_exit event when exit info is present.
 */
package pellevan.saykit.core;

import com.android.installreferrer.api.InstallReferrerClient;

public abstract class StartupEvents {
    public static final String installReferrerSentKey = "SAYKIT_INSTALL_REFERRER_SENT";

    public static final String computeAppVersionName() {
        String versionName;
        // Segment 0 leaves the version name unchanged; any other segment is appended, e.g. version
        // 1.2 with segment 3 gives 1.2.3.
        if (SayKitManager.getRemoteConfig().getRuntime().getSegment() == 0) {
            versionName = DependencyRegistry.appInfo.getValue().getVersion().getName();
        } else {
            versionName = DependencyRegistry.appInfo.getValue().getVersion().getName() + "." + SayKitManager.getRemoteConfig().getRuntime().getSegment();
        }

        return versionName;
    }

    public static final int computeBannerHeight() {
        int bannerHeightDp = MaxAdsManager.sharedLazy.getValue().getSize().getHeight();
        int paddingDp = SayKitManager.getRemoteConfig().getAds_settings().getBanner_bg_padding();
        Logger logger = DependencyRegistry.logger.getValue();
        logger.log("[PlatformManager][backgroundBannerSize] bannerHeightDp=" + bannerHeightDp + ", paddingDp=" + paddingDp);
        // A negative height or padding is clamped to 0 before the two are added.
        bannerHeightDp = Math.max(0, bannerHeightDp);
        bannerHeightDp += Math.max(0, paddingDp);
        // dp to px: 160 dpi is the baseline density
        int heightPx = DependencyRegistry.systemInfo.getValue().calculateScreen().getDpi() * bannerHeightDp / 160;
        logger.log("[PlatformManager][backgroundBannerSize] heightDp=" + bannerHeightDp + ", heightPx=" + heightPx);
        return heightPx;
    }

    public static final void trackStartupEvents() {
        // A value of 0 under the sent key means the referrer must still be fetched.
        // startConnection returns at once, and the result reaches ReferrerCallback later.
        if (KeyValueStore.INSTANCE.getInt(installReferrerSentKey) == 0) {
            ReferrerComponent referrerComponent = DependencyRegistry.referrerComponent.getValue();
            ReferrerFactory factory = ReferrerFactory.INSTANCE;
            ReferrerHolder holder = referrerComponent.component.createReferrerHolder();
            ReferrerCallback callback = new ReferrerCallback(referrerComponent, factory);
            InstallReferrerClient client = InstallReferrerClient.newBuilder(holder.contextProvider.getContext()).build();
            client.startConnection(new ReferrerConnectionListener(holder, client, callback));
        }

        PlayStoreReporter playStoreReporter = DependencyRegistry.playStoreReporter.getValue();
        String referrer = playStoreReporter.component.getStoreHandler().getReferrer();
        // The seventh argument flags whether a referrer was found: 0 with no value, or 1 with the
        // referrer string passed along.
        if (referrer == null) {
            EventReporter.logEvent(playStoreReporter.component.getAnalytics(), "play_store", false, false, null, null, 0, 0, 0, 0, null, null, null);
        } else {
            EventReporter.logEvent(playStoreReporter.component.getAnalytics(), "play_store", false, false, null, null, 1, 0, 0, 0, referrer, null, null);
        }

        ExitTracker exitTracker = DependencyRegistry.exitTracker.getValue();
        String exitKey = exitTracker.component.getAppExitInfo().exitKey;
        // The exit event is logged only when both the exit key and the exit value are non-null.
        if (exitKey != null) {
            String exitValue = exitTracker.component.getAppExitInfo().exitValue;
            if (exitValue != null) {
                String exitRecord = exitTracker.component.getExitRecord().getValue();
                EventReporter.logEvent(exitTracker.component.getAnalytics(), "sk_app_exit", false, false, exitKey, exitValue, 0, 0, 0, 0, exitRecord, null, null);
            }
        }

    }
}
