// Part of the backend stand-in (see BackendServer): its data, read from data.json beside it.
package backend

data class Chapter(val id: Int, val title: String, val content: String)

data class Book(
    val id: Int,
    val name: String,
    val author: String,
    val cover: String,
    val intro: String,
    val categoryId: Int,
    val tags: List<String>,
    val score: Double,
    val wordCount: Int,
    val finished: Boolean,
    val chapters: List<Chapter>,
)

/** A category; sex is "male" or "female". */
data class Category(val id: Int, val name: String, val sex: String)

data class Rank(val id: Int, val name: String, val bookIds: List<Int>)

/** An account: a device's anonymous one (udid) or a phone user; cash is its withdrawable balance. */
data class User(
    val userId: String,
    val udid: String? = null,
    val phone: String? = null,
    val nickname: String = "",
    val gender: Int = 0,
    val birthday: String? = null,
    val sign: String? = null,
    val cash: Double = 0.0,
)

data class FileEntry(val name: String, val size: Long)

/** What the server knows; the lists are changed while it runs (lock on this object). */
data class BackendData(
    val books: List<Book>,
    val categories: List<Category>,
    val ranks: List<Rank>,
    val users: MutableList<User>,
    val files: List<FileEntry>,
) {
    fun newUser(udid: String? = null, phone: String? = null): User = User(userId = (100001 + users.size).toString(), udid = udid, phone = phone)

    fun findUser(userId: String?) = synchronized(this) { users.firstOrNull { it.userId == userId } }

    companion object {
        /** A fresh copy of data.json (from the classpath). */
        fun load(): BackendData {
            val text = BackendData::class.java.getResourceAsStream("/backend/data.json")!!.use { it.readBytes().decodeToString() }
            return BackendServer.moshi.adapter(BackendData::class.java).fromJson(text)!!
        }
    }
}
