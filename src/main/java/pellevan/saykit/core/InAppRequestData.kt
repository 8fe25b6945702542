package pellevan.saykit.core

/**
 * The fields of the host's purchase JSON that the SDK tracks.
 */
class InAppRequestData(
    val currency: String = "",
    val price: Float = 0f,
    val transaction_id: String = "",
)
