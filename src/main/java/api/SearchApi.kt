package api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.search.SearchRecommendModel
import com.brirarix.reader.model.search.SearchResultPage
import com.brirarix.reader.model.search.SearchSuggestionModel
import retrofit2.http.GET
import retrofit2.http.Query

/** The search screen's calls. */
interface SearchApi {
    /** The recommended books and tags of the search page. */
    @GET("api/v1/search/recommend")
    suspend fun recommend(): HttpResult<SearchRecommendModel>

    /** Suggestions for what is being typed. */
    @GET("api/v1/search/suggest")
    suspend fun suggest(@Query("keyword") keyword: String): HttpResult<List<SearchSuggestionModel>>

    /** Page [page] (from 1) of the books matching [keyword], [pageSize] a page. */
    @GET("api/v1/search/result")
    suspend fun search(
        @Query("keyword") keyword: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
    ): HttpResult<SearchResultPage>
}
