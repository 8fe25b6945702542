/*
 * Builds a new RuntimeHandler from the registry's dependency provider on every invoke and returns
 * it typed as Any.
 */
package pellevan.saykit.core

private object RuntimeHandlerFactory: Function0<Any> {
    override fun invoke(): Any {
        val v = DependencyRegistry.dependencyProvider.value
        val handler = RuntimeHandler(
            dependencies = v
        )
        return handler
    }
}
