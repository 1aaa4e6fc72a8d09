/*
 * Wires the reader view, toolbar and menu to one BookReaderViewModel and drives them from its
 * LiveData. The book is loaded from the intent extras only when there is nothing to show yet.
 * Reading time runs from the first shown page until endReadSession, which runs on pause or when
 * the delayed page message reaches PageTimeoutHandler. Ads, TTS and VIP state connect through
 * helper callback objects that receive this activity and a selector number.
 */
package com.brirarix.reader.broswer.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.asLiveData
import app.callback.ActionSwitchFunction
import app.callback.ComponentFactory
import app.callback.EventSwitchFunction
import app.callback.PageTimeoutHandler
import app.callback.ReaderEventObserver
import app.callback.ReaderStateObserver
import com.brirarix.reader.ad.ReaderAdManager
import com.brirarix.reader.broswer.ui.data.BookReaderViewModel
import com.brirarix.reader.broswer.view.ReaderView
import com.brirarix.reader.databinding.ActivityBookReaderBinding
import event.ReaderEvent
import kotlinx.coroutines.flow.drop
import launcher.ReadOriginLauncher
import reader.tts.ReaderTtsListener
import reading.ReadTimeRecorder
import toast.ToastUtil
import ttsplayer.TtsManager
import vip.ui.VipManager

/**
 * The book reader: opened by [ReadOriginLauncher] with a book id, a chapter id (0: the first) and
 * its source. A page left shown for a minute ends the reading session; the session's time goes to
 * [ReadTimeRecorder].
 */
class BookReaderActivity : AppCompatActivity(), ReaderView.Listener {
    /**
     * Lazy without a lock, inflated on first use in onCreate.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityBookReaderBinding.inflate(layoutInflater) }
    val viewModel: BookReaderViewModel by viewModels()

    /**
     * The what code of the one-minute page message; removing by this code cancels only that
     * message.
     */
    val pageTimeoutWhat = 0x7001
    /**
     * A main-looper handler whose messages go to PageTimeoutHandler instead of a subclass.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper(), PageTimeoutHandler(this))

    var payInProgress = false
    var vipDialogPending = false
    var vipDialog: DialogFragment? = null

    /**
     * Created on first use, in onCreate, by ComponentFactory with selector 0.
     */
    private val adManager by lazy(LazyThreadSafetyMode.NONE) { ComponentFactory(this, 0).invoke() as ReaderAdManager }
    /**
     * A single listener instance, so removeListener in onDestroy drops the same object addListener
     * received.
     */
    private val ttsListener by lazy(LazyThreadSafetyMode.NONE) { ReaderTtsListener(viewModel) }

    /** When the running reading session began (0: none runs). */
    private var sessionStart = 0L

    fun readerViewModel(): BookReaderViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.readerView.viewModel = viewModel
        binding.readerView.listener = this
        binding.readerToolbar.viewModel = viewModel
        binding.readMenu.bind(viewModel)

        // A recreated screen (e.g. after the night toggle) shows again the page it showed.
        var restoreAt = if (savedInstanceState != null) viewModel.pageStart else -1
        // Null values are skipped. A saved offset is applied only to the first chapter shown after
        // recreation.
        viewModel.chapterContent.observe(this) { chapter ->
            if (chapter == null) return@observe
            binding.readerToolbar.setTitle(chapter.title)
            // openAtEnd comes from the view model, so stepping back can open a chapter on its last
            // page. A restoreAt other than -1 is the text offset to show.
            binding.readerView.setChapter(chapter, viewModel.openAtEnd, restoreAt)
            restoreAt = -1
            // The listen area shows once the book is known.
            viewModel.style.value?.let { ReaderStateObserver(this, 0).onChanged(it) }
        }
        // The style has two observers: the helper with selector 0, and one that restyles the
        // reader view.
        viewModel.style.observe(this, ReaderStateObserver(this, 0))
        viewModel.style.observe(this) { binding.readerView.setStyle(it) }
        viewModel.ttsHighlight.observe(this) { binding.readerView.highlight = it }
        viewModel.menuEvent.observe(this) { if (it == ReaderEvent.DISMISS) binding.readMenu.hide() }
        viewModel.error.observe(this) { if (it != null) ToastUtil.show(it) }
        TtsManager.listenState.observe(this, ReaderEventObserver(this, 0))
        // drop(1) skips the first value the flow emits, so only VIP changes after opening reach
        // the observer with selector 1.
        VipManager.vipInfoState.drop(1).asLiveData().observe(this, ReaderEventObserver(this, 1))

