/*
 * Robolectric tests drive the home screen into the library and category tabs. They wait for pages
 * filled from the BackendRule server, tap rows and check the intents those taps start. startHome
 * builds the activity from the intent its Launcher records. openTab clicks a tab and polls the tab
 * host's child fragments for the page. libraryPage then waits for a resumed index page that
 * already has items. Failure tests point BaseHttpApiService.baseUrl at a missing path, and
 * reconnect restores the server URL before pressing retry; the last test wires a paged adapter and
 * load-state footer by hand.
 */
package com.brirarix.reader.ui.booklibrary

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reader.callbacks.InitFactory
import com.brirarix.reader.recycler.CommonLoadStateAdapter
import com.brirarix.reader.view.padingloader.LoadState
import com.brirarix.reader.view.padingloader.adapter.BasePageDiffAdapter
import paging.PageComposite
import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment
import com.brirarix.reader.ui.booklibrary.adapter.BookStoreHighViewHolder
import com.brirarix.reader.ui.booklibrary.adapter.BookStoreTagCategoryViewHolder
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardPageFragment
import com.brirarix.reader.ui.fullleaderboard.FullLeaderboardTabFragment
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.search.SearchActivity
import launcher.ReadOriginLauncher
import navigation.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import com.brirarix.reader.idleUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.KvStore

