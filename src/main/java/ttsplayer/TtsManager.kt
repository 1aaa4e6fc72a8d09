/*
 * Drives read-aloud playback. The chapter text is split at sentence marks, and every sentence is
 * queued on the TextToSpeech engine at once, each utterance id holding a generation number and the
 * sentence's character range. Every halt or new speak bumps the generation, so callbacks from a
 * replaced queue are ignored. Engine callbacks arrive off the main thread and are posted to the
 * main handler, which updates the position, notifies the listeners and moves to the next chapter.
 * A play that arrives before the engine or chapter is ready only sets PLAYING, and onEngineInit or
 * onChapterReady starts speaking later.
 */
package ttsplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.MutableLiveData
import readstate.ReadOriginState
import storage.KvStore
import ttslistener.TtsListener
import ttsmodel.PlayState
import ttsvoice.SpeakerChange
import ttsvoice.SpeakerChangeListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Read-aloud playback over Android's TextToSpeech: speaks [ReadOriginState]'s chapter sentence by
 * sentence from its position, and goes on with the next chapter. Seek bars count seconds, taken as
 * [CHARS_PER_SECOND] characters each.
 */
object TtsManager {
    /**
     * Example: a 1,200-character chapter spans 300 seconds on the seek bar, and second 10 maps to
     * character 40.
     */
    const val CHARS_PER_SECOND = 4

    /** While true, a stop keeps the read position (and the reader's highlight). */
    var keepPositionOnStop = false

    /** Told when the voice or speed changes. */
    val listeners = CopyOnWriteArrayList<SpeakerChangeListener>()
    /**
     * Copy-on-write lists let a listener remove itself during a callback loop without a
     * concurrent-modification error.
     */
    private val ttsListeners = CopyOnWriteArrayList<TtsListener>()

    /** The state's [PlayState.code], for the screens that show it. */
    val listenState = MutableLiveData(PlayState.IDLE.code)

    /**
     * Listener calls, state publishing and the sleep timer all run on the main looper.
     */
    private val main = Handler(Looper.getMainLooper())

    var currentState: PlayState = PlayState.IDLE
        set(value) {
            field = value
            // The value is posted rather than set, so this setter can be called from any thread;
            // observers see the code on the next main-loop pass.
            main.post { listenState.value = value.code }
        }

    /** The state before a setting change stopped the voice, to resume with. */
    var savedState: PlayState = PlayState.IDLE

    /** Speech rate, 1 = normal; kept as "tts_speed" (hundredths). */
    var speed: Float = 1f
        private set

    private var engine: TextToSpeech? = null
    private var engineContext: Context? = null
    /**
     * Stays false until onEngineInit sees SUCCESS; voices() and play() both wait on it.
     */
    private var engineReady = false
    /**
     * Incremented on every halt and every speak. Utterance ids carry it, and callbacks whose
     * generation no longer matches are dropped.
     */
    private var generation = 0
    /**
     * The pending sleep-timer runnable, kept so it can be removed from the handler.
     */
    private var sleepTask: Runnable? = null

    fun addListener(listener: TtsListener) {
        ttsListeners.addIfAbsent(listener)
    }

    fun removeListener(listener: TtsListener) {
        ttsListeners.remove(listener)
    }

    /** Makes the engine once for the application; it speaks once it reports ready. */
    fun init(context: Context) {
        val app = context.applicationContext
        // A repeat call for the same application context with an engine already made is a no-op,
        // so speed is reread only when a new engine is made.
        if (engine != null && engineContext === app) return
        engineContext = app
        engineReady = false
        // Speed is stored in hundredths: 150 gives a rate of 1.5, and a missing value defaults to
        // 100, a rate of 1.0.
        speed = KvStore.mmkv.getInt("tts_speed", 100) / 100f
        // The init result is posted to the main handler, since the callback may come on another
        // thread.
        engine = TextToSpeech(app) { status -> main.post { onEngineInit(status) } }
    }

    private fun onEngineInit(status: Int) {
        // Set before anything else, because the voice restore below depends on voices(), which
        // stays empty until this flag is true.
        engineReady = status == TextToSpeech.SUCCESS
        val tts = engine ?: return
        if (!engineReady) {
            fail()
            return
        }
        tts.setSpeechRate(speed)
        // Restores the saved voice by its index in the sorted list; a saved index that no longer
        // exists keeps the engine's default voice.
        SpeakerSwitcher.switchTo(KvStore.mmkv.getInt("tts_speaker", 0))
        tts.setOnUtteranceProgressListener(progressListener)
        // Starts speaking for a play() that arrived before the engine was ready.
        if (currentState == PlayState.PLAYING) speakFromPosition()
    }

