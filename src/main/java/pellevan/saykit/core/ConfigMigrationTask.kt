/*
 * A suspending wrapper that hands migration from the given source version to RemoteConfigManager.
 */
package pellevan.saykit.core

suspend fun ConfigMigrationTask(sourceVersion: String) = RemoteConfigManager.migrateConfig(sourceVersion)
