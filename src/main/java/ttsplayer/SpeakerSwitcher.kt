/*
 * Maps the engine's sorted voice list to Speaker ids and back, so an id is a voice's index in
 * TtsManager.voices().
 */
package ttsplayer

import ttsvoice.Speaker

/** Chooses the speech engine's voice. */
object SpeakerSwitcher {
    /** The engine's voices as speakers; [online] picks the network voices or the on-device ones. */
    fun speakers(online: Boolean): List<Speaker> = TtsManager.voices().mapIndexedNotNull { i, v ->
        if (v.isNetworkConnectionRequired == online) Speaker(i, v.name, online) else null
    }

    /** Uses voice [id] (its place in the engine's list); an id the engine lacks changes nothing. */
    fun switchTo(id: Int) {
        // An empty voice list before the engine is ready turns every id into a no-op, and an id
        // stays valid only while the list is unchanged.
        TtsManager.voices().getOrNull(id)?.let { TtsManager.setVoice(it) }
    }
}
