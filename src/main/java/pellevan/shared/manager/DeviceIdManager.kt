/*
 * Callers replace the random value by assigning a stored id.
 */
package pellevan.shared.manager

import java.util.UUID

/**
 * The device id: a new random id until a stored one is set.
 */
class DeviceIdManager {
    var value: String = UUID.randomUUID().toString()
}
