package pellevan.saykit.core

/**
 * Marks what loads the SDK's cached files.
 */
interface CacheLoaderHolder
