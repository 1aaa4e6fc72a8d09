/*
 * Declares the library and category page models and the LibraryApi Retrofit interface, whose
 * suspend calls answer HttpResult. A page flows from tabs to pages: libraryTabs or categoryTabs
 * give LibraryTab keys, and libraryPage or categories load by that key. Lists of books then come
 * from a section id, a rank type or a category id. orThrow turns any HttpResult into plain data:
 * Success yields data, and Failure throws an IOException whose message is the code and message
 * joined by a space, e.g. code 500 with message "busy" gives "500 busy".
 */
package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.bookcategory.BookCategoryItemTagModel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import retrofit2.http.GET
import retrofit2.http.Query

/** A tab of the library or category pager: the [key] its page loads by, and its [title]. */
data class LibraryTab(val key: String, val title: String)

/** A leaderboard. */
data class RankTab(val id: Int, val name: String)

/** A group of categories (a side tag of the category page) and its [items]. */
data class CategoryGroup(val id: Int, val style: String, val name: String, val items: List<CategoryItem>)

/**
 * One category of a group; its url field holds a BookCategoryItemTagModel rather than a string.
 */
data class CategoryItem(
    val id: Int,
    val style: String,
    val name: String,
    val pic: String,
    val color: String,
    val url: BookCategoryItemTagModel,
)

/** The library's, leaderboards' and categories' calls. */
interface LibraryApi {
    /**
     * The library pager's tabs; each tab's key is what libraryPage takes.
     */
    @GET("api/v1/library/tabs")
    suspend fun libraryTabs(): HttpResult<List<LibraryTab>>

    /** The sections of library page [key]. */
    @GET("api/v1/library/page")
    suspend fun libraryPage(@Query("key") key: String): HttpResult<List<BookLibraryItemModel>>

    /** The books of section [id]. */
    @GET("api/v1/library/section")
    suspend fun sectionBooks(@Query("id") id: String): HttpResult<List<BookLibraryChildModel>>

    @GET("api/v1/library/checked")
    suspend fun checked(): HttpResult<List<BookLibraryItemModel>>

    @GET("api/v1/rank/list")
    suspend fun ranks(): HttpResult<List<RankTab>>

    @GET("api/v1/rank/books")
    suspend fun rankBooks(@Query("rank_type") rankType: Int): HttpResult<List<BookLibraryChildModel>>

    @GET("api/v1/category/tabs")
    suspend fun categoryTabs(): HttpResult<List<LibraryTab>>

    /**
     * The category groups for a category tab, looked up by that tab's key.
     */
    @GET("api/v1/category/list")
    suspend fun categories(@Query("key") key: String): HttpResult<List<CategoryGroup>>

    /**
     * One page of a category's books, with page number and page size sent as query parameters.
     */
    @GET("api/v1/category/books")
    suspend fun categoryBooks(@Query("id") id: Int, @Query("page") page: Int, @Query("size") size: Int): HttpResult<List<BookLibraryChildModel>>
}

/** The answer's data; a failure is thrown as an IOException with the backend's message. */
fun <T> HttpResult<T>.orThrow(): T = when (this) {
    is HttpResult.Success -> data
    is HttpResult.Failure -> throw java.io.IOException("$code $message")
}
