package pay

import java.io.Serializable

/** What a purchase is for: trace id, scene, and the book and origin it came from. */
class PayParams(
    val traceId: String,
    val scene: PayScene,
    val bookId: String?,
    val origin: String?,
    // Campaign fields the checkouts send with an order (they take PayParams as their order
    // parameter); none of the app's purchase starts sets them.
    val activityId: String? = null,
    val couponId: String? = null,
    val recommendId: String? = null,
    val activityInfo: ActivityInfo? = null,
    val productId: String? = null,
    val packRuleId: String? = null,
) : Serializable {
    /** Where the purchase came from, as the order API names it. */
    val referFrom: String? get() = origin

    /** The scene the purchase started in, as the order API names it. */
    val readPageScene: PayScene get() = scene
}

/** A promotion campaign an order belongs to. */
class ActivityInfo(val promotionActivityId: String?) : Serializable
