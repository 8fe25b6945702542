/*
 * Creates a new Analytics2 on each call, using the dependencies held by the registry at that
 * moment.
 */
package pellevan.saykit.core

internal object AnalyticsFactory: () -> Analytics2 {
    override operator fun invoke(): Analytics2 = Analytics2(dependencies = DependencyRegistry.dependencies.value)
}
