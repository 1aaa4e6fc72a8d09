// Part of the backend stand-in (see BackendServer): the home screen's calls, app update and VIP
// info, from home.json beside it.
package backend

import backend.BackendServer.Companion.ok

data class UpdateData(val latestVersion: String, val minVersion: String, val title: String, val content: String, val url: String)

data class VipData(
    val bannerTitle: String,
    val subBannerTitle: String,
    val content: String,
    val buttonTitle: String,
    val products: List<Map<String, Any?>>,
)

data class HomeData(val update: UpdateData, val vip: VipData)

object HomeRoutes : Routes {
    /** Compares dotted versions number by number ("1.0.10" > "1.0.9"). */
    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    /** home.json: the update and the VIP offer (read-only). */
    val data: HomeData by lazy {
        val text = HomeRoutes::class.java.getResourceAsStream("/backend/home.json")!!.use { it.readBytes().decodeToString() }
        BackendServer.moshi.adapter(HomeData::class.java).fromJson(text)!!
    }

    override fun install(server: BackendServer) {

        // The download address is this server's file route. Up to date → NONE; older than the minimum → FORCE; otherwise NORMAL.
        server.route("GET", "api/v1/app/update") { req ->
            val version = req.param("version").orEmpty()
            val update = data.update
            val type = when {
                compareVersions(version, update.latestVersion) >= 0 -> "NONE"
                compareVersions(version, update.minVersion) < 0 -> "FORCE"
                else -> "NORMAL"
            }
            ok(mapOf("type" to type, "title" to update.title, "content" to update.content, "url" to server.url + update.url))
        }

        // Nobody is VIP here; the offer lists the products; the shelf's banner is FileRoutes' image.
        server.route("GET", "api/v1/vip/info") { _ ->
            val vip = data.vip
            ok(
                mapOf(
                    "status" to 0, "expire_time" to 0, "period_status" to 0, "pay_days" to 0, "refund_count" to 0,
                    "login" to 0, "agreement" to 0, "amount" to 0, "week" to 0, "check" to 0,
                    "product" to vip.products.firstOrNull(), "product_list" to vip.products,
                    "banner_title" to vip.bannerTitle, "sub_banner_title" to vip.subBannerTitle,
                    "content" to vip.content, "button_title" to vip.buttonTitle,
                    "shelf_banner" to server.url + "banners/shelf.png",
                )
            )
        }

        // No subscription to end: it always succeeds.
        server.route("POST", "api/v1/vip/unsubscribe") { _ -> ok(null) }
    }
}
