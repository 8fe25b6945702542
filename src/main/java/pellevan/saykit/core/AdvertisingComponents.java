/*
 * Supplies a logger, counter storage and an advertising id manager.
 */
package pellevan.saykit.core;

import pellevan.shared.manager.AdvertisingIdManager;

public interface AdvertisingComponents {
    Logger getLogger();

    CounterState getStorage();

    AdvertisingIdManager getAdvertisingIdManager();
}
