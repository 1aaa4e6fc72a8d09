// Part of the backend stand-in (see BackendServer): the settings pages' calls — account and
// security info, login devices, phone verification and binding by SMS code (codes from LoginRoutes'
// SMS gateway), account destruction, feedback and the privacy strategy. Devices and third-party
// bindings come from setting.json beside it.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok
import java.util.UUID

data class DeviceData(val userId: String, val deviceName: String, val loginTime: Long)

data class ThirdData(val userId: String, val platform: String, val bindTime: Long, val nickname: String?)

data class SettingData(val devices: List<DeviceData>, val thirdInfos: List<ThirdData>)

object SettingRoutes : Routes {
    override fun install(server: BackendServer) {
        val text = SettingRoutes::class.java.getResourceAsStream("/backend/setting.json")!!.use { it.readBytes().decodeToString() }
        val setting = BackendServer.moshi.adapter(SettingData::class.java).fromJson(text)!!
        val data = server.data
        // The code in the request must be the last one the SMS gateway sent to that phone.
        fun codeOk(req: BackendRequest, phone: String) =
            req.param("code").let { !it.isNullOrEmpty() && it == LoginRoutes.sentCode(server, phone) }

        server.route("GET", "api/v1/user/privacy_info") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            ok(
                mapOf(
                    "account" to user.userId,
                    "phone" to user.phone.orEmpty(),
                    "devices" to setting.devices.filter { it.userId == user.userId }.map { mapOf("deviceName" to it.deviceName, "loginTime" to it.loginTime) },
                    "thirdInfos" to setting.thirdInfos.filter { it.userId == user.userId }
                        .map { mapOf("platform" to it.platform, "bindTime" to it.bindTime, "nickname" to it.nickname) },
                )
            )
        }

        // Verifying the bound phone: its code gives a ticket for the change.
        server.route("POST", "api/v1/user/phone/check") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            val phone = req.param("phone").orEmpty()
            if (phone.isEmpty() || phone != user.phone) return@route fail(1005, "手机号不是当前绑定的手机号")
            if (!codeOk(req, phone)) return@route fail(1002, "验证码错误")
            ok(UUID.randomUUID().toString())
        }

        server.route("POST", "api/v1/user/phone/bind") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            val phone = req.param("phone").orEmpty()
            if (!codeOk(req, phone)) return@route fail(1002, "验证码错误")
            synchronized(data) {
                if (data.users.any { it.phone == phone && it.userId != user.userId }) return@route fail(1006, "该手机号已绑定其他账号")
                data.users[data.users.indexOf(user)] = user.copy(phone = phone)
            }
            ok(null)
        }

        server.route("POST", "api/v1/user/destroy") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            val phone = req.param("phone").orEmpty()
            if (phone != user.phone.orEmpty() || !codeOk(req, phone)) return@route fail(1002, "验证码错误")
            synchronized(data) { data.users.remove(user) }
            ok(null)
        }

        // The same rules as the help page: a reason of at most 200 characters and a valid phone.
        server.route("POST", "api/v1/feedback") { req ->
            val content = req.param("content").orEmpty().trim()
            val phone = req.param("phone").orEmpty()
            if (content.isEmpty() || content.length > 200) return@route fail(1007, "请填写反馈内容")
            if (!phone.matches(Regex("^[1]\\d{10}|[+]\\d{8,19}$"))) return@route fail(1001, "手机号格式不正确")
            ok(null)
        }

        server.route("POST", "api/v1/user/privacy_strategy") { _ ->
            ok(null)
        }
    }
}
