/*
 * Logs the package name, then opens that package's Play Store details page through the browser
 * launcher.
 */
package pellevan.saykit.core

/**
 * Takes the player to the app's page in the store.
 */
suspend fun RateAppTask(manager: RateAppManager) {
    val packageName = SayKitManager.appInfo.packageName
    manager.components.logger.log("[RateApp] package=$packageName")
    DependencyRegistry.browserLauncher.value.open("https://play.google.com/store/apps/details?id=$packageName")
}
