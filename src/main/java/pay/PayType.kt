/*
 * Each constant pairs a drawable icon with the label text its pay row shows.
 */
package pay

import androidx.annotation.DrawableRes
import com.brirarix.qushu.R

/** The pay channel of a product, with the icon and name its row shows. */
enum class PayType(@DrawableRes val icon: Int, val label: String) {
    ALIPAY(R.drawable.ic_pay_alipay, "支付宝"),
    WECHAT(R.drawable.ic_pay_wechat, "微信支付"),
}
