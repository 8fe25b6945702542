/*
 * Builds a new JsonManager from the registry's current dependencies on each call.
 */
package pellevan.saykit.core

import pellevan.shared.manager.JsonManager

object JsonManagerFactory : () -> JsonManager {
    override fun invoke(): JsonManager = JsonManager(DependencyRegistry.dependencies.value)
}
