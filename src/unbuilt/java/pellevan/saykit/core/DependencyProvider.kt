package pellevan.saykit.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope

import pellevan.saypromo.SayPromo
import pellevan.shared.common.AppInfo
import pellevan.shared.common.CurrentDateTime
import pellevan.shared.common.DateTimeFormatter
import pellevan.shared.common.IdGenerator
import pellevan.shared.common.Md5Generator
import pellevan.shared.common.TimeDiffer
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.AdvertisingClient
import pellevan.shared.platform.CurrentDuration
import pellevan.shared.platform.SettingsProperty
import pellevan.shared.platform.SystemInfo

/**
 * Implements all dependency interfaces by delegating to [DependencyRegistry].
 */
@Suppress("PrivatePropertyName", "ClassName", "MemberVisibilityCanBePrivate")
internal class DependencyProvider :
    ComponentProvider,
    CoreDependencies,
    ContextProvider,
    AdsDependencies,
    LoggerProvider,
    InitDependencies,
    AdvertisingClient.Dependencies,
    AdvertisingComponents,
    AdvertisingIdManager.Dependencies,
    RevenueDependencies,
    RewardedDependencies,
    AppInfo.Dependencies,
    InterstitialDependencies,
    BannerDependencies,
    AttributionDependencies,
    LifecycleDependencies,
    DispatcherDependencies,
    ConfigDependencies,
    CurrentDateTime.Dependencies,
    CurrencyDependencies,
    SessionProvider,
    DeviceComponents,
    DeviceIdManager.Dependencies,
    SystemInfoProvider,
    ErrorDependencies,
    EventSenderDependencies,
    EventTrackerDependencies,
    AnalyticsDependencies,
    BrowserDependencies,
    CrashDependencies,
    StorageDependencies,
    FileDependencies,
    QueueDependencies,
    UploadDependencies,
    BufferDependencies,
    MappingDependencies,
    ConsentDependencies,
    EventMapperDependencies,
    CacheDependencies,
    GsonProvider,
    LanguageDependencies,
    SettingsDependencies,
    PingDependencies,
    PingApiDependencies,
    PingSchedulerDependencies,
    AppComponent,
    AppDependencies,
    AppServices,
    SettingsProvider,
    NetworkDependencies,
    MemoryDependencies,
    SessionSource,
    SessionComponents,
    TimerDependencies,
    PlayingTimerDependencies,
    PlayerDependencies,
    PurchaseDependencies,
    RequestDependencies,
    DeviceDependencies,
    RemoteConfigDependencies,
    CounterDependencies,
    SessionStorageDependencies,
    SayPromo.Dependencies,
    BuildDependencies,
    SettingsProperty.Dependencies,
    JsonManager.Dependencies,
    RegistryDependencies,
    UserDependencies,
    FileStoreDependencies,
    ScreenDependencies,
    UserDataDependencies,
    SystemInfo.Dependencies,
    TimeDiffer.Dependencies,
    ViewDependencies,
    PropertiesDependencies,
    UtilityDependencies
{
    // One instance satisfies every listed dependency interface, so the same provider can be handed
    // to any component. Nothing is cached here. Each getter reads DependencyRegistry on every
    // call, so callers get whatever it holds at that moment.
    override fun getAdEventHandler(): AdEventHandler = DependencyRegistry.adEventHandler
    override fun getDelegatingSessionProvider(): DelegatingSessionProvider = DependencyRegistry.delegatingSessionProvider
    override fun getConfigLoader(): ConfigLoader = DependencyRegistry.configLoader
    override fun getUserDataStore(): UserDataStore = DependencyRegistry.userDataStore
    override fun getAdUnitLoader(): AdUnitLoader = DependencyRegistry.adUnitLoader
    override fun getStub(): Stub = DependencyRegistry.stub
    override fun getCacheLoaderHolder(): CacheLoaderHolder =
        DependencyRegistry.cacheLoaderHolder
    override fun getConfigFetcher(): ConfigFetcher = DependencyRegistry.configFetcher
    override fun getEventQueue(): EventQueue = DependencyRegistry.eventQueue
    override fun getLiveUpdatesRepository(): LiveUpdatesRepository =
        DependencyRegistry.liveUpdatesRepository
    override fun getPurchaseValidator(): PurchaseValidator = DependencyRegistry.purchaseValidator
    override fun getPurchaseTracker(): PurchaseTracker = DependencyRegistry.purchaseTracker
    override fun getAppConfig(): AppConfig = DependencyRegistry.appConfig
    override fun getSessionCounter(): SessionCounter = DependencyRegistry.sessionCounter
    override fun getAttributionTracker(): AttributionTracker = DependencyRegistry.attributionTracker
    override fun getLocalizable(): Localizable = DependencyRegistry.localizable
    override fun getEventMapper(): EventMapper = DependencyRegistry.eventMapper
    override fun getBrowserLauncher(): BrowserLauncher = DependencyRegistry.browserLauncher
    override fun getEventSender(): EventSender = DependencyRegistry.eventSender
    override fun getPingApi(): PingApi = DependencyRegistry.pingApi
    override fun getCurrencyConverter(): CurrencyConverter = DependencyRegistry.currencyConverter
    override fun getLiveUpdatesTimer(): LiveUpdatesTimer =
        DependencyRegistry.liveUpdatesTimer
    override fun getRequestBuilder(): RequestBuilder = DependencyRegistry.requestBuilder
    override fun getSessionTracker(): SessionTracker = DependencyRegistry.sessionTracker
    override fun getGsonProviderWrapper(): GsonProviderWrapper =
        DependencyRegistry.gsonProviderWrapper
    override fun getEventStorage(): EventStorage = DependencyRegistry.eventStorage
    override fun getLogger(): Logger = DependencyRegistry.logger
    override fun getGson(): Gson = DependencyRegistry.gson
    override fun getAnalytics2(): Analytics2 = DependencyRegistry.analytics2
    override fun getAdRevenueTracker(): AdRevenueTracker = DependencyRegistry.adRevenueTracker
    override fun getCrashReporter(): CrashReporter = DependencyRegistry.crashReporter
    override fun getUserPropertiesStore(): UserPropertiesStore = DependencyRegistry.userPropertiesStore
    override fun getDispatcherHolder(): DispatcherHolder = DependencyRegistry.dispatcherHolder
    override fun getPingScheduler(): PingScheduler = DependencyRegistry.pingScheduler
    override fun getRemoteConfigProvider(): RemoteConfigProvider = DependencyRegistry.remoteConfigProvider
    override fun getSettingsStore(): SettingsStore = DependencyRegistry.settingsStore
    override fun getCounterState(): CounterState = DependencyRegistry.counterState
    override fun getEventBuffer(): EventBuffer = DependencyRegistry.eventBuffer
    override fun getCoroutineScope(): CoroutineScope = DependencyRegistry.coroutineScope
    override fun getEventUploader(): EventUploader = DependencyRegistry.eventUploader
    override fun getAdvertisingClient(): AdvertisingClient = DependencyRegistry.advertisingClient
    override fun getAdvertisingIdManager(): AdvertisingIdManager = DependencyRegistry.advertisingIdManager
    override fun getAppInfo(): AppInfo = DependencyRegistry.appInfo
    // ContextProvider users receive the registry's appContext rather than any Context of their
    // own.
    override fun getContext(): Context = DependencyRegistry.appContext
    override fun getCountryCode(): CountryCode = DependencyRegistry.countryCode
    override fun getCurrentDateTime(): CurrentDateTime = DependencyRegistry.currentDateTime
    override fun getCurrentDuration(): CurrentDuration = DependencyRegistry.currentDuration
    override fun getDateTimeFormatter(): DateTimeFormatter = DependencyRegistry.dateTimeFormatter
    override fun getDeviceIdManager(): DeviceIdManager = DependencyRegistry.deviceIdManager
    override fun getIdGenerator(): IdGenerator = DependencyRegistry.idGenerator
    override fun getMd5Generator(): Md5Generator = DependencyRegistry.md5Generator
    override fun getSettingsProperty(): SettingsProperty = DependencyRegistry.settingsProperty
    override fun getSharedJsonManager(): JsonManager = DependencyRegistry.sharedJsonManager
    override fun getSystemInfo(): SystemInfo = DependencyRegistry.systemInfo
    override fun getTimeDiffer(): TimeDiffer = DependencyRegistry.timeDiffer
    override fun getDeviceIdHolder(): DeviceIdHolder = DependencyRegistry.deviceIdHolder
    override fun getConsentManager(): ConsentManager = DependencyRegistry.consentManager
    override fun getAdsSettings(): AdsSettings = DependencyRegistry.adsSettings
    override fun getApplication(): Application = DependencyRegistry.application
    override fun getAdvertisingIdController(): AdvertisingIdController = DependencyRegistry.advertisingIdController
    override fun getJsonFileWriter(): JsonFileWriter = DependencyRegistry.jsonFileWriter
    override fun getRemoteSettings(): RemoteSettings = DependencyRegistry.remoteSettings
    override fun getSessionStorage(): SessionStorage = DependencyRegistry.sessionStorage
    override fun getSdkInfo(): SdkInfo = DependencyRegistry.sdkInfo
    override fun getBuildInfo(): BuildInfo = DependencyRegistry.buildInfo
    override fun getPlayingTimer(): PlayingTimer = DependencyRegistry.playingTimer
    override fun getLevelTracker(): LevelTracker = DependencyRegistry.levelTracker
    override fun getErrorReporter(): ErrorReporter = DependencyRegistry.errorReporter
    override fun getAppLifecycleTracker(): AppLifecycleTracker = DependencyRegistry.appLifecycleTracker
    override fun getLanguageHolder(): LanguageHolder = DependencyRegistry.languageHolder
    override fun getSettingsReader(): SettingsReader = DependencyRegistry.settingsReader
    override fun getHttpClient(): HttpClient = DependencyRegistry.httpClient
    override fun getScreenTracker(): ScreenTracker = DependencyRegistry.screenTracker
    override fun getMemoryInfo(): MemoryInfo = DependencyRegistry.memoryInfo
    override fun getFileStore(): FileStore = DependencyRegistry.fileStore
    override fun getPlayerIdStore(): PlayerIdStore =
        DependencyRegistry.playerIdStore
    override fun getSystemInfoWrapper(): SystemInfoWrapper = DependencyRegistry.systemInfoWrapper
    override fun getSharedPreferences(): SharedPreferences = DependencyRegistry.sharedPreferences
    override fun getInterstitialManager(): InterstitialManager = DependencyRegistry.interstitialManager
    override fun getAdLoader(): AdLoader = DependencyRegistry.adLoader
    override fun getEventQueueProcessor(): EventQueueProcessor = DependencyRegistry.eventQueueProcessor

    // Kotlin initializes an object on first access. Naming it here runs DependencyRegistry's
    // initializer while the provider is built, so any failure there surfaces at construction
    // rather than at the first getter call.
    init {
        DependencyRegistry // force module initialization
    }
}
