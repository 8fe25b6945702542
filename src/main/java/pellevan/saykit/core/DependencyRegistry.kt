/*
 * Acts as a single service locator in which each field is a Lazy whose initializer runs on the
 * first read of its value. Kotlin's default lazy is synchronized, so each service is built once
 * even when threads race. Services reach one another through these fields or through
 * DependencyProvider, so building one may build several others first. Several fields are aliases
 * that share one Lazy, and therefore one instance. sharedPreferences, and anything else built from
 * the application, fails until initialize has run.
 */
package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SystemInfo

/**
 * Every SDK service, each built on first use. initialize must run before anything that needs the
 * application.
 */
object DependencyRegistry {
    /**
     * Set only by initialize, and read only by the application Lazy.
     */
    private var app: Application? = null

    /**
     * Must run before the first read of application. If that Lazy has thrown, the next read
     * retries, but once it holds a value a later initialize no longer changes it.
     */
    fun initialize(application: Application) {
        app = application
    }

    /**
     * checkNotNull throws IllegalStateException with this message while app is still null.
     */
    @JvmField val application: Lazy<Application> = lazy { checkNotNull(app) { "SayKit.attachActivity was not called" } }
    /**
     * A preferences file named "saykit" in private mode, so reading it needs the application.
     */
    @JvmField val sharedPreferences: Lazy<SharedPreferences> = lazy { application.value.getSharedPreferences("saykit", Context.MODE_PRIVATE) }
    @JvmField val logger: Lazy<Logger> = lazy { Breadcrumbs.get() }
    /**
     * Here and below, a factory passed to lazy is the initializer itself, called once on the first
     * read.
     */
    @JvmField val crashReporter: Lazy<CrashReporter> = lazy(CrashReporterFactory)
    @JvmField val gson: Lazy<Gson> = lazy { GsonBuilder().create() }
    @JvmField val dependencies: Lazy<DependencyProvider> = lazy { DependencyProvider() }

