/*
 * Hosts listening to a book. It reads the book, chapter, progress and origin from its intent,
 * starts the shared listening session and playback on first creation, then wires four view
 * components to parts of the layout. The components are created lazily through factories. They get
 * their callbacks from the small nested classes here, which reach back into the activity to finish
 * it or to show pickers. Launcher builds the intent with the same extra keys that onCreate reads.
 */
package com.brirarix.reader.ui.tts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.callback.ComponentFactory
import com.brirarix.reader.databinding.ActivityTtsDetailBinding
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.component.TTSDetailTitleComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSSpeedSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import kotlinx.coroutines.launch
import reader.page.flip.DeferredAction
import reader.page.flip.DeferredFactory
import readstate.ReadOriginState
import ttsplayer.TtsManager
import ui.windowinsets.InsetsApplier
import viewext.applyInsets

/**
 * The listening screen: the book's title bar, its info (and unlock), the player (progress, ±15 s,
 * chapters, sleep timer, voice, speed), other books, and "read original" back to the reader.
 */
class TTSDetailActivity : AppCompatActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     * LazyThreadSafetyMode.NONE adds no locking, so it is touched on the main thread only.
     */
    val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityTtsDetailBinding.inflate(layoutInflater) }

    /** The book heard, as text (the reader opens it by this). */
    var bookUuid: String = ""
        private set

    private val titleComponent by lazy(LazyThreadSafetyMode.NONE) {
        // Each component is first created when it is bound in onCreate. The cast throws
        // ClassCastException if a factory returns another type.
        ui.windowinsets.ComponentFactory(this, 6).invoke() as TTSDetailTitleComponent
    }
    private val headerComponent by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFactory(this, 5).invoke() as TTSDetailHeaderBookInfoComponent
    }
    private val recommendComponent by lazy(LazyThreadSafetyMode.NONE) {
        DeferredAction(this, 10).invoke() as TTSDetailRecommendComponent
    }
    private val actionInfoComponent by lazy(LazyThreadSafetyMode.NONE) {
        DeferredFactory(this, 11).invoke() as TTSDetailActionInfoComponent
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applyInsets(InsetsApplier(this, 5))
        // A missing extra reads as 0, and bookUuid then holds "0".
        val bookId = intent.getIntExtra(EXTRA_BOOK_ID, 0)
        bookUuid = bookId.toString()
        binding.readOriginView.setOnClickListener(app.listener.ClickDispatcher(this, 24))
        // The manager is initialised on every creation, before the first play call.
        TtsManager.init(this)
        // Only a fresh start opens a new session and starts playback. A recreated screen keeps the
        // running session rather than resetting the chapter and position.
        if (savedInstanceState == null) {
            ReadOriginState.start(
                bookId, intent.getIntExtra(EXTRA_CHAPTER_ID, 0), intent.getIntExtra(EXTRA_PROGRESS, 0),
                intent.getStringExtra(EXTRA_ORIGIN).orEmpty()
            )
            TtsManager.play()
        }
        // The intent's name shows at once; the title component swaps in the session's book name
        // when that arrives.
        titleComponent.bind(binding.titleBar, this, intent.getStringExtra(EXTRA_BOOK_NAME).orEmpty())
        headerComponent.bind(binding.headerLayout, this)
        // A recreated screen whose session holds no book loads it for the header (a new start's session loads it).
        if (savedInstanceState != null && ReadOriginState.bookDetail == null) lifecycleScope.launch { headerComponent.loadBookInfo() }
        actionInfoComponent.bind(binding.actionInfoLayout, this)
        recommendComponent.bind(binding.recommendLayout, this, bookId)
    }

    /** The header's callback (the header loads its book from the listening session itself). */
    class HeaderCallback

    class TitleCallback(private val activity: TTSDetailActivity) {
        fun onBack() = activity.finish()
    }

    class RecommendListener(private val activity: TTSDetailActivity) {
        /** Closes this screen and the ones under it in its task. */
        fun finishAllActivity() = activity.finishAffinity()
    }

    /** Opens the player's pickers. */
    class ActionDialogListener(private val activity: TTSDetailActivity) {
        /**
         * The tag is the picker's class name, such as "TTSTimerDialogFragment", so each kind of
         * picker has its own tag in the manager.
         */
        private fun show(dialog: androidx.fragment.app.DialogFragment) =
            dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)

        fun onChapterClick() = show(TTSChapterDialogFragment())

        fun onTimerClick() = show(TTSTimerDialogFragment())

        fun onSpeakerClick() = show(TTSSoundSwitchDialogFragment())

        fun onSpeedClick() = show(TTSSpeedSwitchDialogFragment())
    }

    object Launcher {
        /** Opens listening for a book at [chapterId] from text position [progress]; [origin] names the control. */
        fun start(
            context: Context, bookName: String, chapterIndex: Int, origin: String, bookId: Int, chapterId: Int,
            progress: Int,
        ) {
            val intent = Intent(context, TTSDetailActivity::class.java)
                .putExtra(EXTRA_BOOK_NAME, bookName)
                .putExtra(EXTRA_ORIGIN, origin)
                .putExtra(EXTRA_BOOK_ID, bookId)
                .putExtra(EXTRA_CHAPTER_ID, chapterId)
                .putExtra(EXTRA_PROGRESS, progress)
            // Starting an activity from a context that is not an activity needs a new task,
            // otherwise Android refuses the start.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Keys shared by Launcher and onCreate. Changing one side alone makes onCreate read the
     * defaults.
     */
    companion object {
        const val EXTRA_BOOK_NAME = "book_name"
        const val EXTRA_ORIGIN = "origin"
        const val EXTRA_BOOK_ID = "book_id"
        const val EXTRA_CHAPTER_ID = "chapter_id"
        const val EXTRA_PROGRESS = "progress"
    }
}
