package pellevan.saykit.core

/**
 * Each call builds a new instance from the dependencies currently in the registry.
 */
internal object AnalyticsFactory: () -> AnalyticsImpl {
    override operator fun invoke(): AnalyticsImpl = AnalyticsImpl(dependencies = DependencyRegistry.dependencies.value)
}