        adManager.adsOff.observe(this, ReaderStateObserver(this, 1))
        adManager.onAdsOn = EventSwitchFunction(this, 0)
        // load runs after the observer and onAdsOn are in place, so the manager's first report
        // finds them set.
        adManager.load()

        // Registered here and removed in onDestroy, so it lives exactly as long as this activity
        // instance.
        TtsManager.addListener(ttsListener)

        // The view model survives recreation, so a reload happens only when no chapter is held
        // yet. Missing extras fall back to 0, 0 and an empty source.
        if (savedInstanceState == null || viewModel.chapterContent.value == null) {
            viewModel.load(
                intent.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0),
                intent.getIntExtra(ReadOriginLauncher.EXTRA_CHAPTER_ID, 0),
                intent.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE).orEmpty()
            )
        }
    }

    /** A page is shown: it starts (or keeps) the session and restarts the one-minute timeout. */
    override fun onPageShown(pageIndex: Int) {
        // Index and text offset live in the view model so a recreated activity can find the page
        // again by offset.
        viewModel.pageIndex = pageIndex
        // No current page yet gives offset 0.
        viewModel.pageStart = binding.readerView.currentPage?.start ?: 0
        // A session begins at the first shown page and continues across page turns.
        if (sessionStart == 0L) sessionStart = System.currentTimeMillis()
        // Removing before sending keeps a single pending message, so the minute restarts with each
        // page. E.g. a turn at 0:40 moves the end from 1:00 to 1:40.
        timeoutHandler.removeMessages(pageTimeoutWhat)
        // The message carries the page index at send time as obj.
        timeoutHandler.sendMessageDelayed(
            Message.obtain(timeoutHandler, pageTimeoutWhat, viewModel.currentPageIndex()), 60_000L
        )
    }

    override fun onCenterTap() {
        if (binding.readMenu.isShowing) binding.readMenu.hide() else binding.readMenu.show()
    }

    /** Ends the running reading session, adding its time to today's; [reason] says why. */
    fun endReadSession(reason: String) {
        // Without a running session it returns, so a pause after the timeout records nothing
        // twice.
        if (sessionStart == 0L) return
        val millis = System.currentTimeMillis() - sessionStart
        // Cleared before recording so a repeated call adds nothing. E.g. a session from 10:00:00
        // to 10:03:30 records 210000 ms.
        sessionStart = 0L
        // Drops the pending timeout so it cannot end a later session early.
        timeoutHandler.removeMessages(pageTimeoutWhat)
        Log.d("Reader", "read session end: $reason, ${millis}ms")
        ReadTimeRecorder.record(millis)
    }

    fun refreshAdState(flag: Boolean) {
        // Ads stay off for an active VIP whatever flag says. flag true also runs
        // ActionSwitchFunction selector 0 with a null argument.
        adManager.setAdsEnabled(flag && !VipManager.hasActiveVip())
        if (flag) ActionSwitchFunction(this, 0).invoke(null)
    }

    /** Loads the shown chapter again (e.g. after the VIP state changed). */
    fun refreshContent() {
        // Does nothing before the chapter list has loaded.
        if (viewModel.chapters.isNotEmpty()) viewModel.openChapter(viewModel.chapterIndex(), false)
    }

    override fun onResume() {
        super.onResume()
        // Resuming with a page on screen starts a new session and timeout, since pause ended the
        // last one.
        if (sessionStart == 0L && binding.readerView.currentPage != null) onPageShown(viewModel.pageIndex)
    }

    override fun onPause() {
        // Ending before the superclass pause keeps background time out of the session.
        endReadSession("pause")
        super.onPause()
    }

    override fun onDestroy() {
        TtsManager.removeListener(ttsListener)
        // The null token removes every pending message and callback, so no timeout reaches a
        // destroyed activity.
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
