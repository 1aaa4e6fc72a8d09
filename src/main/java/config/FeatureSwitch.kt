package config

/** Feature switches of this build. */
object FeatureSwitch {
    /** The shelf's withdraw button shows (it leads to the welfare tab). */
    fun isWithdrawHidden(): Boolean = false

    /** VIP offers (the shelf's VIP banner) show when this build sells VIP. */
    fun isVipEnabled(): Boolean = AppConfig.IS_CHARGEABLE
}
