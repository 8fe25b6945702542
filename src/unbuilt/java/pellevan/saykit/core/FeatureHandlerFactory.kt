/*
 * Builds a new FeatureHandler from the registry's dependency provider on every invoke and returns
 * it typed as Any.
 */
package pellevan.saykit.core

private object FeatureHandlerFactory: Function0<Any> {
    override fun invoke(): Any {
        val v = DependencyRegistry.dependencyProvider.value
        val handler = FeatureHandler(
            dependencies = v
        )
        return handler
    }
}
