/*
 * Defines five ad display modes with integer ids from 0 to 4. The static create method maps an id
 * back to a mode through the companion object.
 */
package pellevan.saykit.core;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdDisplayMode {
    Disabled(0),
    Custom(1),
    Splash(2),
    TimerTop(3),
    TimerBottom(4);

    /**
     * Entries list built once from values() and returned unchanged by getEntries.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public static final AdDisplayModeCompanion Companion = new AdDisplayModeCompanion();
    final int id;

    public static EnumEntries<AdDisplayMode> getEntries() {
        return $ENTRIES;
    }

    public static AdDisplayMode create(int id) {
        return Companion.create(id);
    }

    AdDisplayMode(int id) {
        this.id = id;
    }
}
