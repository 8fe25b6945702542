/*
 * Builds a new SessionHandler from the registry's dependency provider on every invoke and returns
 * it typed as Any.
 */
package pellevan.saykit.core

private object SessionHandlerFactory: Function0<Any> {
    override fun invoke(): Any {
        val v = DependencyRegistry.dependencyProvider.value
        val handler = SessionHandler(
            dependencies = v
        )
        return handler
    }
}
