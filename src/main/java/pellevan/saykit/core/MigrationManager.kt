/*
 * Moves three legacy data files from the app's internal and external files directories into the
 * file store directory, under new names. migrateFrom0To1 checks the stored version and calls
 * migrateFile for each pair of names. Only when all three pairs succeed does it delete the legacy
 * files and save version 1 in preferences. migrateFile chooses which source to use and hands it to
 * copyFile, which streams the bytes with okio and reports any failure to the logger, analytics and
 * crash reporting. The version is read from preferences once, when the manager is built.
 */
package pellevan.saykit.core

import java.io.File
import okio.buffer
import okio.sink
import okio.source

class MigrationManager(serviceLocator: ServiceLocator): CacheLoaderHolder, MigrationServices by serviceLocator {

    /**
     * migrateFrom0To1 sets this field and writes the same value to preferences, which keeps the
     * two in step.
     */
    var storageVersion: Int =
        preferences.getInt("storage_version", 0)

    /**
     * Returns true on success, and false on any throwable, which is reported instead of thrown;
     * use closes both streams.
     */
    fun copyFile(source: File, dest: File): Boolean {
        try {
            val input = source.source()
            input.use {
                // Parent folders are created first so that the sink can open the destination, and
                // a sink opened this way replaces any existing content.
                dest.parentFile?.mkdirs()
                dest.createNewFile()
                val output = dest.sink().buffer()
                output.use {
                    it.writeAll(input)
                }
            }
            return true
        } catch (e: Throwable) {
            val message = "[MigrationManager] Failed to copy the file (${source.path} --> ${dest.path})"
            logger.error(message, e)
            analytics.logEvent("sk_exception", message = message, param1 = e.message)
            crashReporter.crashlytics.recordException(e)
            return false
        }
    }

    /**
     * Concurrent calls on this manager run one at a time, so the version check and the version
     * update can't interleave.
     */
    @Synchronized
    fun migrateFrom0To1() {
        // Any value other than 0 means the migration has already finished, so it returns before
        // touching any files.
        if (storageVersion != 0) return
        logger.info("[MigrationManager][migrateFrom0To1]")
        val dest = fileStore.directory
        val internalDir = context.filesDir
        val externalDir = context.getExternalFilesDir(null)
        // every file is migrated, even when an earlier one failed
        val storageMigrated = migrateFile(dest, internalDir, externalDir, "storage.json", "saykit.json")
        val conversionsMigrated = migrateFile(dest, internalDir, externalDir, "conversions.json", "saykit_conversion_log.txt")
        val impressionsMigrated = migrateFile(dest, internalDir, externalDir, "impressions.json", "saykit_impression_log.txt")
        // All three must succeed, and a pair with no source file counts as a success because
        // migrateFile returns true in that case.
        if (storageMigrated && conversionsMigrated && impressionsMigrated) {
            analytics.logEvent("sk_info", message = "[MigrationManager][migrateFrom0To1] Success")
        } else {
            analytics.logEvent("sk_info", message = "[MigrationManager][migrateFrom0To1] Error")
            // The old files stay and the version stays 0, so a failed migration is tried again.
            return
        }
        // Runs only after every copy succeeded, and removes every file whose name starts with
        // saykit in these directories, not only the three that were migrated.
        deleteSaykitFiles(internalDir)
        externalDir?.run { deleteSaykitFiles(this) }
        storageVersion = 1
        // apply writes the preference in the background, while the field already holds 1, so later
        // calls on this instance return at once.
        preferences.edit().putInt("storage_version", storageVersion).apply()
    }

    /**
     * Copies the newer of the external and internal files; equal timestamps copy the internal one.
     * If neither file exists, there is nothing to move and the result is true.
     */
    fun migrateFile(dest: File, internal: File, external: File?, destName: String, sourceName: String): Boolean {
        val destFile = File(dest, destName)
        // A null external directory and a file that doesn't exist are both treated as no source.
        val externalFile = external?.run { File(this, sourceName).takeIf { it.exists() } }
        val internalFile = File(internal, sourceName).takeIf { it.exists() }
        return when {
            externalFile != null && internalFile != null -> {
                val externalTime = externalFile.lastModified()
                val internalTime = internalFile.lastModified()
                // For example, an external file modified at 2000 ms and an internal one at 1500 ms
                // means the external file is copied.
                when {
                    externalTime > internalTime -> copyFile(externalFile, destFile)
                    internalTime > externalTime -> copyFile(internalFile, destFile)
                    else -> {
                        val message = "[MigrationManager] Files have the same timestamp"
                        logger.warning(message)
                        analytics.logEvent("sk_warning", message = message)
                        copyFile(internalFile, destFile)
                    }
                }
            }
            externalFile != null -> copyFile(externalFile, destFile)
            internalFile != null -> copyFile(internalFile, destFile)
            else -> true
        }
    }

    companion object {
        /**
         * Only the name prefix is checked, case-sensitively; the directory argument is not used.
         */
        fun isSaykitFile(dir: File, filename: String) = filename.startsWith("saykit")

        fun deleteSaykitFiles(file: File) {
            // listFiles returns null when the path is not a readable directory, and then nothing
            // is deleted; the results of delete are ignored.
            file.listFiles { dir, filename ->
                isSaykitFile(dir, filename)
            }?.forEach {
                it?.delete()
            }
        }
    }
}