    @JvmField val dispatchers: Lazy<CoroutineDispatchers> = lazy { CoroutineDispatchers() }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope and its other coroutines. The
     * handler logs uncaught failures of launched coroutines and records them in Crashlytics. Work
     * runs on Dispatchers.Default unless a launch names another context.
     */
    @JvmField val scope: Lazy<CoroutineScope> = lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineExceptionHandler { _, e ->
            logger.value.error("[SayKit] coroutine failed", e)
            crashReporter.value.crashlytics.recordException(e)
        })
    }
    /**
     * An alias holding the same Lazy as scope, so both names give one CoroutineScope.
     */
    @JvmField val coroutineScope: Lazy<CoroutineScope> = scope

    @JvmField val analytics2: Lazy<Analytics2> = lazy(AnalyticsFactory)
    /**
     * eventReporter and analyticsTracker are the same Lazy as analytics2, so all three give one
     * shared instance.
     */
    @JvmField val eventReporter: Lazy<Analytics2> = analytics2
    @JvmField val analyticsTracker: Lazy<Analytics2> = analytics2
    /**
     * The value must stay an EventSenderImpl, because DeferredEvents casts it to that class.
     */
    @JvmField val eventSender: Lazy<EventSender> = lazy { EventSenderImpl() }
    @JvmField val session: Lazy<SessionManager> = lazy { SessionManager() }

    @JvmField val appInfo: Lazy<AppInfo> = lazy { AppInfo() }
    @JvmField val systemInfo: Lazy<SystemInfo> = lazy { SystemInfo() }
    @JvmField val currentDuration: Lazy<CurrentDuration> = lazy { CurrentDuration() }
    @JvmField val currentDateTime: Lazy<CurrentDateTime> = lazy { CurrentDateTime() }
    /**
     * Reading timeDiffer first builds currentDuration, which is passed to it.
     */
    @JvmField val timeDiffer: Lazy<TimeDiffer> = lazy { TimeDiffer(currentDuration.value) }
    @JvmField val deviceInfo: Lazy<SystemInfoWrapper> = lazy { SystemInfoWrapper(dependencies.value) }
    @JvmField val memoryInfo: Lazy<MemoryInfo> = lazy { MemoryInfo() }
    @JvmField val thermalInfo: Lazy<ThermalInfo> = lazy { ThermalInfo() }

    @JvmField val fileStore: Lazy<FileStore> = lazy(StorageDirectoryFactory)
    @JvmField val jsonFileWriter: Lazy<JsonFileWriter> = lazy(jsonFileWriterFactory)
    @JvmField val jsonManager = lazy(JsonManagerFactory)
    @JvmField val gsonProviderWrapper: Lazy<GsonProviderWrapper> = lazy { GsonProviderWrapper(dependencies.value) }
    @JvmField val migrationManager: Lazy<MigrationManager> = lazy { MigrationManager(ServiceLocator()) }

    @JvmField val storage: Lazy<AdvertisingIdStorage> = lazy { AppHolderProvider.instance.invoke() }
    @JvmField val deviceIdManager: Lazy<DeviceIdManager> = lazy { DeviceIdManager() }
    @JvmField val deviceIdHolder: Lazy<DeviceIdHolder> = lazy { DeviceIdHolder(dependencies.value) }
    @JvmField val advertisingIdManager: Lazy<AdvertisingIdManager> = lazy { AdvertisingIdManager(AdvertisingClient()) }
    @JvmField internal val advertisingIdController: Lazy<AdvertisingIdController> = lazy { AdvertisingIdController(dependencies.value) }
    /**
     * Both aliases share advertisingIdController's Lazy and instance, and all three are internal
     * to the module.
     */
    @JvmField internal val advertisingIdHolder: Lazy<AdvertisingIdController> = advertisingIdController
    @JvmField internal val advertisingInfo: Lazy<AdvertisingIdController> = advertisingIdController

    /**
     * These wrap objects, so the Lazy only defers the object's first access.
     */
    @JvmField val remoteConfigProvider: Lazy<RemoteConfigManager> = lazy { RemoteConfigManager }
    @JvmField val sayKitConfigProvider: Lazy<SayKitManager> = lazy { SayKitManager }
    @JvmField val activityTracker: Lazy<ActivityTracker> = lazy { ActivityTracker }
    @JvmField val delegatingSessionProvider: Lazy<DelegatingSessionProvider> = lazy { DelegatingSessionProvider(dependencies.value) }
    @JvmField val consentManager: Lazy<ConsentManager> = lazy { AppServiceProvider.instance.invoke() }
    @JvmField val languageManager: Lazy<LanguageManager> = lazy { LanguageManager() }
    @JvmField internal val localizationManager: Lazy<LocalizationManager> = lazy { LocalizationManager(dependencies.value) }
    @JvmField val messagingTokenProvider: Lazy<MessagingTokenProvider> = lazy(MessagingTokenProviderFactory)
    @JvmField val notificationTracker: Lazy<NotificationLaunchTracker> = lazy { NotificationLaunchTracker() }
    @JvmField val browserLauncher: Lazy<BrowserLauncher> = lazy { BrowserLauncher() }
    @JvmField val rateAppManager: Lazy<RateAppManager> = lazy { RateAppManager() }
    @JvmField val playerIdStore: Lazy<PlayerIdStore> = lazy { PlayerIdStore() }
    @JvmField val playerIdentity: Lazy<PlayerIdentity> = lazy { PlayerIdentity() }

    @JvmField val playingTimer: Lazy<PlayingTimer> = lazy { PlayingTimer() }
    @JvmField val appLoadTracker: Lazy<AppLoadTracker> = lazy { AppLoadTracker() }
    @JvmField val memoryReporter: Lazy<MemoryReporter> = lazy { MemoryReporter() }
    @JvmField val backgroundTracker: Lazy<BackgroundTracker> = lazy { BackgroundTracker() }
    @JvmField val anrTracker: Lazy<AnrTracker> = lazy { AnrTracker() }

    @JvmField val liveUpdateManager: Lazy<LiveUpdateManager> = lazy { LiveUpdateManager() }
    @JvmField val liveUpdatesRepository: Lazy<LiveUpdatesRepository> = lazy { LiveUpdatesRepository(dependencies.value) }
    @JvmField val liveUpdatesTimer: Lazy<LiveUpdatesTimer> = lazy { LiveUpdatesTimer(dependencies.value) }
    @JvmField val httpClient: Lazy<HttpClient> = lazy { HttpClient() }
    @JvmField val pingApi: Lazy<PingApi> = lazy { PingApi() }

    /**
     * Reading the Lazy only creates the Runnable. The three steps run in order when it is run, and
     * an exception in one stops the later ones.
     */
    @JvmField val startupTask: Lazy<Runnable> = lazy {
        Runnable {
            StartupEvents.trackStartupEvents()
            AttributionManager.runAttribution()
            SdkVersionReporterFactory().reportSdkVersions()
        }
    }
    @JvmField val referrerComponent: Lazy<ReferrerComponent> = lazy { ReferrerComponent(dependencies.value) }
    @JvmField val playStoreReporter: Lazy<PlayStoreReporter> = lazy { PlayStoreReporter(dependencies.value) }
    @JvmField val exitTracker: Lazy<ExitTracker> = lazy { ExitTracker(dependencies.value) }
}
