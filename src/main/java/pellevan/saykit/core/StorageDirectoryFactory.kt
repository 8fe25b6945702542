package pellevan.saykit.core

/**
 * Resolves DependencyProvider when invoked, so that provider must already be registered.
 */
object StorageDirectoryFactory : () -> FileStore {
    override fun invoke(): FileStore {
        val provider = DependencyRegistry.dependencies.value
        return FileStore(provider)
    }
}