@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * Supplies the backend server whose URL the failure tests swap in and out of
     * BaseHttpApiService.baseUrl.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * A getter, so every use reads the application of the Robolectric environment running the
     * current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // green_mode true would make home show the green page instead of the tab host, so each
        // test starts with it off; the green mode test turns it on itself.
        KvStore.mmkv.putBoolean("green_mode", false)
        // launchOptions lives on the companion and outlives a test, so a bundle left behind would
        // steer the next tab host.
        HomeTabHostFragment.launchOptions.bundle = null
    }

    /**
     * Every wait for asynchronous loading in this class goes through idleUntil with the fixed
     * argument 500.
     */
    private fun until(done: () -> Boolean) = idleUntil(500, done)

    private fun startHome(): HomeContainerActivity {
        // Launcher.start only records the intent on the shadow application, so the activity is
        // built from nextStartedActivity and receives exactly what the launcher put in it.
        HomeContainerActivity.Launcher.start(app, null)
        // Idling the main looper after setup runs the work setup posted, such as the first tab's
        // fragment transaction.
        return Robolectric.buildActivity(HomeContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** Taps home tab [tabId] and returns its page. */
    private inline fun <reified F : Fragment> HomeContainerActivity.openTab(tabId: Int): F {
        // The page is added to the host's child fragment manager under its class name as tag, and
        // not at once, so it is polled for below.
        findViewById<View>(tabId).performClick()
        val host = supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeTabHostFragment
        lateinit var page: F
        // The lambda assigns page as a side effect and turns true only once the fragment is found;
        // the reified F makes both the tag and the cast match the requested class.
        until { host.childFragmentManager.findFragmentByTag(F::class.java.name)?.let { page = it as F } != null }
        return page
    }

    /** The library tab's current index page once its sections have loaded. */
    private fun HomeContainerActivity.libraryPage(): IndexBookLibraryPageFragment {
        // Opening the library tab yields its tab fragment; the index page inside it loads its
        // sections separately.
        val tab = openTab<BookLibraryTabFragment>(R.id.tab_library)
        lateinit var page: IndexBookLibraryPageFragment
        until {
            // The tab can hold more than one index page, so the wait takes the first one that is
            // resumed and already has items, which is the page on screen after its sections
            // arrived.
            tab.childFragmentManager.fragments.filterIsInstance<IndexBookLibraryPageFragment>().firstOrNull { it.isResumed && it.adapter.itemCount > 0 }
                ?.let { page = it } != null
        }
        return page
    }

    /**
     * Every caller uses this view after libraryPage has returned, so requireView does not throw.
     */
    private fun IndexBookLibraryPageFragment.list() = requireView().findViewById<RecyclerView>(R.id.recycler_view)

    /** The activity started last, built and set up. */
    private inline fun <reified A : FragmentActivity> started(): A =
        Robolectric.buildActivity(A::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * Pops the next started intent, so it must follow the click that opened the reader, and checks
     * its component, book id and source.
     */
    private fun assertReaderOpened(bookId: Int, source: String) {
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(BookReaderActivity::class.java.name, intent.component?.className)
        // getIntExtra falls back to 0, so a missing id fails the comparison instead of throwing.
        assertEquals(bookId, intent.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        assertEquals(source, intent.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))
    }

    @Test
    fun libraryTabShowsTheSectionsAndABookTapOpensTheReader() {
        val page = startHome().libraryPage()
        // The style list is compared in server order, so any reordering of sections by the page
        // would fail this test.
        val styles = page.adapter.items.map { (it as BookLibraryItemModel).style }
        assertEquals(
            listOf("style-high", "style-double-column", "style-guess-banner", "style-rank-list", "style-tag-category", "style-single-column", "style-audio-banner"),
            styles,
        )
        // Position 6 holds style-audio-banner, which gets the item_unsupported view type while
        // still counting as one of the seven items.
        assertEquals(R.layout.item_unsupported, page.adapter.getItemViewType(6))
        // Position 0 is the style-high section, whose holder exposes the book name, rating and
        // click area through its binding.
        val high = page.list().findViewHolderForAdapterPosition(0) as BookStoreHighViewHolder
        assertEquals("青云剑歌", high.binding.txtBookName.text)
        assertEquals("9.1分", high.binding.txtRatingNum.text)
        high.binding.bookSingleLayout.performClick()
        // Taps in the library sections report the source string BOOK_LIBRARY.
        assertReaderOpened(1001, "BOOK_LIBRARY")
    }

    @Test
    fun moreOpensTheFullLeaderboardWhoseBookOpensFromTheRankPage() {
        val page = startHome().libraryPage()
        (page.list().findViewHolderForAdapterPosition(0) as BookStoreHighViewHolder).binding.moreView.performClick()
        // The more view of the style-high section starts a FragmentContainerActivity that hosts
        // the full leaderboard tab.
        val board = started<FragmentContainerActivity>()
        val tab = board.supportFragmentManager.findFragmentById(R.id.fragment_container) as FullLeaderboardTabFragment
        assertEquals("热门榜", tab.requireView().findViewById<TextView>(R.id.title_view).text)
        lateinit var rank: FullLeaderboardPageFragment
        // Same pattern as libraryPage: wait for a resumed rank page whose adapter has rows.
        until {
            tab.childFragmentManager.fragments.filterIsInstance<FullLeaderboardPageFragment>()
                .firstOrNull { it.isResumed && it.adapter.itemCount > 0 }?.let { rank = it } != null
        }
        // The leaderboard reached from this section opens on rank type 1.
        assertEquals(1, rank.rankType)
        assertEquals(4, rank.adapter.itemCount)
        // Holders exist only after layout, so position 1 is waited for before it is clicked.
        until { rank.binding.recyclerColumnPageView.findViewHolderForAdapterPosition(1) != null }
        rank.binding.recyclerColumnPageView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A rank row opens book 1005 with the BOOK_RANK_LANDING_PAGE source, not the library's.
        assertReaderOpened(1005, "BOOK_RANK_LANDING_PAGE")
    }

    @Test
    fun aTagPickLoadsThatTagsBooks() {
        val page = startHome().libraryPage()
        // Position 4 is style-tag-category; the list is scrolled there because rows off screen
        // have no view holder.
        page.list().scrollToPosition(4)
        lateinit var tags: BookStoreTagCategoryViewHolder
        // The safe cast covers passes where position 4 has no holder yet.
        until { (page.list().findViewHolderForAdapterPosition(4) as? BookStoreTagCategoryViewHolder)?.let { tags = it } != null }
        // Before any pick, the row's inner book list shows a single book.
        assertEquals(1, tags.binding.recyclerView.adapter!!.itemCount)
        // Position 1 of the tab strip is the second tag; tapping it starts the tag's load.
        tags.binding.tabRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The pick loads tag 科幻's books from the stand-in and redraws the row with them.
        until {
            // The holder is looked up again on every pass, because the row can be rebound after
            // the load and the safe calls cover the moments before it is laid out.
            val row = page.list().findViewHolderForAdapterPosition(4) as? BookStoreTagCategoryViewHolder
            row?.binding?.recyclerView?.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.title_view)?.text == "星海归途"
        }
        // The pick is also stored as selectedIndex in the section model, so rebinding the row
        // keeps the chosen tag.
        assertEquals(1, (page.adapter.items[4] as BookLibraryItemModel).selectedIndex)
    }

    /** Clicks the shown reconnect control of [stateView] once it shows. */
    private fun reconnect(stateView: View) {
        // findViewsWithText appends matches, so the list is cleared on each pass to keep views
        // from earlier passes out.
        val views = ArrayList<View>()
        until {
            views.clear()
            stateView.findViewsWithText(views, app.getString(R.string.empty_view_reconnect), View.FIND_VIEWS_WITH_TEXT)
            // Only shown matches count, because the state view may hold the same text in hidden
            // layouts.
            views.any { it.isShown }
        }
        // The URL is restored only after the error is on screen, so the failure is really shown
        // first and the retry then reaches the working server.
        BaseHttpApiService.baseUrl = backend.server.url
        views.first { it.isShown }.performClick()
    }

    @Test
    fun aFailedLibraryPageShowsTheErrorAndItsReconnectLoadsIt() {
        val page = startHome().libraryPage()
        // Emptying the adapter leaves the page without rows, so the failed refresh shows the state
        // view.
        page.adapter.setItems(emptyList())
        BaseHttpApiService.baseUrl = backend.url("missing/")
        page.refresh()
        reconnect(page.stateView)
        // 7 is the number of sections the library page loads from the backend.
        until { page.adapter.itemCount == 7 }
        // After a successful reload the state view is hidden again.
        assertEquals(View.GONE, page.stateView.visibility)
    }

    @Test
    fun categoryTabShowsTheCategoriesAndAnItemOpensItsBooks() {
        val tab = startHome().openTab<BookCategoryTabFragment>(R.id.tab_category)
        lateinit var page: BookCategoryStyleSexFragment
        until {
            tab.childFragmentManager.fragments.filterIsInstance<BookCategoryStyleSexFragment>()
                .firstOrNull { it.isResumed && (it.binding.contentRecyclerView.adapter?.itemCount ?: 0) > 0 }?.let { page = it } != null
        }
        val grid = page.binding.contentRecyclerView
        // The category grid has 5 items and the tag strip 2.
        assertEquals(5, grid.adapter!!.itemCount)
        assertEquals(2, page.binding.tagRecyclerView.adapter!!.itemCount)
        until { grid.findViewHolderForAdapterPosition(1) != null }
        // Position 1 of the grid is the category the next screen is expected to show as its title.
        assertEquals("仙侠", grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.title_view).text)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The grid tap starts a FragmentContainerActivity hosting ClassifyFragment for that
        // category.
        val list = started<FragmentContainerActivity>()
        val classify = list.supportFragmentManager.findFragmentById(R.id.fragment_container) as ClassifyFragment
        val rows = classify.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        until { rows.findViewHolderForAdapterPosition(0) != null }
        assertEquals("仙侠", classify.requireView().findViewById<TextView>(R.id.title_view).text)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // A book in a category list still reports BOOK_LIBRARY as its source.
        assertReaderOpened(1001, "BOOK_LIBRARY")

        // The search icon opens search.
        tab.requireView().findViewById<View>(R.id.search_view).performClick()
        // The search view on the category tab starts SearchActivity.
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aFailedCategoryListReloadsFromItsStateView() {
        val home = startHome()
        // The URL is broken before the list starts, so its first load fails and the state view
        // offers reconnect.
        BaseHttpApiService.baseUrl = backend.url("missing/")
        // ClassifyFragment.start takes the activity, the value 21 and the category title.
        ClassifyFragment.start(home, 21, "古言")
        val activity = started<FragmentContainerActivity>()
        val classify = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as ClassifyFragment
        reconnect(classify.stateView)
        val rows = classify.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // After the reconnect the category list shows 2 books from the backend.
        until { rows.adapter!!.itemCount == 2 }
        assertEquals(View.GONE, classify.stateView.visibility)
        // Back leaves the list.
        classify.requireView().findViewById<View>(R.id.back_view).performClick()
        // The back view finishes the hosting activity rather than popping a fragment.
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun greenModeConfirmTurnsItOffAndRestartsHome() {
        // With green mode on, home shows GreenModePageFragment in place of the tab host.
        KvStore.mmkv.putBoolean("green_mode", true)
        val home = startHome()
        val green = home.supportFragmentManager.findFragmentById(R.id.fragment_container) as GreenModePageFragment
        // The green page is ready once its adapter holds 3 items.
        until { green.adapter.itemCount == 3 }
        green.binding.exitView.performClick()
        // Idling commits the dialog transaction, so it can be found by its tag in the page's child
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = green.childFragmentManager.findFragmentByTag("GreenModeSetDialog")!!
        dialog.requireView().findViewById<View>(R.id.confirm_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The default of true makes a missing key fail just like a value left on.
        assertFalse(KvStore.mmkv.getBoolean("green_mode", true))
        // Confirming starts home anew, so the green page gives way to the tab host.
        assertEquals(HomeContainerActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun aPagedListLoadsTheNextPageAtItsEndAndRetriesAFailedPage() {
        // A bare FragmentActivity hosts the list, so paging is tested apart from any app screen.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var failOnce = true
        // Pages of 2 rows; page 2 fails once; page 3 is the last (1 row).
        val pages = PageComposite<List<Int>>(2) { page ->
            if (page == 2 && failOnce) {
                // failOnce is cleared before the throw, so the retry of page 2 succeeds.
                failOnce = false
                throw java.io.IOException("down")
            }
            // Rows are page*10+index: page 1 gives 10 and 11, page 2 gives 20 and 21, and page 3
            // gives only 30, one row short of the page size of 2.
            List(if (page == 3) 1 else 2) { page * 10 + it }
        }
        // A minimal adapter that binds each row as text from the adapter's current page state
        // list.
        val adapter = object : BasePageDiffAdapter<Int, RecyclerView.ViewHolder>() {
            override fun getConcatConfig() = ConcatAdapter.Config.DEFAULT
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = getPageState().list[position].toString()
            }
        }
        // The footer follows the adapter's load state through its state listener.
        val footer = CommonLoadStateAdapter()
        adapter.stateListeners.add { footer.setState(it) }
        // loadPage with false is used for the retry, while the first load below passes true.
        adapter.retryCallback = { adapter.loadPage(pages, false) }
        // Clicking the footer row must lead back to loading page 2, as the assertions after the
        // click show.
        footer.retryAction = { InitFactory(adapter, 11)() }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            // In the ConcatAdapter the footer comes after the data rows, so its position equals
            // adapter.itemCount, here 2.
            this.adapter = ConcatAdapter(adapter, footer)
        }
        activity.setContentView(list)
        // The first load brings page 1; binding its last row triggers the request for page 2.
        adapter.loadPage(pages, true)
        // Binding the last row of page 1 asks for page 2, which fails: the footer offers a retry.
        until { footer.loadState == LoadState.Error && list.findViewHolderForAdapterPosition(2) != null }
        // The failed page added no rows, so only page 1's two rows remain.
        assertEquals(2, adapter.itemCount)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // 5 rows are 2 + 2 + 1; the footer disappears once the short page 3 has ended loading.
        until { adapter.itemCount == 5 && footer.itemCount == 0 }
        assertEquals(listOf(10, 11, 20, 21, 30), adapter.getPageState().list)
    }
}
