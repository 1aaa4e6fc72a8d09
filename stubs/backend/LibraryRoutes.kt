// Part of the backend stand-in (see BackendServer): the library's, leaderboards' and categories'
// calls, built from data.json's books, ranks and categories and library.json's page layouts.
package backend

import backend.BackendServer.Companion.fail
import backend.BackendServer.Companion.ok

data class LibraryTab(val key: String, val title: String)

/** One row of a library page: its style and what it shows (books, ranks or categories by id). */
data class LibraryRow(
    val style: String,
    val title: String? = null,
    val books: List<Int> = emptyList(),
    val rank: Int? = null,
    val ranks: List<Int> = emptyList(),
    val categories: List<Int> = emptyList(),
)

data class CategoryGroup(val id: Int, val sex: String, val name: String, val categories: List<Int>)

data class LibraryData(
    val libraryTabs: List<LibraryTab>,
    val pages: Map<String, List<LibraryRow>>,
    val checked: List<Int>,
    val categoryTabs: List<LibraryTab>,
    val categoryGroups: List<CategoryGroup>,
)

object LibraryRoutes : Routes {
    override fun install(server: BackendServer) {
        val text = LibraryRoutes::class.java.getResourceAsStream("/backend/library.json")!!.use { it.readBytes().decodeToString() }
        val lib = BackendServer.moshi.adapter(LibraryData::class.java).fromJson(text)!!
        val data = server.data

        fun book(b: Book) = mapOf(
            "id" to b.id, "bookName" to b.name, "coverUrl" to b.cover, "author" to b.author, "intro" to b.intro,
            "score" to b.score, "tags" to b.tags.map { mapOf("name" to it) },
            // A score of 9 or more highlights the line.
            "ext" to mapOf("desc" to b.intro, "descStyle" to if (b.score >= 9.0) 1 else 0),
        )
        fun books(ids: List<Int>) = ids.mapNotNull { id -> data.books.find { it.id == id } }.map(::book)
        fun rankBooks(id: Int) = books(data.ranks.find { it.id == id }?.bookIds.orEmpty())
        fun categoryBooks(id: Int) = data.books.filter { it.categoryId == id }.map(::book)
        fun more(rankId: Int?) = data.ranks.find { it.id == rankId }?.let { mapOf("title" to it.name, "filterParent" to it.id) }

        // The tabs' sections come with the books of their first tab only; a tab pick loads its own.
        fun tabSection(id: String, title: String, first: Boolean, books: () -> List<Any>, rankId: Int?) =
            mapOf("title" to title, "section" to mapOf(
                "id" to id, "title" to title, "moreLink" to rankId?.let { "rank/$it" }, "moreUrl" to more(rankId),
                "books" to if (first) books() else emptyList<Any>(),
            ))

        fun row(r: LibraryRow): Map<String, Any?> = when {
            r.ranks.isNotEmpty() -> mapOf("style" to r.style, "title" to r.title, "children" to r.ranks.mapIndexedNotNull { i, id ->
                data.ranks.find { it.id == id }?.let { tabSection("rank-$id", it.name, i == 0, { rankBooks(id) }, id) }
            })
            r.categories.isNotEmpty() -> mapOf("style" to r.style, "title" to r.title, "children" to r.categories.mapIndexedNotNull { i, id ->
                data.categories.find { it.id == id }?.let { tabSection("category-$id", it.name, i == 0, { categoryBooks(id) }, null) }
            })
            else -> mapOf("style" to r.style, "title" to r.title, "section" to if (r.books.isEmpty()) null else mapOf(
                "id" to "", "title" to r.title, "moreLink" to r.rank?.let { "rank/$it" }, "moreUrl" to more(r.rank), "books" to books(r.books),
            ))
        }

        server.route("GET", "api/v1/library/tabs") { _ -> ok(lib.libraryTabs) }

        server.route("GET", "api/v1/library/page") { req ->
            val rows = lib.pages[req.param("key")] ?: return@route fail(404, "no such page")
            ok(rows.map(::row))
        }

        // A section named "rank-<id>" or "category-<id>".
        server.route("GET", "api/v1/library/section") { req ->
            val id = req.param("id").orEmpty()
            val n = id.substringAfter('-').toIntOrNull() ?: return@route fail(404, "no such section")
            when {
                id.startsWith("rank-") -> ok(rankBooks(n))
                id.startsWith("category-") -> ok(categoryBooks(n))
                else -> fail(404, "no such section")
            }
        }

        server.route("GET", "api/v1/library/checked") { _ ->
            ok(books(lib.checked).map { mapOf("style" to "style-single-column", "book" to it) })
        }

        server.route("GET", "api/v1/rank/list") { _ -> ok(data.ranks.map { mapOf("id" to it.id, "name" to it.name) }) }

        server.route("GET", "api/v1/rank/books") { req ->
            val id = req.param("rank_type")?.toIntOrNull()
            if (data.ranks.none { it.id == id }) fail(404, "no such rank") else ok(rankBooks(id!!))
        }

        server.route("GET", "api/v1/category/tabs") { _ -> ok(lib.categoryTabs) }

        server.route("GET", "api/v1/category/list") { req ->
            val sex = req.param("key")
            ok(lib.categoryGroups.filter { it.sex == sex }.map { g ->
                mapOf("id" to g.id, "style" to g.sex, "name" to g.name, "items" to g.categories.mapNotNull { id ->
                    data.categories.find { it.id == id }?.let { c ->
                        mapOf("id" to c.id, "style" to g.sex, "name" to c.name,
                            "pic" to data.books.firstOrNull { it.categoryId == c.id }?.cover.orEmpty(), "color" to "",
                            "url" to mapOf("id" to c.id, "name" to c.name))
                    }
                })
            })
        }

        // Page [page] (from 1) of [size] books of category [id].
        server.route("GET", "api/v1/category/books") { req ->
            val id = req.param("id")?.toIntOrNull() ?: return@route fail(400, "no category")
            if (data.categories.none { it.id == id }) return@route fail(404, "no such category")
            val page = (req.param("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val size = (req.param("size")?.toIntOrNull() ?: 20).coerceAtLeast(1)
            ok(categoryBooks(id).drop((page - 1) * size).take(size))
        }
    }
}
