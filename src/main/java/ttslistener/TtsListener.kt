/*
 * Callbacks that the read-aloud player delivers to its registered listeners when playback stops,
 * fails or reaches a new sentence.
 */
package ttslistener

import ttsmodel.PlayState

/** Progress of read-aloud playback, told by ttsplayer.TtsManager on the main thread. */
interface TtsListener {
    fun onSpeakStop()

    fun onSpeakError(state: PlayState)

    fun onCacheProgress(i: Int, progress: Int)

    fun onWordProgress(i: Int)

    /** A sentence starts at character [i] of the chapter text. */
    fun onSpeakStart(i: Int)
}