    /** The engine's voices, in the order speaker ids count them. */
    fun voices(): List<android.speech.tts.Voice> = if (engineReady) engine?.voices.orEmpty().sortedBy { it.name } else emptyList()

    internal fun setVoice(voice: android.speech.tts.Voice) {
        engine?.voice = voice
    }

    fun play() {
        currentState = PlayState.PLAYING
        // If either gate is missing, the state stays PLAYING with no speech until onEngineInit or
        // onChapterReady starts it.
        if (engineReady && ReadOriginState.isReady) speakFromPosition()
    }

    fun pause() {
        // Only a playing session is paused; any other state is left unchanged.
        if (currentState != PlayState.PLAYING) return
        halt(keep = true)
        currentState = PlayState.PAUSED
    }

    /** Stops playback; [reason] says why (e.g. "skip_chap" before another chapter loads). */
    fun stop(reason: String) {
        halt(keep = false)
        currentState = PlayState.IDLE
        // A chapter skip keeps the sleep timer running, and any other reason cancels it.
        if (reason != "skip_chap") cancelSleep()
    }

    private fun halt(keep: Boolean) {
        // The generation is bumped before engine.stop, so every queued utterance is invalidated
        // and its late callbacks do nothing.
        generation++
        engine?.stop()
        // The flag is true only while the listeners' onSpeakStop runs, which lets them tell a
        // pause from a full stop; it is cleared right after.
        keepPositionOnStop = keep
        for (l in ttsListeners) l.onSpeakStop()
        keepPositionOnStop = false
    }

    /** Goes back to [state]: playing speaks again from the kept position. */
    fun resumeFrom(state: PlayState) {
        // Playing speaks again from ReadOriginState.position, and any other state is only
        // assigned.
        if (state == PlayState.PLAYING) play() else currentState = state
    }

    /** A voice or speed setting ([key]) changed: the voice stops, keeping its place, to resume with it. */
    fun onSettingChanged(key: String) {
        // State is saved before pausing, so savedState is PLAYING when a playing session is
        // interrupted.
        savedState = currentState
        if (currentState == PlayState.PLAYING) {
            halt(keep = true)
            currentState = PlayState.PAUSED
        }
        // The new rate must already be in speed through changeSpeed; only the key "speed" pushes
        // it to the engine.
        if (key == "speed") engine?.setSpeechRate(speed)
    }

    /** After a voice or speed [change]: the listeners hear of it, and playback resumes with it as ActionSwitchFunction kind 4 does. */
    fun applySetting(change: SpeakerChange, key: String) {
        // Listeners hear of the change first, then the voice halts and state returns to
        // savedState; a saved PLAYING state speaks again from the kept position.
        for (listener in listeners) listener.onChanged(change)
        onSettingChanged(key)
        currentState = savedState
        resumeFrom(currentState)
    }

    /** Where the sentence of [text] from [start] ends: after its closing mark, or at the text's end. */
    fun sentenceEnd(text: String, start: Int): Int {
        var end = start
        // Example: for "Hi! Bye" from 0, end stops at index 2 (the mark) and 3 is returned, so the
        // sentence includes its mark; text with no mark ends at its length.
        while (end < text.length && text[end] !in "。！？!?\n") end++
        return minOf(end + 1, text.length)
    }

    fun changeSpeed(value: Float) {
        speed = value
        // Example: 1.25 is stored as 125. This call only saves the value; the engine's rate
        // changes through onSettingChanged("speed").
        KvStore.mmkv.putInt("tts_speed", Math.round(value * 100))
    }

    /** The read position in seconds, and the chapter's length in seconds. */
    fun progressSeconds(): Int = ReadOriginState.position / CHARS_PER_SECOND

    /**
     * Integer division: a 10-character chapter lasts 2 seconds, and its last 2 characters fall
     * into no whole second.
     */
    fun durationSeconds(): Int = ReadOriginState.chapterText.length / CHARS_PER_SECOND

