/*
 * Builds a new SdkVersionReporter from the registry's current dependencies on each call.
 */
package pellevan.saykit.core

object SdkVersionReporterFactory : () -> SdkVersionReporter {
    override fun invoke(): SdkVersionReporter = SdkVersionReporter(DependencyRegistry.dependencies.value)
}
