/*
 * Each property is a getter that reads the registry at call time instead of caching, so it always
 * reflects the registry's current value. userSettings is the PersistentSettings object itself.
 */
package pellevan.saykit.core

/**
 * The shared services a manager works with, read from the registry on each use.
 */
class Components {
    val logger: Logger get() = DependencyRegistry.logger.value
    val scope get() = DependencyRegistry.scope.value
    val dispatchers: CoroutineDispatchers get() = DependencyRegistry.dispatchers.value
    val eventReporter: Analytics2 get() = DependencyRegistry.eventReporter.value
    val userSettings: PersistentSettings get() = PersistentSettings
    val memoryInfo: MemoryInfo get() = DependencyRegistry.memoryInfo.value
}
