/*
 * Robolectric tests of the search screen, whose fragment_container holds a recommend, suggestion
 * or result page depending on input and actions. The tests type text, tap rows and check the
 * reader or fragment intents each tap queues on the shadow application. The data comes from the
 * BackendRule's server, and one paging test starts its own server with extra books. setUp clears
 * the stored search history and SearchResultViewHolder's static keyword, since both outlive a
 * single test.
 */
package com.brirarix.reader.ui.search

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendData
import backend.BackendServer
import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.search.recommend.SearchRecommendFragment
import com.brirarix.reader.ui.search.result.SearchResultFragment
import com.brirarix.reader.ui.search.result.SearchResultViewHolder
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import kotlinx.coroutines.runBlocking
import launcher.ReadOriginLauncher
import navigation.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import com.brirarix.reader.idleUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import shelf.ShelfBookEntity
import shelf.ShelfRepository
import storage.KvStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    /**
     * Its server supplies the books, tags and suggestions that the assertions name.
     */
    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // Clears the stored history, so the history checks see only keywords from the current
        // test.
        KvStore.mmkv.putString("search_history", null)
        // A static field shared by every result row, reset so one test's keyword cannot carry into
        // another.
        SearchResultViewHolder.keyword = ""
    }

    /** Opens search the way the app does (SearchActivity.start). */
    private fun openSearch(): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        SearchActivity.start(app)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /** Opens search as a user does: home, its 分类 tab, the search icon. */
    private fun openSearchFromCategoryTab(): SearchActivity {
        val app = RuntimeEnvironment.getApplication()
        HomeContainerActivity.Launcher.start(app, null)
        // Home is built from its own launcher intent, and the looper is idled after each step so
        // tab changes take effect.
        val home = Robolectric.buildActivity(HomeContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.tab_category).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.search_view).performClick()
        // Other activities may have been queued on the way, so intents are pulled until one
        // targets SearchActivity. If none does, the sequence ends at null and first() throws.
        val intent = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == SearchActivity::class.java.name }
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /**
     * Search waits use a bound of 300, tighter than the login tests use.
     */
    private fun until(done: () -> Boolean) = idleUntil(300, done)

    private fun SearchActivity.page() = supportFragmentManager.findFragmentById(R.id.fragment_container)

    /**
     * Collects the text of every TextView under the list's attached children, depth-first in view
     * order. Rows that are not attached are skipped.
     */
    private fun RecyclerView.texts(): List<String> =
        (0 until childCount).flatMap { texts(getChildAt(it)) }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Throws a ClassCastException unless the page is already the result fragment, so callers wait
     * for that first.
     */
    private fun SearchActivity.results() = (page() as SearchResultFragment).binding

    @Test
    fun typingSuggestsSearchingListsTheBookATapReadsItAndTheKeywordIsRemembered() {
        val search = openSearchFromCategoryTab()
        search.binding.searchInput.setText("青云")
        // "青云" brings up the suggestion page, whose list must offer "青云剑歌".
        until { (search.page() as? SearchSuggestionFragment)?.binding?.suggestionList?.texts()?.contains("青云剑歌") == true }

        search.binding.searchView.performClick()
        // The search finds one book, whose row shows "北山客". Tapping it opens the reader for book
        // 1001 with source SEARCH_RESULT.
        until { search.page() is SearchResultFragment && search.results().recyclerView.childCount == 1 }
        val row = search.results().recyclerView.getChildAt(0)
        assertTrue(texts(row).contains("北山客"))

        row.performClick()
        val reader = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(1001, reader.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        assertEquals("SEARCH_RESULT", reader.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))

        // A fresh search screen lists the earlier keyword as its only history entry.
        val again = openSearch()
        until { again.page() is SearchRecommendFragment }
        val history = (again.page() as SearchRecommendFragment).binding.historyLayout
        until { history.list.childCount == 1 }
        assertEquals(View.VISIBLE, history.root.visibility)
        assertEquals(listOf("青云"), history.list.texts())
    }

    @Test
    fun shelfBooksMatchingTheTextShowThreeUntilExpandedAndATapReadsOne() {
        runBlocking {
            // Four shelf books contain the text. The fifth constructor value is 1000 + i, so book
            // 3003 gets the highest value, 1003.
            listOf(1001 to "青云剑歌", 3001 to "青云续一", 3002 to "青云续二", 3003 to "青云续三").forEachIndexed { i, (id, name) ->
                ShelfRepository.addToShelf(ShelfBookEntity(name, null, "北山客", id, 1000L + i, 3, 100), "test")
            }
        }
        val search = openSearch()
        search.binding.searchInput.setText("青云")
        val page = { search.page() as SearchSuggestionFragment }
        // Only 3 rows show at first, and the expand label carries the full count of 4.
        until { search.page() is SearchSuggestionFragment && page().binding.shelfList.childCount == 3 }
        assertEquals("展开全部书架书籍（4）", page().binding.expandTextView.text.toString())

        page().binding.expandLayout.performClick()
        until { page().binding.shelfList.childCount == 4 }
        // Expanding shows all 4 rows, switches the label to "收起" and turns the arrow to 180
        // degrees.
        assertEquals("收起", page().binding.expandTextView.text.toString())
        assertEquals(180f, page().binding.expandArrowView.rotation)

        page().binding.shelfList.getChildAt(0).performClick()
        val reader = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The top row is 3003, the book with the highest value, not 1001. The reader opens it with
        // source BOOKSHELF.
        assertEquals(3003, reader.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        assertEquals("BOOKSHELF", reader.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))
    }

    @Test
    fun theRankedBlockOpensItsLeaderboardAndAResultTagItsCategory() {
        val app = RuntimeEnvironment.getApplication()
        val search = openSearch()
        val rank = { (search.page() as SearchRecommendFragment).binding.bookLayout.rankView }
        // The recommend page shows its ranked block as "热门榜". A tap opens
        // FullLeaderboardTabFragment inside FragmentContainerActivity.
        until { rank().visibility == View.VISIBLE }
        assertEquals("热门榜", rank().text.toString())
        rank().performClick()
        assertEquals(FullLeaderboardTabFragment::class.java.name,
            shadowOf(app).nextStartedActivity.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT))

        search.search("仙侠", fromType = "7")
        // The search for "仙侠" yields exactly one category tag, and tapping it opens
        // ClassifyFragment with ARG_ID 11.
        until { search.results().tagList.childCount == 1 }
        val tag = search.results().tagList.getChildAt(0)
        // The tag has no icon: the failed load hides it.
        until { tag.findViewById<View>(R.id.iv_tag_icon).visibility == View.GONE }
        tag.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ClassifyFragment::class.java.name, opened.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT))
        assertEquals(11, opened.getBundleExtra(FragmentContainerActivity.EXTRA_ARGS)!!.getInt(ClassifyFragment.ARG_ID))
    }

    @Test
    fun nothingFoundShowsTheEmptyViewAndTheFindBookRequest() {
        val search = openSearch()
        search.search("没有这本书", fromType = "7")
        // With no match, the find-book entry, the empty layout and a list with no rows all show
        // together.
        until { search.results().findBookView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, search.results().emptyLayout.visibility)
        assertEquals(0, search.results().recyclerView.childCount)
    }

    @Test
    fun theEndOfAFullPageLoadsTheNextPage() {
        // Twelve books match: a full first page of ten, then two more.
        val data = BackendData.load().let { d -> d.copy(books = d.books + (1..11).map { d.books[0].copy(id = 3000 + it, name = "青云续$it") }) }
        val server = BackendServer(data).start()
        // The app is pointed at this server. The server is shut down in finally even if a wait
        // fails.
        BaseHttpApiService.baseUrl = server.url
        try {
            val search = openSearch()
            search.search("青云", fromType = "7")
            val adapter = { (search.page() as SearchResultFragment).adapter }
            // The first page stops at PAGE_SIZE items, as the comment's "ten" requires. Scrolling
            // to its last row loads the remaining two, for 12 in all.
            until { search.page() is SearchResultFragment && adapter().itemCount == SearchResultFragment.PAGE_SIZE }
            search.results().recyclerView.scrollToPosition(SearchResultFragment.PAGE_SIZE - 1)
            until { adapter().itemCount == 12 }
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun findBookAsksForTextThenSubmitsAndCloses() {
        val search = openSearch()
        search.search("没有这本书", fromType = "7")
        until { search.results().findBookView.visibility == View.VISIBLE }
        search.results().findBookView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The request dialog is added to the result page's child manager under the tag
        // "FindBookInputDialogFragment".
        val dialog = (search.page() as SearchResultFragment).childFragmentManager
            .findFragmentByTag("FindBookInputDialogFragment") as FindBookInputDialogFragment

        dialog.getBinding().submitView.performClick()
        // Submitting empty input only shows a toast, and the dialog stays open.
        assertEquals("请填写书籍相关信息", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isAdded)

        // Padded text is accepted, shows the success toast and closes the dialog.
        dialog.getBinding().bookInfoInput.setText("  山海经  ")
        dialog.getBinding().submitView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theHintFlipsToTheNextRecommendedBookEverySevenSecondsAndAnEmptySearchSearchesIt() {
        val search = openSearch()
        val flip = search.binding.flipView
        // Robolectric never reports the activity's window visible: the test does, as the system would.
        search.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        until { flip.texts.isNotEmpty() && flip.visibility == View.VISIBLE }
        assertEquals(0, flip.flipIndex)
        assertEquals(flip.texts[0], (flip.currentView as TextView).text)

        // Each 7 seconds of looper time moves the shown hint one index on, from 0 to 1 to 2, and
        // the current view shows that text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(1, flip.flipIndex)
        assertEquals(flip.texts[1], (flip.currentView as TextView).text)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(2, flip.flipIndex)

        // Searching with the input empty searches the hint on show.
        search.binding.searchView.performClick()
        // With the input empty, a search copies the hint on show (index 2) into the input and
        // opens the result page, which then fills with rows.
        assertEquals(flip.texts[2].toString(), search.binding.searchInput.text.toString())
        assertTrue(search.page() is SearchResultFragment)
        until { search.results().recyclerView.childCount > 0 }
    }
}
