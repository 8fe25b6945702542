package pellevan.saykit.core

/**
 * Resolves DependencyProvider when invoked, so that provider must already be registered.
 */
object StorageDirectoryFactory : () -> Any {
    override fun invoke(): Any {
        val provider = DependencyRegistry.resolve<DependencyProvider>()
        return FileStore(provider = provider)
    }
}
