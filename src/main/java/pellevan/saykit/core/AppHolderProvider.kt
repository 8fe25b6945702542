/*
 * Singleton that builds a new AdvertisingIdStorage from the registry's dependencies each time it
 * is invoked.
 */
package pellevan.saykit.core

import kotlin.jvm.functions.Function0

internal class AppHolderProvider private constructor(): Function0<AdvertisingIdStorage> {
    override fun invoke(): AdvertisingIdStorage = AdvertisingIdStorage(DependencyRegistry.dependencies.value)

    companion object {
        val instance: AppHolderProvider = AppHolderProvider()
    }
}
