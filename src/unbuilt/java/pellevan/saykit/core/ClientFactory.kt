/*
 * Builds a new ApiClient from the registry's dependency provider on every call.
 */
package pellevan.saykit.core

object ClientFactory : () -> Any {
    override fun invoke() = ApiClient(
        dependencyProvider = DependencyRegistry.getDependencyProvider()
    )
}
