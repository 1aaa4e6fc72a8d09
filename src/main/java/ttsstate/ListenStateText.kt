/*
 * Maps a listen-state code to toolbar text; IDLE, ERROR and unknown codes all get the default
 * label.
 */
package ttsstate

import ttsmodel.PlayState

/** The reader toolbar's listen-button text for a listen state. */
object ListenStateText {
    fun of(state: Int): CharSequence = when (state) {
        PlayState.PLAYING.code -> "播放中"
        PlayState.PAUSED.code -> "已暂停"
        else -> "听书"
    }
}
