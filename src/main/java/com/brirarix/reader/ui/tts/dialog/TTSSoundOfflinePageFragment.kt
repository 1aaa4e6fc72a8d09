/*
 * Lists the on-device voices and marks the saved one. On a pick it moves the mark, closes the
 * picker, saves the voice id and switches the engine.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brirarix.qushu.R
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundOfflinePageAdapter
import dialog.DialogDismisser
import storage.KvStore
import ttsplayer.SpeakerSwitcher
import ttsplayer.TtsManager
import ttsvoice.Speaker
import ttsvoice.SpeakerChange
import ui.callbacks.ViewFactory

/** The on-device voices; a tap switches to that voice. */
class TTSSoundOfflinePageFragment : Fragment(R.layout.fragment_tts_sound_page) {
    /**
     * Kept so that a pick can move the mark; null until the view is created.
     */
    private var adapter: TTSSoundOfflinePageAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val speakers = SpeakerSwitcher.speakers(false)
        val adapter = ViewFactory(this, 9).invoke() as TTSSoundOfflinePageAdapter
        // The saved id defaults to 0. When no listed voice has that id, nothing is marked.
        adapter.selected = speakers.firstOrNull { it.id == KvStore.mmkv.getInt("tts_speaker", 0) }
        adapter.items = speakers
        this.adapter = adapter
        (view as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        view.adapter = adapter
    }

    /** The voice is kept as "tts_speaker", the engine switches to it and playback resumes. */
    fun onVoiceClick(item: Any?) {
        // The click passes the row's item, which must be a Speaker.
        val speaker = item as Speaker
        adapter?.let {
            it.selected = speaker
            it.notifyDataSetChanged()
        }
        // Dismissal goes through the parent fragment's manager. requireParentFragment throws if
        // this page has no parent fragment.
        DialogDismisser.dismiss(requireParentFragment().parentFragmentManager)
        // Saved under the same key that both voice pages read.
        KvStore.mmkv.putInt("tts_speaker", speaker.id)
        SpeakerSwitcher.switchTo(speaker.id)
        TtsManager.applySetting(SpeakerChange.SPEAKER, "speaker")
    }
}
