/*
 * Singleton that builds a new ConsentManager from the registry's dependencies each time it is
 * invoked.
 */
package pellevan.saykit.core

import kotlin.jvm.functions.Function0

internal class AppServiceProvider private constructor(): Function0<ConsentManager> {
    override fun invoke(): ConsentManager = ConsentManager(DependencyRegistry.dependencies.value)

    companion object {
        val instance: AppServiceProvider = AppServiceProvider()
    }
}
