/*
 * Passed wherever a () -> SettingsProperty is expected. The provider is read at each call, not
 * when the object is created.
 */
package pellevan.saykit.core

import pellevan.shared.platform.SettingsProperty

/**
 * Every call builds a new SettingsProperty from the shared dependency provider.
 */
object SettingsPropertyFactory : () -> SettingsProperty {
    override fun invoke(): SettingsProperty {
        val dependencyProvider = DependencyRegistry.dependencies.value
        return SettingsProperty(dependencyProvider)
    }
}
