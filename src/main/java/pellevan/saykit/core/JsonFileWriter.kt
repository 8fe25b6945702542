/*
 * write creates missing parent folders and writes the text to a sibling named with ".tmp" added,
 * such as config.json.tmp. It then renames that file onto the target, and a failed rename deletes
 * the temporary file before throwing.
 */
package pellevan.saykit.core

import java.io.File

/**
 * Writes text through a temporary file, so a failed write leaves the old file whole. Throws on
 * failure.
 */
class JsonFileWriter {
    fun write(file: File, text: String) {
        file.parentFile?.mkdirs()
        val temp = File(file.parentFile, file.name + ".tmp")
        temp.writeText(text)
        if (!temp.renameTo(file)) {
            temp.delete()
            throw java.io.IOException("Cannot write ${file.path}")
        }
    }
}
