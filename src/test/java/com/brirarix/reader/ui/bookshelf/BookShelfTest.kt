/*
 * Robolectric tests of the shelf tab, its reading-history tab and the separate read history page.
 * Books reach the shelf either through the reader's menu in read or by writing to ShelfRepository
 * directly in shelf. Home is then started, and page polls the shelf tab's child fragments for the
 * resumed page of the requested type. Tests cover entering and leaving edit mode, selection
 * counts, delete dialogs and downloaded chapter files. They also cover history rows, the
 * today's-reading label driven by a read time event, and the VIP banner. setUp resets the static
 * state these flows leave behind.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.download.BookDownloader
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfReadLogsDeleteDialog
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.vip.VipBuyActivity
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.runBlocking
import launcher.ReadOriginLauncher
import navigation.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import origin.ReadOriginSource
import reading.ReadTimeRecorder
import shelf.ShelfBookEntity
import shelf.ShelfRepository
import storage.KvStore
import vip.ui.VipManager
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookShelfTest {

    /**
     * Provides the backend the reader, the shelf pages and the VIP fetch load from.
     */
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Keeps home on the tab host instead of the green page.
        KvStore.mmkv.putBoolean("green_mode", false)
        HomeTabHostFragment.launchOptions.bundle = null
        // The today's-reading label starts from this value, so 0 gives the zero-minute text the
        // event test checks first.
        ReadTimeRecorder.dailyReadTime = 0
        // The VIP info state is shared, so VIP info fetched in one test would otherwise reach the
        // banner in another.
        VipManager.vipInfoState.value = null
    }

    /**
     * All asynchronous waits in this class go through idleUntil with the fixed argument 500.
     */
    private fun waitUntil(done: () -> Boolean) = idleUntil(500, done)

    /** Opens [bookId] the way the library does; with [join] the reader's menu adds it to the shelf. */
    private fun read(bookId: Int, join: Boolean) {
        // Opens the reader with the BOOK_LIBRARY source, the way a library tap would.
        ReadOriginLauncher.launch(app, bookId, ReadOriginSource.BOOK_LIBRARY)
        val controller = Robolectric.buildActivity(BookReaderActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val reader = controller.get()
        // A current page means the book has opened, which is what puts it into the reading history
        // even without join.
        waitUntil { reader.binding.readerView.currentPage != null }
        if (join) {
            reader.binding.readMenu.show()
            val button = reader.binding.readMenu.binding.joinShelfButton
            // The join button gets its click listener after the menu binds, so clicking earlier
            // would do nothing.
            waitUntil { button.hasOnClickListeners() }
            button.performClick()
            // The button turns disabled once the join has gone through, which is the signal the
            // book is on the shelf.
            waitUntil { !button.isEnabled }
        }
        // The reader goes through pause, stop and destroy before the next reader or home is built.
        controller.pause().stop().destroy()
    }

    private fun startHome(): HomeContainerActivity {
        HomeContainerActivity.Launcher.start(app, null)
        // No idle here: page() waits for the fragments it needs by itself.
        return Robolectric.buildActivity(HomeContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun HomeContainerActivity.shelfTab(): BookShelfTabFragment {
        val host = supportFragmentManager.findFragmentById(R.id.fragment_container) as HomeTabHostFragment
        lateinit var tab: BookShelfTabFragment
        // The shelf tab sits in the tab host's child fragment manager under its class name as tag.
        waitUntil { (host.childFragmentManager.findFragmentByTag(BookShelfTabFragment::class.java.name) as? BookShelfTabFragment)?.let { tab = it } != null }
        return tab
    }

    private inline fun <reified F> HomeContainerActivity.page(): F {
        val tab = shelfTab()
        // The history page is the tab layout's second tab, so index 1 is selected to create and
        // resume it.
        if (F::class == BookShelfHistoryFragment::class) tab.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        var page: F? = null
        // The reified F picks the resumed child fragment of the requested type.
        waitUntil { tab.childFragmentManager.fragments.firstOrNull { it is F && it.isResumed }?.let { page = it as F } != null }
        return page!!
    }

    /**
     * These shelf and history layouts use recyclerView, unlike the library's recycler_view.
     */
    private fun androidx.fragment.app.Fragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Waits for the holder at i, since rows exist only after layout.
     */
    private fun RecyclerView.row(i: Int): View { waitUntil { findViewHolderForAdapterPosition(i) != null }; return findViewHolderForAdapterPosition(i)!!.itemView }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun shelf(vararg ids: Int) = runBlocking {
        // addToShelf suspends, so the loop runs in runBlocking; the 1000L + i argument gives each
        // book a distinct, increasing value in that field.
        ids.forEachIndexed { i, id -> ShelfRepository.addToShelf(ShelfBookEntity("书$id", null, "作者", id, 1000L + i, 3, 100), "test") }
    }

    @Test
    fun aBookAddedInTheReaderShowsOnTheShelfTabAndOpensTheReader() {
        read(1001, join = true)
        val list = startHome().page<BookShelfPageFragment>().list()
        // The book, then the "+" tile.
        waitUntil { list.adapter!!.itemCount == 2 }
        // With the single book first, position 0 is its tile.
        assertEquals("青云剑歌", list.row(0).text(R.id.titleView))
        list.row(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BookReaderActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, intent.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        // A shelf tap reports the BOOKSHELF source, not the BOOK_LIBRARY source the book was
        // opened with before.
        assertEquals(ReadOriginSource.BOOKSHELF.name, intent.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))
    }

    @Test
    fun longPressAndDeleteRemovesTheBook() {
        read(1001, join = true)
        val home = startHome()
        val page = home.page<BookShelfPageFragment>()
        val list = page.list()
        waitUntil { list.adapter!!.itemCount == 2 }
        // A long press enters edit mode with the pressed book already selected.
        list.row(0).performLongClick()
        assertEquals("已选择1本", page.requireView().text(R.id.countView))
        // The delete bar belongs to the activity's window, not the page's view, so it is looked up
        // from the decor view.
        val decor = home.window.decorView
        assertEquals("删除（1）", decor.text(R.id.delete))
        decor.findViewById<View>(R.id.delete).performClick()
        // The delete dialog is added to the page's parent fragment manager under this tag.
        val dialog = page.parentFragmentManager.findFragmentByTag("BookshelfDeleteDialogFragment") as BookshelfDeleteDialog
        dialog.requireView().findViewById<View>(R.id.confirmView).performClick()
        // One item left means only the "+" tile remains.
        waitUntil { list.adapter!!.itemCount == 1 }
        assertTrue(runBlocking { ShelfRepository.allBooks() }.isEmpty())
        // Edit mode is over: its bars are hidden.
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.topSelectBar).visibility)
        // The delete bar is hidden through its parent, so the parent's visibility is checked.
        assertEquals(View.GONE, (decor.findViewById<View>(R.id.delete).parent as View).visibility)
    }

    @Test
    fun readingOnMovesTheShelfBooksChapterAndTheLastReadBar() {
        read(1002, join = true)
        // 1001 is read last, so it is the book the last-read bar shows.
        read(1001, join = true)
        val page = startHome().page<BookShelfPageFragment>()
        val list = page.list()
        // Two books plus the "+" tile.
        waitUntil { list.adapter!!.itemCount == 3 }
        val bar = page.requireView().findViewById<View>(R.id.bottomLastReadLayout)
        assertEquals("青云剑歌", bar.text(R.id.titleView))
        // 星海归途 (added first, so second) is read on to its second chapter.
        list.row(1).performClick()
        // The shelf tap started the reader, which is built from that intent.
        val controller = Robolectric.buildActivity(BookReaderActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val reader = controller.get()
        waitUntil { reader.binding.readerView.currentPage != null }
        reader.binding.readMenu.show()
        // The next-chapter view may not exist yet, so the wait keeps clicking until the lookup
        // finds it and the click is handled.
        waitUntil { reader.findViewById<View>(R.id.next_chapter_view)?.performClick() == true }
        // chapterIndex counts from 0, so 1 is the second chapter.
        waitUntil { reader.viewModel.chapterIndex() == 1 }
        // While reading on, the last-read bar switches to the book being read.
        waitUntil { bar.text(R.id.titleView) == "星海归途" }
        // The closing wait below taps again on every pass, because the shelf may still hold the
        // old chapter; it passes once the started intent carries chapter id 2.
        controller.pause().stop().destroy()
        // A shelf tap opens it where it was left.
        waitUntil { list.row(1).performClick(); shadowOf(app).nextStartedActivity.getIntExtra(ReadOriginLauncher.EXTRA_CHAPTER_ID, 0) == 2 }
    }

    @Test
    fun deletingWithTheToggleDeletesTheDownloadedChaptersAndWithoutKeepsThem() {
        shelf(1001, 1002)
        // Both books download chapters into app.filesDir/books/<id> before home opens.
        runBlocking { for (id in listOf(1001, 1002)) BookDownloader.startDownload(id, 0, 1) }
        val home = startHome()
        val page = home.page<BookShelfPageFragment>()
        val list = page.list()
        // Long presses row 0 and confirms the delete, first tapping the toggle when asked to.
        fun deleteFirst(toggle: Boolean) {
            list.row(0).performLongClick()
            home.window.decorView.findViewById<View>(R.id.delete).performClick()
            val dialog = page.parentFragmentManager.findFragmentByTag("BookshelfDeleteDialogFragment") as BookshelfDeleteDialog
            if (toggle) dialog.requireView().findViewById<View>(R.id.checkLayout).performClick()
            dialog.requireView().findViewById<View>(R.id.confirmView).performClick()
        }
        waitUntil { list.adapter!!.itemCount == 3 }
        // Row 0 is 1002, the book written last, and the toggle deletes its whole download
        // directory.
        deleteFirst(toggle = true)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertFalse(File(app.filesDir, "books/1002").exists())
        // Now 1001 is row 0; without the toggle its chapter file survives the removal from the
        // shelf.
        deleteFirst(toggle = false)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertTrue(File(app.filesDir, "books/1001/1.txt").exists())
    }

    @Test
    fun theHistoryListsWhatWasRead() {
        // Opening without join still makes a history entry.
        read(1002, join = false)
        val list = startHome().page<BookShelfHistoryFragment>().list()
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("星海归途", list.row(0).text(R.id.titleView))
        // The history row shows the chapter that was open, here the first one.
        assertEquals("第一章 警报", list.row(0).text(R.id.chapterView))
        list.row(0).performClick()
        val intent = shadowOf(app).nextStartedActivity
        // A tap in the history reports the BOOK_HISTORY source.
        assertEquals(ReadOriginSource.BOOK_HISTORY.name, intent.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))
    }

    @Test
    fun editModeCountsSelectAllAndTheDeleteBarWithNothingSelected() {
        shelf(1001, 1002)
        val home = startHome()
        val page = home.page<BookShelfPageFragment>()
        val list = page.list()
        waitUntil { list.adapter!!.itemCount == 3 }
        list.row(0).performLongClick()
        // The first long press vibrates for 100 ms, as read from the shadow Vibrator.
        assertEquals(100L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        // A second long press only vibrates.
        list.row(1).performLongClick()
        // The count still shows one because the second long press did not select.
        val root = page.requireView()
        assertEquals("已选择1本", root.text(R.id.countView))
        // In edit mode a plain tap toggles selection instead of opening the book.
        list.row(1).performClick()
        assertEquals("已选择2本", root.text(R.id.countView))
        // With every book selected the select-all view switches to its cancel-all text, and
        // tapping it clears the selection.
        assertEquals("取消全选", root.text(R.id.allSelectView))
        root.findViewById<View>(R.id.allSelectView).performClick()
        assertEquals("已选择0本", root.text(R.id.countView))
        assertEquals("全选", home.window.decorView.text(R.id.selectAll))
        assertEquals("删除（0）", home.window.decorView.text(R.id.delete))
        // With nothing selected the delete button opens no dialog.
        home.window.decorView.findViewById<View>(R.id.delete).performClick()
        assertNull(page.parentFragmentManager.findFragmentByTag("BookshelfDeleteDialogFragment"))
        // The bar's select-all then selects both books again.
        home.window.decorView.findViewById<View>(R.id.selectAll).performClick()
        assertEquals("已选择2本", root.text(R.id.countView))
    }

    @Test
    fun backAndCancelLeaveEditModeWithoutClosingHome() {
        shelf(1001)
        val home = startHome()
        val page = home.page<BookShelfPageFragment>()
        val list = page.list()
        waitUntil { list.adapter!!.itemCount == 2 }
        val top = page.requireView().findViewById<View>(R.id.topSelectBar)
        list.row(0).performLongClick()
        assertEquals(View.VISIBLE, top.visibility)
        // Back in edit mode only leaves edit mode; home keeps running.
        home.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, top.visibility)
        assertFalse(home.isFinishing)
        // Out of edit mode a tap opens the book again.
        list.row(0).performLongClick()
        // The cancel view leaves edit mode the same way.
        page.requireView().findViewById<View>(R.id.cancelView).performClick()
        assertEquals(View.GONE, top.visibility)
        list.row(0).performClick()
        // After leaving edit mode a tap starts the reader again.
        assertEquals(BookReaderActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun todaysMinutesFollowTheReadTimeEventAndPlusShowsTheLibrary() {
        val home = startHome()
        val page = home.page<BookShelfPageFragment>()
        assertEquals("今日阅读0分钟", page.requireView().text(R.id.tvTodayRead))
        // 180000 ms is 3 minutes, so the label should show 3.
        ReadTimeRecorder.dailyReadTime = 180000
        // The label is only reread when the read_time_update event arrives, so changing the value
        // alone changes nothing.
        LiveEventBus.get<Any>("read_time_update").post(Unit)
        waitUntil { page.requireView().text(R.id.tvTodayRead) == "今日阅读3分钟" }
        // With an empty shelf, row 0 is the "+" tile, and it switches home to the library tab.
        page.list().row(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.findViewById<View>(R.id.tab_library).isSelected)
    }

    @Test
    fun withdrawShowsTheWelfareTabAndTheVipBannerShowsAndOpensTheVipOffer() {
        // Fetching VIP info before home starts gives the banner data from the backend.
        runBlocking { VipManager.fetchUserVipInfo() }
        val home = startHome()
        val root = home.page<BookShelfPageFragment>().requireView()
        val banner = root.findViewById<ImageView>(R.id.bannerShelfVip)
        // The banner counts as ready only when it is visible and its image has loaded.
        waitUntil { banner.isVisible && banner.drawable != null }
        banner.performClick()
        // The start happens asynchronously, so the next started intent is peeked, not popped,
        // until it is VipBuyActivity.
        waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == VipBuyActivity::class.java.name }
        root.findViewById<View>(R.id.btnWithdraw).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The withdraw button switches home to the welfare tab.
        assertTrue(home.findViewById<View>(R.id.tab_welfare).isSelected)
    }

    @Test
    fun historyClearGoesThroughTheDialog() {
        read(1001, join = false)
        val page = startHome().page<BookShelfHistoryFragment>()
        waitUntil { page.list().adapter!!.itemCount == 1 }
        page.requireView().findViewById<View>(R.id.clearView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This dialog is added under its class name as tag.
        val dialog = page.parentFragmentManager.findFragmentByTag(BookshelfReadLogsDeleteDialog::class.java.name) as BookshelfReadLogsDeleteDialog
        dialog.requireView().findViewById<View>(R.id.confirmView).performClick()
        // Confirming clears the whole history.
        waitUntil { page.list().adapter!!.itemCount == 0 }
        // With nothing to clear no dialog opens.
        page.requireView().findViewById<View>(R.id.clearView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With the history empty the clear view opens no dialog.
        assertNull(page.parentFragmentManager.findFragmentByTag(BookshelfReadLogsDeleteDialog::class.java.name))
    }

    @Test
    fun theReadHistoryPageDeletesTheSelectedRowsAndGoesBack() {
        read(1001, join = false)
        read(1002, join = false)
        // A plain FragmentActivity is enough to open the read history page.
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ReadHistoryFragment.open(home)
        val activity = Robolectric.buildActivity(FragmentContainerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        lateinit var page: ReadHistoryFragment
        // The container activity hosts only the history fragment, so the first fragment is the
        // page.
        waitUntil { activity.supportFragmentManager.fragments.firstOrNull()?.let { page = it as ReadHistoryFragment } != null }
        val list = page.list()
        waitUntil { list.adapter!!.itemCount == 2 }
        val deleted = list.row(0).text(R.id.titleView)
        list.row(0).performLongClick()
        // A long press selects the row, and the delete bar shows its count.
        assertEquals("删除（1）", activity.window.decorView.text(R.id.delete))
        // Here delete needs no dialog: the selected row goes at once.
        activity.window.decorView.findViewById<View>(R.id.delete).performClick()
        waitUntil { list.adapter!!.itemCount == 1 }
        // The remaining row is the other book, not the one whose title was recorded.
        assertTrue(list.row(0).text(R.id.titleView) != deleted)
        page.requireView().findViewById<View>(R.id.backView).performClick()
        // The back view finishes the container activity.
        assertTrue(activity.isFinishing)
    }
}
