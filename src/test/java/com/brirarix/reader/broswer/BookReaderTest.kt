/*
 * Drives the book reader and the listening screen through their views, against the BackendServer
 * that BackendRule starts. Tests open a reader with openBook, touch it with tap, and reach the
 * listening screen and its pickers with listen and picker; activities are built from the intents
 * the app records, since Robolectric starts none itself. ReadTimeRecorder, ReadOriginState,
 * TtsManager and VipManager are objects that outlive any activity, so setUp resets them and each
 * test reads them directly.
 */
package com.brirarix.reader.broswer

import android.content.ContextWrapper
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.idleUntil
import com.brirarix.reader.ad.ReaderAdManager
import com.brirarix.reader.broswer.page.PageLayout
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.db.BriraRixDatabase
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.vip.VipBuyActivity
import com.brirarix.reader.vip.data.UserVipInfo
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.runBlocking
import launcher.ReadOriginLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import origin.ReadOriginSource
import readerevent.ReaderStyle
import reading.ReadTimeRecorder
import readstate.ReadOriginState
import shelf.ShelfRepository
import ttsmodel.PlayState
import ttsplayer.TtsManager
import vip.ui.VipManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookReaderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        ReadTimeRecorder.dailyReadTime = 0
        ReadOriginState.bookDetail = null
        ReadOriginState.isReady = false
        // Stopping playback and resetting the TextToSpeech shadow leave no engine or spoken text
        // from an earlier test, so getLastTextToSpeechInstance finds this test's engine.
        TtsManager.stop("test")
        ShadowTextToSpeech.reset()
        // Every test starts with no VIP info; the VIP test replaces this value and the download
        // test relies on it staying empty.
        VipManager.vipInfoState.value = null
    }

    /** Readers opened by the test; closed after it, so none reacts to the next test's state. */
    private val readers = ArrayList<ActivityController<BookReaderActivity>>()

    @After
    fun tearDown() = readers.forEach { it.pause().stop().destroy() }

    /**
     * 500 tries 10 ms apart: about five seconds of real waiting before the test fails.
     */
    private fun waitUntil(done: () -> Boolean) = idleUntil(500, done)

    /** Opens book 1001 (青云剑歌) the way the library does, and waits for its first page. */
    private fun openBook(): BookReaderActivity {
        ReadOriginLauncher.launch(app, 1001, ReadOriginSource.BOOK_LIBRARY)
        val intent = shadowOf(app).nextStartedActivity
        val reader = Robolectric.buildActivity(BookReaderActivity::class.java, intent).setup().also { readers += it }.get()
        // currentPage stays null until the first chapter has been loaded and laid out.
        waitUntil { reader.binding.readerView.currentPage != null }
        return reader
    }

    private fun BookReaderActivity.tap(xFraction: Float) {
        val view = binding.readerView
        // 0.9 lands near the right edge, 0.1 near the left and 0.5 in the middle, which the tests
        // below use to open the menu.
        val x = view.width * xFraction
        val y = view.height / 2f
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Same point, up 50 ms after down: a short press with no movement, read as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Runs the click work the view posted, so callers see its effects at once.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Line texts are joined with nothing between them, which is why the first test expects the
     * title and first sentence to run together.
     */
    private fun BookReaderActivity.pageText() =
        binding.readerView.currentPage!!.lines.joinToString("") { it.text }

    @Test
    fun aBookOpenedThroughTheLauncherShowsItsFirstPage() {
        val reader = openBook()
        assertEquals("第一章 下山", reader.binding.readerToolbar.binding.titleView.text.toString())
        assertEquals(0, reader.binding.readerView.pageLoader.pageIndex)
        assertTrue(reader.pageText().startsWith("第一章 下山山门外的雪落了一夜。"))
        // The read log (which profile and history list) has the book at its first chapter, once written.
        waitUntil { runBlocking { BriraRixDatabase.instance.readLogDao().getAll() }.isNotEmpty() }
        // The entry is written asynchronously, so the wait comes first; single() also proves it
        // was written once.
        val log = runBlocking { BriraRixDatabase.instance.readLogDao().getAll() }.single()
        assertEquals(1001, log.bookId)
        assertEquals(1, log.chapterId)
    }

    @Test
    fun aTapOnTheRightTurnsThePageAndOnTheLeftTurnsBack() {
        val reader = openBook()
        // The first chapter is one page: the next page is the second chapter's first.
        reader.tap(0.9f)
        waitUntil { reader.binding.readerToolbar.binding.titleView.text.toString() == "第二章 渡口" }
        assertTrue(reader.pageText().contains("渡口只剩一条船。"))
        reader.tap(0.1f)
        waitUntil { reader.binding.readerToolbar.binding.titleView.text.toString() == "第一章 下山" }
        // On the book's first page there is no previous one: a bar says so.
        reader.tap(0.1f)
        val snackbar = reader.binding.readerView.animator.snackbar
        // isShownOrQueued is true while the show is still queued, so no idle is needed first.
        assertTrue(snackbar.isShownOrQueued)
        assertEquals(app.getString(R.string.no_prev_page), (snackbar.view.findViewById<android.widget.TextView>(com.google.android.material.R.id.snackbar_text)).text.toString())
    }

    @Test
    fun theMenuAddsTheBookToTheShelf() {
        val reader = openBook()
        // A tap in the middle opens the menu instead of turning the page.
        reader.tap(0.5f)
        val menu = reader.binding.readMenu
        assertTrue(menu.isShowing)
        val join = menu.binding.joinShelfButton
        // performClick on a view with no listener does nothing, so the test waits for one to be
        // set.
        waitUntil { join.hasOnClickListeners() }
        assertEquals("加入书架", join.text.toString())
        join.performClick()
        waitUntil { !join.isEnabled }
        assertEquals("已加书架", join.text.toString())
        assertEquals(listOf(1001), runBlocking { ShelfRepository.allBooks() }.map { it.bookId })
    }

    @Test
    fun twoQuickTapsOnThePayButtonOpenOnePurchaseScreen() {
        val reader = openBook()
        reader.tap(0.5f)
        val pay = reader.binding.readMenu.binding.bottomMenu.binding.btnFloatPayActivity
        // A tap whose fetch answered at once has opened its screen: the second tap comes during a fetch.
        do pay.performClick() while (shadowOf(app).nextStartedActivity != null)
        // The loop above consumes each screen started by a click whose fetch answered at once,
        // stopping at a click that started none; nextStartedActivity removes each intent it
        // returns. This click then comes while that fetch is pending.
        pay.performClick()
        waitUntil { !reader.payInProgress }
        // Gives a late answer real time to post to the main looper, then runs it.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }
        // generateSequence stops at the first null, so this drains every start since the loop; one
        // purchase screen means the click during the fetch opened nothing.
        assertEquals(listOf(VipBuyActivity::class.java.name), opened.toList())
    }

    @Test
    fun becomingVipLeavesTheReaderWithoutAds() {
        val reader = openBook()
        // The current content object is kept so the reload can be detected by identity.
        val shown = reader.viewModel.chapterContent.value
        VipManager.vipInfoState.value = UserVipInfo(1, 0, 0, 0, 0, 0, 0, 0, 0, null, banner = null, bannerSub = null, payTips = null, payButton = null)
        // The change reloads the chapter; ads stay off.
        waitUntil { reader.viewModel.chapterContent.value !== shown }
        // adManager is a private by-lazy property; Kotlin keeps its Lazy in a field named
        // adManager$delegate, which reflection reads here.
        val ads = BookReaderActivity::class.java.getDeclaredField("adManager\$delegate").apply { isAccessible = true }.get(reader) as Lazy<*>
        assertFalse((ads.value as ReaderAdManager).enabled)
    }

    @Test
    fun listenOpensTheTtsScreenWhichReadsTheChapterAloud() {
        val reader = openBook()
        reader.tap(0.5f)
        val listen = reader.binding.readMenu.binding.bottomMenu.binding.btnFloatListenBook
        assertEquals(View.VISIBLE, listen.visibility)
        listen.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(TTSDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, intent.getIntExtra(TTSDetailActivity.EXTRA_BOOK_ID, 0))
        val tts = Robolectric.buildActivity(TTSDetailActivity::class.java, intent).setup().get()
        waitUntil { ReadOriginState.isReady }
        assertEquals("青云剑歌", tts.binding.headerLayout.bookNameView.text.toString())
        // The engine reports ready: it speaks the chapter from the page's start, sentence by sentence.
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The test calls the stored init listener with SUCCESS itself, as the engine would when
        // ready.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        waitUntil { engine.lastSpokenText != null }
        // The title is not spoken: the first utterance is the chapter's first sentence.
        assertEquals("山门外的雪落了一夜。", engine.spokenTextList.first())
        assertEquals(PlayState.PLAYING, TtsManager.currentState)
        // The reader highlights the sentence read aloud.
        waitUntil { reader.viewModel.ttsHighlight.value != null }
        assertEquals(0, reader.viewModel.ttsHighlight.value!!.start)
    }

    @Test
    fun aPageShownForAMinuteEndsTheReadingSession() {
        val reader = openBook()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        // Thirty seconds on one page adds no read time.
        assertEquals(0L, ReadTimeRecorder.dailyReadTime)
        // A page turn restarts the minute.
        reader.tap(0.9f)
        waitUntil { reader.viewModel.chapterIndex() == 1 }
        // 59 s after the turn adds nothing; the next second reaches the minute, so the 30 s spent
        // before the turn did not count toward it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertEquals(0L, ReadTimeRecorder.dailyReadTime)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(ReadTimeRecorder.dailyReadTime > 0)
    }

    @Test
    fun aChapterIsLaidOutInPagesThatKeepEveryCharacterInOrder() {
        val text = "雪".repeat(2000) + "\n" + "船".repeat(500)
        // With these arguments the 2501 characters need more than one page.
        val pages = PageLayout(200, 200, 1f).paginate("标题", text, ReaderStyle())
        assertTrue(pages.size > 1)
        val lines = pages.flatMap { it.lines }.filter { !it.title }
        // The newline is in no line, so joining gives the text without it; it is also why the
        // check below lets a line start one past the previous end.
        assertEquals(text.replace("\n", ""), lines.joinToString("") { it.text })
        // Each page's lines follow on from the last: no gap and no overlap.
        lines.zipWithNext().forEach { (a, b) -> assertTrue(b.start == a.end || b.start == a.end + 1) }
        assertTrue(pages.first().lines.first().title)
        assertFalse(pages.drop(1).any { page -> page.lines.any { it.title } })
    }

    /** Opens listening from the reader's menu and lets the engine report ready ([speak]: while playing). */
    private fun listen(reader: BookReaderActivity, speak: Boolean = true): TTSDetailActivity {
        reader.tap(0.5f)
        reader.binding.readMenu.binding.bottomMenu.binding.btnFloatListenBook.performClick()
        val tts = Robolectric.buildActivity(TTSDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitUntil { ReadOriginState.isReady }
        // With speak false the engine becomes ready while paused.
        if (!speak) TtsManager.pause()
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        // Runs what the ready engine posted before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle()
        return tts
    }

    /** Opens the picker behind [button] on the listening screen and lays out its rows. */
    private fun TTSDetailActivity.picker(button: View): RecyclerView {
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        // A RecyclerView creates its row views only in layout, so without this measure and layout
        // getChildAt would return null.
        list.measure(exactly, exactly)
        list.layout(0, 0, 1000, 1000)
        return list
    }

    @Test
    fun aChapterPickedWhileListeningPlaysFromItsStart() {
        val tts = listen(openBook(), speak = false)
        val rows = tts.picker(tts.binding.actionInfoLayout.chapterView)
        // Play starts before the pick so the chosen chapter is spoken; row 2 is the third chapter,
        // as the chapterId check in a later test shows.
        TtsManager.play()
        rows.getChildAt(2).performClick()
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        waitUntil { engine.lastSpokenText == "夜雨打湿了剑穗。" }
    }

    @Test
    fun theSpeed075ReadsBackAsItselfOnTheNextStart() {
        val tts = listen(openBook(), speak = false)
        // Row 1 of the speed picker is the 0.75 the assertion reads back; init then gets a wrapper
        // that is its own application context.
        tts.picker(tts.binding.actionInfoLayout.speedView).getChildAt(1).performClick()
        // The next start makes a new engine for the application, reading the kept speed.
        TtsManager.init(object : ContextWrapper(app) { override fun getApplicationContext() = this })
        assertEquals(0.75f, TtsManager.speed)
    }

    @Test
    fun theListeningControlsSeekPickAChapterAndStopOnTheTimer() {
        val reader = openBook()
        val tts = listen(reader, speak = false)
        val action = tts.binding.actionInfoLayout
        // +15 s goes past this short chapter's end; -15 s comes back to its start.
        action.forward15View.performClick()
        // Forward 15 s stops at the end of the short chapter text rather than passing it.
        assertEquals(ReadOriginState.chapterText.length, ReadOriginState.position)
        // The bar follows the seek, and the next seek counts from it.
        assertEquals(TtsManager.progressSeconds(), action.progressSeekBar.progress)
        action.back15View.performClick()
        // From the end, back 15 s stops at 0, the chapter start.
        assertEquals(0, ReadOriginState.position)
        // A sleep timer (15 分钟) set before a chapter pick still pauses playback after 15 minutes.
        tts.picker(action.timerView).getChildAt(1).performClick()
        // The chapter picker loads the chosen chapter from its start.
        tts.picker(action.chapterView).getChildAt(2).performClick()
        // Timer row 1 was set first; the pick of row 2 reloads as chapter 3, starting at 0, and
        // closes both pickers.
        waitUntil { ReadOriginState.isReady && ReadOriginState.chapterId == 3 }
        assertEquals(0, ReadOriginState.position)
        assertTrue(tts.supportFragmentManager.fragments.isEmpty())
        // Forcing PLAYING gives the timer a playback to pause once 15 minutes of looper time pass.
        TtsManager.currentState = PlayState.PLAYING
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        assertEquals(PlayState.PAUSED, TtsManager.currentState)
    }

    @Test
    fun readOriginalOpensTheBookInTheReaderAndAStopClearsTheHighlight() {
        val reader = openBook()
        val tts = listen(reader)
        waitUntil { reader.viewModel.ttsHighlight.value != null }
        // A pause keeps the reader's highlight, a stop clears it.
        TtsManager.pause()
        assertTrue(reader.viewModel.ttsHighlight.value != null)
        TtsManager.stop("test")
        assertNull(reader.viewModel.ttsHighlight.value)
        tts.binding.readOriginView.performClick()
        // The read-original tap clears the listening session's active flag and opens the reader at
        // the chapter being listened to.
        assertFalse(ReadOriginState.active)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BookReaderActivity::class.java.name, intent.component!!.className)
        assertEquals(1001, intent.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        assertEquals(ReadOriginState.chapterId, intent.getIntExtra(ReadOriginLauncher.EXTRA_CHAPTER_ID, 0))
    }

    @Test
    fun downloadOffersVipToAUserWithout() {
        val reader = openBook()
        reader.tap(0.5f)
        reader.binding.readMenu.binding.downloadView.performClick()
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("开会员下载全本\n", dialog.findViewById<android.widget.TextView>(R.id.tv_dialog_content).text.toString())
        // With VIP info null from setUp, open_video_view is GONE.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.open_video_view).visibility)
    }
}
