package pellevan.saykit.util

import java.io.IOException

/**
 * A request that failed on the network or got an error status.
 */
class NetworkError(message: String, cause: Throwable? = null) : IOException(message, cause)
