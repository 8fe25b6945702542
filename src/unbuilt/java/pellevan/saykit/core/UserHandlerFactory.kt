/*
 * Builds a new UserHandler from the registry's dependency provider on every invoke and returns it
 * typed as Any.
 */
package pellevan.saykit.core

private object UserHandlerFactory: Function0<Any> {
    override fun invoke(): Any {
        val v = DependencyRegistry.dependencyProvider.value
        val handler = UserHandler(
            dependencies = v
        )
        return handler
    }
}
