/*
 * Builds a new ConfigService from the registry's dependency provider on every call.
 */
package pellevan.saykit.core

object ConfigFactory : () -> Any {
    override fun invoke() = ConfigService(
        dependencyProvider = DependencyRegistry.getDependencyProvider()
    )
}
