/*
 * Lists the network voices with the saved voice marked, using the same stored key as the on-device
 * page. Taps go to a switch function built on this fragment.
 */
package com.brirarix.reader.ui.tts.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ActionSwitchFunction
import com.brirarix.qushu.R
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundOnlinePageAdapter
import storage.KvStore
import ttsplayer.SpeakerSwitcher

/** The network voices; a tap switches to that voice. */
class TTSSoundOnlinePageFragment : Fragment(R.layout.fragment_tts_sound_page) {
    /**
     * Created with the fragment, so it outlives a recreated view and is reattached in
     * onViewCreated.
     */
    val adapter = TTSSoundOnlinePageAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val speakers = SpeakerSwitcher.speakers(true)
        adapter.onSpeakerClick = ActionSwitchFunction(this, 4)
        adapter.selectedSpeaker = speakers.firstOrNull { it.id == KvStore.mmkv.getInt("tts_speaker", 0) }
        adapter.items = speakers
        (view as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        view.adapter = adapter
    }
}
