// Part of the backend stand-in (see BackendServer): the search screen's calls, from data.json's
// books, ranks and categories.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok

object SearchRoutes : Routes {
    private fun child(server: BackendServer, book: Book) = mapOf(
        "id" to book.id, "bookName" to book.name, "coverUrl" to server.url + book.cover, "author" to book.author,
        "intro" to book.intro, "score" to book.score, "tags" to book.tags.map { mapOf("name" to it) },
    )

    override fun install(server: BackendServer) {
        val data = server.data

        // The first rank's books (the header is its top book) and every category as a tag.
        server.route("GET", "api/v1/search/recommend") { _ ->
            val rank = data.ranks.first()
            val books = rank.bookIds.mapNotNull { id -> data.books.firstOrNull { it.id == id } }
            ok(
                mapOf(
                    "books" to mapOf(
                        "name" to books.firstOrNull()?.name.orEmpty(),
                        "list" to books.map { child(server, it) },
                        "rankInfo" to mapOf("title" to rank.name, "rankType" to rank.id),
                    ),
                    "tags" to data.categories.map { mapOf("id" to it.id, "name" to it.name) },
                )
            )
        }

        // Titles containing the keyword (with their book), then authors containing it.
        server.route("GET", "api/v1/search/suggest") { req ->
            val keyword = req.param("keyword").orEmpty().trim()
            if (keyword.isEmpty()) return@route ok(emptyList<Any>())
            val titles = data.books.filter { it.name.contains(keyword) }.map { mapOf("word" to it.name, "book" to child(server, it)) }
            val authors = data.books.map { it.author }.distinct().filter { it.contains(keyword) }.map { mapOf("word" to it) }
            ok(titles + authors)
        }

        // Books whose title or author contains the keyword, pageSize a page from page 1; the first
        // page also lists the categories whose name contains it.
        server.route("GET", "api/v1/search/result") { req ->
            val keyword = req.param("keyword").orEmpty().trim()
            val page = req.param("page")?.toIntOrNull() ?: 1
            val size = req.param("pageSize")?.toIntOrNull() ?: 10
            if (keyword.isEmpty() || page < 1 || size < 1) return@route fail(400, "参数错误")
            val matched = data.books.filter { it.name.contains(keyword) || it.author.contains(keyword) }
            val tags = if (page > 1) emptyList() else data.categories.filter { it.name.contains(keyword) }
                .map { mapOf("id" to it.id, "name" to it.name, "icon" to null) }
            ok(mapOf("list" to matched.drop((page - 1) * size).take(size).map { child(server, it) }, "tags" to tags))
        }
    }
}
