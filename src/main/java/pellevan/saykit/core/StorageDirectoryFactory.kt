/*
 * Builds a new FileStore from the registry's dependencies every time it is invoked.
 */
package pellevan.saykit.core

object StorageDirectoryFactory : () -> FileStore {
    override fun invoke(): FileStore = FileStore(DependencyRegistry.dependencies.value)
}
