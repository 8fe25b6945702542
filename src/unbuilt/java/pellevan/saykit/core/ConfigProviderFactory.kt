/*
 * Resolves DependencyProvider on each call and wraps it in a new ConfigProvider.
 */
package pellevan.saykit.core

object ConfigProviderFactory : () -> Any {
    override fun invoke(): Any {
        val provider = DependencyRegistry.resolve<DependencyProvider>()
        return ConfigProvider(provider = provider)
    }
}
