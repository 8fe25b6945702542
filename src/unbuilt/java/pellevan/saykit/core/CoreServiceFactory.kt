/*
 * Builds a new CoreService from the registry's current dependencies each time it is invoked.
 */
package pellevan.saykit.core

object CoreServiceFactory : () -> CoreService {
    override fun invoke(): CoreService {
        val dependencyProvider = DependencyRegistry.dependencies.value
        return CoreService(dependencyProvider)
    }
}
