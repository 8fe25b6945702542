/*
 * Supplies a factory lambda that builds a new JsonFileWriter each time it is invoked.
 */
package pellevan.saykit.core

/**
 * Creates the [JsonFileWriter] instance.
 */
internal val jsonFileWriterFactory: () -> JsonFileWriter = object : () -> JsonFileWriter {
    override fun invoke(): JsonFileWriter = JsonFileWriter()
}
