/*
 * Shows the speed choices with the current speed marked. A pick sets the speed, applies it to
 * playback and closes the dialog.
 */
package com.brirarix.reader.ui.tts.dialog

import com.brirarix.reader.databinding.DialogTtsListBinding
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSpeedSwitchPageAdapter
import ttsplayer.TtsManager
import ttsvoice.SpeakerChange
import ui.callbacks.ViewFactory

/** The speech-rate picker: the rate changes and playback goes on at once. */
class TTSSpeedSwitchDialogFragment : TtsListDialog("语速") {
    override fun onBind(binding: DialogTtsListBinding) {
        binding.closeView.setOnClickListener { dismissAllowingStateLoss() }
        val adapter = ViewFactory(this, 10).invoke() as TTSSpeedSwitchPageAdapter
        adapter.selected = TtsManager.speed
        adapter.items = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f)
        binding.recyclerView.adapter = adapter
    }

    fun onSpeedClick(item: Any?) {
        // The item must be a Float. The speed is set before the change is applied to playback.
        TtsManager.changeSpeed(item as Float)
        TtsManager.applySetting(SpeakerChange.SPEED, "speed")
        dismissAllowingStateLoss()
    }
}
