/*
 * Maps a numeric type id to Brotli or GZIP, returning null for any other id.
 */
package pellevan.saykit.core

class CompressionTypeFactory {
    fun create(typeId: Int): CompressionType? = when (typeId) {
        CompressionType.Brotli.type -> CompressionType.Brotli
        CompressionType.GZIP.type -> CompressionType.GZIP
        else -> null
    }
}