    /** Action [action] of the action bar from the seek bar's [progress]: a seek by that many seconds. */
    fun handleAction(action: Int, progress: Int) = seekBy(action, progress)

    /**
     * Example: progress 30 with a delta of -15 seeks to second 15, which is character 60.
     */
    fun seekBy(delta: Int, fromProgress: Int) = seekTo(fromProgress + delta)

    fun seekTo(second: Int) {
        val text = ReadOriginState.chapterText
        // Clamped to the text: a negative second gives 0, and a second past the end gives the
        // text's length, which makes a playing seek finish the chapter.
        ReadOriginState.position = (second * CHARS_PER_SECOND).coerceIn(0, text.length)
        // When not playing, only the position moves, and the next play speaks from there.
        if (currentState == PlayState.PLAYING) {
            halt(keep = true)
            speakFromPosition()
        }
    }

    /** Stops playback after [minutes]; 0 turns the timer off. */
    fun sleepAfter(minutes: Int) {
        cancelSleep()
        // Zero or a negative value only cancels the previous timer.
        if (minutes <= 0) return
        // The timer pauses rather than stops, so the position is kept; a session that is not
        // playing is left as it is.
        val task = Runnable { pause() }
        sleepTask = task
        // Example: 30 minutes posts the task 1,800,000 ms later.
        main.postDelayed(task, minutes * 60_000L)
    }

    private fun cancelSleep() {
        sleepTask?.let { main.removeCallbacks(it) }
        sleepTask = null
    }

    /** ReadOriginState has a new chapter's text: playing goes on there. */
    fun onChapterReady() {
        // Called once new chapter text is in place; a paused or idle player does not start.
        if (currentState == PlayState.PLAYING && engineReady) speakFromPosition()
    }

    private fun speakFromPosition() {
        val tts = engine ?: return
        val text = ReadOriginState.chapterText
        // A new generation for this queue; callbacks from older queues are ignored from here on.
        val gen = ++generation
        var start = ReadOriginState.position.coerceIn(0, text.length)
        // At or past the end the chapter is done. Posting defers onChapterDone, and the generation
        // check drops it if a halt comes first.
        if (start >= text.length) {
            main.post { if (gen == generation) onChapterDone() }
            return
        }
        // The first sentence flushes whatever the engine had queued, and the rest are appended
        // after it.
        var mode = TextToSpeech.QUEUE_FLUSH
        while (start < text.length) {
            val end = sentenceEnd(text, start)
            // The utterance id is generation:start:end, which the progress listener parses back.
            tts.speak(text.substring(start, end), mode, null, "$gen:$start:$end")
            mode = TextToSpeech.QUEUE_ADD
            start = end
        }
    }

    private fun onChapterDone() {
        val next = ReadOriginState.nextChapterId()
        if (next == null) {
            // Without a next chapter, playback ends with a reason other than skip_chap, so the
            // sleep timer is cancelled too.
            stop("book_end")
        } else {
            // The state stays PLAYING while the next chapter loads from position 0, and speaking
            // resumes once onChapterReady is called for the new text.
            ReadOriginState.isReady = false
            ReadOriginState.chapterId = next
            ReadOriginState.position = 0
            ReadOriginState.loadChapter(next)
        }
    }

    private fun fail() {
        currentState = PlayState.ERROR
        for (l in ttsListeners) l.onSpeakError(PlayState.ERROR)
    }

    private val progressListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) {
            // Runs on the engine's thread: the id is parsed there, and only the state change is
            // posted.
            val (gen, start) = utteranceId.split(':').map { it.toInt() }
            main.post {
                // A sentence from a stopped or replaced queue is ignored.
                if (gen != generation) return@post
                // The position follows each sentence start, and that is what the seek bar and a
                // later resume read.
                ReadOriginState.position = start
                for (l in ttsListeners) l.onSpeakStart(start)
            }
        }

        override fun onDone(utteranceId: String) {
            val (gen, _, end) = utteranceId.split(':').map { it.toInt() }
            main.post {
                // Only the chapter's last sentence, whose end reaches the text length, moves
                // playback on to the next chapter.
                if (gen == generation && end >= ReadOriginState.chapterText.length) onChapterDone()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) {
            // Any utterance error moves to ERROR and notifies the listeners, whatever its
            // generation.
            main.post { fail() }
        }
    }
}
