/*
 * Lists two compression types, GZIP with id 1 and Brotli with id 2. The static create method maps
 * an id back to a type through the factory companion.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompressionType {
    GZIP(1),
    Brotli(2);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final CompressionTypeFactory Companion = new CompressionTypeFactory();
    /**
     * Numeric id that create uses to look up this constant.
     */
    final int type;

    public static EnumEntries<CompressionType> getEntries() {
        return $ENTRIES;
    }

    public static CompressionType create(int typeId) {
        return Companion.create(typeId);
    }

    CompressionType(int type) {
        this.type = type;
    }
}
