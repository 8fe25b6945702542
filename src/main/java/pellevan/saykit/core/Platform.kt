/*
 * Forwards to DependencyRegistry on each access, so the registry owns the instances.
 */
package pellevan.saykit.core

/**
 * The shared-module platform services.
 */
object Platform {
    val systemInfo get() = DependencyRegistry.systemInfo.value
    val timeDiffer get() = DependencyRegistry.timeDiffer.value
}
