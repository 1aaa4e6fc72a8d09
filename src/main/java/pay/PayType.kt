package pay

/** The pay channel of a product. */
enum class PayType {
    ALIPAY,
    WECHAT,
}
