// Part of the backend stand-in (see BackendServer): the reader's and the listening screen's calls
// (a book, its chapter list, a chapter's text, recommendations), from data.json.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok

object ReaderRoutes : Routes {
    private fun detail(book: Book) = mapOf(
        "id" to book.id, "name" to book.name, "author" to book.author, "cover" to book.cover,
        "wordCount" to book.wordCount, "chapterCount" to book.chapters.size,
    )

    override fun install(server: BackendServer) {
        val books = server.data.books
        fun find(req: BackendRequest) = books.firstOrNull { it.id.toString() == req.pathParam("bookId") }

        server.route("GET", "api/v1/reader/book/{bookId}") { req ->
            val book = find(req) ?: return@route fail(404, "书籍不存在")
            ok(detail(book))
        }

        server.route("GET", "api/v1/reader/book/{bookId}/chapters") { req ->
            val book = find(req) ?: return@route fail(404, "书籍不存在")
            ok(book.chapters.mapIndexed { i, c -> mapOf("chapterId" to c.id, "title" to c.title, "index" to i) })
        }

        server.route("GET", "api/v1/reader/book/{bookId}/chapter/{chapterId}") { req ->
            val book = find(req) ?: return@route fail(404, "书籍不存在")
            val i = book.chapters.indexOfFirst { it.id.toString() == req.pathParam("chapterId") }
            if (i < 0) return@route fail(404, "章节不存在")
            val c = book.chapters[i]
            ok(mapOf("chapterId" to c.id, "title" to c.title, "index" to i, "content" to c.content))
        }

        // Books of the same category first, then the others; never the book itself.
        server.route("GET", "api/v1/reader/book/{bookId}/recommend") { req ->
            val book = find(req) ?: return@route fail(404, "书籍不存在")
            val others = books.filter { it.id != book.id }.sortedBy { if (it.categoryId == book.categoryId) 0 else 1 }
            ok(others.map {
                mapOf(
                    "id" to it.id, "bookName" to it.name, "coverUrl" to it.cover, "author" to it.author,
                    "intro" to it.intro, "score" to it.score,
                )
            })
        }
    }
}
