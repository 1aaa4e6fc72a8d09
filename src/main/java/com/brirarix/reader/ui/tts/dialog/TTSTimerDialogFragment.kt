/*
 * Shows the sleep-timer choices 0, 15, 30, 60 and 90 minutes in the shared list dialog. Picking a
 * time hands the minutes to TtsManager.sleepAfter and then closes the dialog.
 */
package com.brirarix.reader.ui.tts.dialog

import com.brirarix.reader.databinding.DialogTtsListBinding
import com.brirarix.reader.ui.tts.dialog.adapter.TtsTimerSwitchAdapter
import ttsplayer.TtsManager
import ui.windowinsets.ComponentFactory

/** The sleep timer: playback stops after the picked minutes. */
class TTSTimerDialogFragment : TtsListDialog("定时关闭") {
    override fun onBind(binding: DialogTtsListBinding) {
        binding.closeView.setOnClickListener(ads.ComponentClickDispatcher(this, 28))
        // The factory's result is cast straight to TtsTimerSwitchAdapter, so any other type throws
        // ClassCastException here.
        val adapter = ComponentFactory(this, 7).invoke() as TtsTimerSwitchAdapter
        adapter.items = listOf(0, 15, 30, 60, 90)
        binding.recyclerView.adapter = adapter
    }

    fun onTimerClick(minutes: Int) {
        TtsManager.sleepAfter(minutes)
        // dismissAllowingStateLoss still closes the dialog after the host's state was saved, where
        // dismiss would throw.
        dismissAllowingStateLoss()
    }
}
