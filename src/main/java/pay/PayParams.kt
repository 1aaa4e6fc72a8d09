package pay

import java.io.Serializable

/** What a purchase is for: trace id, scene, and the book and origin it came from. */
class PayParams(
    val traceId: String,
    val scene: PayScene,
    val bookId: String?,
    val origin: String?,
) : Serializable
