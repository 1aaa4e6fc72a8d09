// Part of the backend stand-in (see BackendServer): phone sign-in by SMS code, the signed-in
// user's profile and reading preferences.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok
import java.util.Random
import java.util.WeakHashMap

object LoginRoutes : Routes {
    /** What one running server keeps: the last code sent to each phone, each user's chosen tags. */
    private class State {
        val codes = HashMap<String, String>()
        val preferences = HashMap<String, List<Int>>()
    }

    private val states = WeakHashMap<BackendServer, State>()
    private val random = Random()

    /** The code [server] last sent to [phone] (what the SMS would have carried), or null. */
    fun sentCode(server: BackendServer, phone: String): String? = synchronized(states) { states[server]?.codes?.get(phone) }

    private fun userInfo(user: User) = mapOf(
        "userId" to user.userId, "phone" to user.phone, "nickname" to user.nickname, "avatar" to null,
        "gender" to user.gender, "birthday" to user.birthday, "sign" to user.sign,
    )

    override fun install(server: BackendServer) {
        val data = server.data
        val state = State()
        synchronized(states) { states[server] = state }

        // The SMS gateway: a fresh 6-digit code per phone, written to the log as the text message.
        server.route("POST", "api/v1/user/sms_code") { req ->
            val phone = req.param("phone").orEmpty()
            if (!phone.matches(Regex("1\\d{10}"))) return@route fail(1001, "手机号格式不正确")
            val code = String.format("%06d", random.nextInt(1_000_000))
            synchronized(state) { state.codes[phone] = code }
            println("backend: SMS to $phone: $code")
            ok(null)
        }

        // Sign-in with the phone and the code last sent to it; a new phone gets a new account.
        server.route("POST", "api/v1/user/login") { req ->
            val phone = req.param("phone").orEmpty()
            val code = req.param("code").orEmpty()
            val sent = synchronized(state) { state.codes[phone] }
            if (sent == null || sent != code) return@route fail(1002, "验证码错误")
            synchronized(state) { state.codes.remove(phone) }
            val user = synchronized(data) {
                data.users.firstOrNull { it.phone == phone }
                    ?: data.newUser(phone = phone).also { data.users += it }
            }
            ok(userInfo(user))
        }

        server.route("GET", "api/v1/user/info") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            ok(userInfo(user))
        }

        // Changes only the fields sent; the nickname must be 4-24 characters.
        server.route("POST", "api/v1/user/update") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            val nickname = req.param("nickname")
            if (nickname != null && nickname.trim().length !in 4..24) return@route fail(1004, "昵称需要在4-24个字符之内哦")
            val changed = user.copy(
                nickname = nickname?.trim() ?: user.nickname,
                gender = req.param("gender")?.toIntOrNull() ?: user.gender,
                birthday = req.param("birthday") ?: user.birthday,
                sign = req.param("sign") ?: user.sign,
            )
            synchronized(data) { data.users[data.users.indexOf(user)] = changed }
            ok(userInfo(changed))
        }

        // The preference tags are the categories, by sex, with the user's choice.
        server.route("GET", "api/v1/user/preference") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            fun tags(sex: String) = data.categories.filter { it.sex == sex }.map { mapOf("id" to it.id, "name" to it.name) }
            ok(mapOf("male" to tags("male"), "female" to tags("female"), "selected" to synchronized(state) { state.preferences[user.userId].orEmpty() }))
        }

        server.route("POST", "api/v1/user/preference") { req ->
            val user = data.findUser(req.param("userId")) ?: return@route fail(1003, "用户不存在")
            val ids = req.param("tags").orEmpty().split(',').mapNotNull { it.trim().toIntOrNull() }
                .filter { id -> data.categories.any { it.id == id } }
            synchronized(state) { state.preferences[user.userId] = ids }
            ok(mapOf("selected" to ids))
        }
    }
}
