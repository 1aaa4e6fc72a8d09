/*
 * Wires the player controls to the global TtsManager and keeps the seek bar in seconds. The bar
 * refreshes when the session's chapter changes and when the engine starts speaking. The play
 * button's label follows the manager's listen state. The engine listener is added at bind and
 * removed when the activity is destroyed.
 */
package com.brirarix.reader.ui.tts.component

import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeTtsDetailActionInfoLayoutBinding
import com.brirarix.reader.ui.base.BaseContract
import com.brirarix.reader.ui.tts.TTSDetailActivity
import readstate.ReadOriginState
import ttslistener.TtsListener
import ttsmodel.PlayState
import ttsplayer.TtsManager

/** The player: progress (seconds), −15 s / play-pause / +15 s, and the chapter, timer, voice and speed pickers. */
class TTSDetailActionInfoComponent(private val listener: TTSDetailActivity.ActionDialogListener) :
    BaseContract.ComponentBinding<IncludeTtsDetailActionInfoLayoutBinding>() {

    /**
     * Only the start of speech refreshes the bar, so between starts it stays where it was last
     * set.
     */
    private val progressListener = object : TtsListener {
        override fun onSpeakStop() = Unit

        override fun onSpeakError(state: PlayState) = Unit

        override fun onCacheProgress(i: Int, progress: Int) = Unit

        override fun onWordProgress(i: Int) = Unit

        override fun onSpeakStart(i: Int) = showProgress()
    }

    fun bind(binding: IncludeTtsDetailActionInfoLayoutBinding, activity: AppCompatActivity) {
        // Sets the component's binding first; showProgress returns early until it is set.
        onViewBinding(binding, activity)
        binding.forward15View.setOnClickListener(ads.ClickDispatcher(this, 25))
        binding.back15View.setOnClickListener(ads.ComponentClickDispatcher(this, 24))
        binding.playView.setOnClickListener {
            if (TtsManager.currentState == PlayState.PLAYING) TtsManager.pause() else TtsManager.play()
        }
        binding.chapterView.setOnClickListener { listener.onChapterClick() }
        binding.timerView.setOnClickListener { listener.onTimerClick() }
        binding.speakerView.setOnClickListener { listener.onSpeakerClick() }
        binding.speedView.setOnClickListener { listener.onSpeedClick() }
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) = Unit

            override fun onStartTrackingTouch(bar: SeekBar) = Unit

            // Seeking happens only on release, so a drag seeks once, to where the thumb ends.
            override fun onStopTrackingTouch(bar: SeekBar) = TtsManager.seekTo(bar.progress)
        })
        // The state is compared as a code: the pause label shows while playing, the play label
        // otherwise.
        TtsManager.listenState.observe(activity) { binding.playView.text = if (it == PlayState.PLAYING.code) "暂停" else "播放" }
        ReadOriginState.chapter.observe(activity) { showProgress() }
        TtsManager.addListener(progressListener)
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // TtsManager outlives the screen. Without this removal, the listener and this
            // component would stay referenced after the activity ends.
            override fun onDestroy(owner: LifecycleOwner) = TtsManager.removeListener(progressListener)
        })
    }

    fun showProgress() {
        val binding = binding ?: return
        // The max is set first because SeekBar clamps progress to max. With an old max of 100 and
        // a new position of 250 out of 300 seconds, the reverse order would leave the bar at 100.
        binding.progressSeekBar.max = TtsManager.durationSeconds()
        binding.progressSeekBar.progress = TtsManager.progressSeconds()
    }
}
