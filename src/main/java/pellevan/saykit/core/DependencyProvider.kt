/*
 * Gives callers a single object that implements many provider interfaces. Nearly every getter
 * reads the `.value` of a matching DependencyRegistry entry, so the instances come from the
 * registry rather than from this class. A few getters build a new object on every call instead.
 * Config and consent calls go to the RemoteConfigManager and GdprManager objects.
 */
package pellevan.saykit.core

import android.content.Context
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import pellevan.shared.manager.AdvertisingIdManager
import pellevan.shared.manager.DeviceIdManager
import pellevan.shared.manager.JsonManager
import pellevan.shared.platform.SystemInfo

/**
 * Both aliases name this same class, so code typed against either one receives a
 * DependencyProvider.
 */
typealias ComponentContainer = DependencyProvider
typealias DependencyContainer = DependencyProvider

/**
 * Implements all dependency interfaces by delegating to [DependencyRegistry].
 */
@Suppress("PrivatePropertyName", "ClassName", "MemberVisibilityCanBePrivate")
class DependencyProvider :
    ContextProvider,
    AdvertisingComponents,
    SessionProvider,
    DeviceComponents,
    SystemInfoProvider,
    GsonProvider,
    AppComponent,
    AppDependencies,
    SessionSource,
    SessionComponents,
    SdkVersionServices,
    ConsentParent,
    SettingsProvider,
    JsonManager.Dependencies
{
    fun getEventSender(): EventSender = DependencyRegistry.eventSender.value
    override fun getPingApi(): PingApi = DependencyRegistry.pingApi.value
    override fun getLogger(): Logger = DependencyRegistry.logger.value
    override fun getGson(): Gson = DependencyRegistry.gson.value
    override fun getAnalytics(): Analytics2 = DependencyRegistry.analytics2.value
    // getStore returns the registry's dispatchers entry; the counter storage is reached through
    // getStorage instead.
    override fun getStore(): CoroutineDispatchers = DependencyRegistry.dispatchers.value
    // Each call reads the crash reporter's value and then unwraps its crashlytics property.
    override fun getCrashlytics(): FirebaseCrashlytics = DependencyRegistry.crashReporter.value.crashlytics
    override fun getStorage(): CounterState = DependencyRegistry.storage.value
    override fun getJsonParser(): GsonProviderWrapper = DependencyRegistry.gsonProviderWrapper.value
    override fun getAdvertisingIdManager(): AdvertisingIdManager = DependencyRegistry.advertisingIdManager.value
    // ContextProvider users receive the registry's application rather than any Context of their
    // own.
    override fun getContext(): Context = DependencyRegistry.application.value
    override fun getDeviceIdManager(): DeviceIdManager = DependencyRegistry.deviceIdManager.value
    override fun getSystemInfo(): SystemInfo = DependencyRegistry.systemInfo.value
    override fun getHttpClient(): HttpClient = DependencyRegistry.httpClient.value
    override fun getFileStore(): FileStore = DependencyRegistry.fileStore.value
    override fun updateConsentState() = GdprManager.updateConsentState()
    override fun getConfig(): RemoteConfigProvider = RemoteConfigManager
    override fun getSettings(): LanguageHolder = DependencyRegistry.languageManager.value
    // This and the next two getters build a fresh instance on every call and keep no reference, so
    // callers must not expect a shared instance.
    fun getStoreHandler(): InstallReferrerStore = InstallReferrerStore()
    fun getAppExitInfo(): AppExitInfo = AppExitInfo()
    fun getExitRecord(): ExitRecord = ExitRecord()
    // Passes this provider, so the holder resolves its dependencies through the same
    // registry-backed getters.
    fun createReferrerHolder(): ReferrerHolder = ReferrerHolder(this)

    init {
        // Referring to the object runs its initializer while the provider is constructed, instead
        // of on whichever getter is called first.
        DependencyRegistry // force module initialization
    }
}
