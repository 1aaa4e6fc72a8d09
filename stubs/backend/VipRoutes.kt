// Part of the backend stand-in (see BackendServer): VIP orders, withdrawals and the refund page.
// Products come from home.json's VIP offer. Every order is created unpaid and nothing here pays
// it, so no one becomes VIP and there is nothing to refund. Withdrawals draw on the user's cash.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok
import java.security.MessageDigest

object VipRoutes : Routes {
    /** An order as the server keeps it while it runs. */
    private class Order(val id: String, val product: Map<String, Any?>, val paid: Boolean = false)

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun number(value: Any?): Double = (value as? Number)?.toDouble() ?: value?.toString()?.toDoubleOrNull() ?: 0.0

    override fun install(server: BackendServer) {
        val products = HomeRoutes.data.vip.products
        val orders = ArrayList<Order>()

        // A product on offer through one of its channels → a new unpaid order and what that
        // channel's SDK is given to pay it.
        fun createOrder(req: BackendRequest): okhttp3.mockwebserver.MockResponse {
            val productId = req.param("product_id")?.toIntOrNull()
            val payType = req.param("pay_type").orEmpty()
            val product = products.firstOrNull { number(it["id"]).toInt() == productId }
                ?: return fail(2001, "商品不存在")
            if (payType !in (product["pay_type"] as? List<*>).orEmpty()) return fail(2002, "不支持的支付方式")
            val order = synchronized(orders) { Order("VO" + (100001 + orders.size), product).also { orders += it } }
            val price = product["price"].toString()
            val payParam = if (payType == "wechat") {
                val fields = linkedMapOf(
                    "appid" to "YOUR_WECHAT_APP_ID", "partnerid" to "stand-in", "prepayid" to order.id,
                    "noncestr" to md5(order.id).take(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                    "package" to "Sign=WXPay",
                )
                BackendServer.json(fields + ("sign" to md5(fields.entries.joinToString("&"))))
            } else {
                "out_trade_no=${order.id}&total_amount=$price&subject=${product["title"]}"
            }
            return ok(mapOf("order_id" to order.id, "pay_param" to payParam))
        }
        server.route("POST", "api/v1/order/create", ::createOrder)
        server.route("POST", "api/v1/vip/order", ::createOrder)

        // Cash out of the balance (cash in data.json) of the user the device number names.
        server.route("POST", "api/v1/vip/withdraw") { req ->
            val amount = number(req.param("amount"))
            synchronized(server.data) {
                val users = server.data.users
                val i = users.indexOfFirst { it.userId == req.param("device_number") }
                val balance = users.getOrNull(i)?.cash ?: 0.0
                if (req.param("account").isNullOrEmpty() || amount <= 0.0 || amount > balance) fail(3001, "可提现余额不足")
                else { users[i] = users[i].copy(cash = balance - amount); ok(mapOf("cash_amount" to amount.toString())) }
            }
        }

        // Days and money paid for, from the paid orders.
        server.route("GET", "api/v1/vip/refund") { _ ->
            val paid = synchronized(orders) { orders.filter { it.paid } }
            ok(
                mapOf(
                    "pay_days" to paid.sumOf { number(it.product["num"]).toInt() },
                    "amount" to paid.sumOf { number(it.product["price"]).toInt() },
                    "refund_count" to 0,
                )
            )
        }
    }
}
