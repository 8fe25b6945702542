/*
 * Creates a new SettingsImpl on each call, using the dependencies held by the registry at that
 * moment.
 */
package pellevan.saykit.core

internal object SettingsFactory: () -> SettingsImpl {
    override fun invoke(): SettingsImpl = SettingsImpl(dependencies = DependencyRegistry.dependencies.value)
}
