package pay

/** Where a purchase started. */
enum class PayScene {
    HOME_POPUP,
}
