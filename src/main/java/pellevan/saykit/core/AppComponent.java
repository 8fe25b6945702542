/*
 * Implementers supply seven getters. Crashlytics is given as the Firebase type itself, while the
 * event tracker is the SDK's own Analytics2.
 */
package pellevan.saykit.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * What the live-updates repository needs: storage, network, logging and reporting.
 */
public interface AppComponent {
    FileStore getFileStore();
    HttpClient getHttpClient();
    Logger getLogger();
    PingApi getPingApi();
    GsonProviderWrapper getJsonParser();
    Analytics2 getAnalytics();
    FirebaseCrashlytics getCrashlytics();
}
