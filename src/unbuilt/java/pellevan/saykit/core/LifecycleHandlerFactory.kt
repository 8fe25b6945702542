/*
 * Builds a new LifecycleHandler from the registry's dependency provider on every invoke and
 * returns it typed as Any.
 */
package pellevan.saykit.core

private object LifecycleHandlerFactory: Function0<Any> {
    override fun invoke(): Any {
        val v = DependencyRegistry.dependencyProvider.value
        val handler = LifecycleHandler(
            dependencies = v
        )
        return handler
    }
}
