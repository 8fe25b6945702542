/*
 * Builds a new SessionService from the registry's dependency provider on every call.
 */
package pellevan.saykit.core

object SessionFactory : () -> Any {
    override fun invoke(): Any = SessionService(
        dependencyProvider = DependencyRegistry.getDependencyProvider()
    )
}
