/*
 * Playback states, each with the integer code that the LiveData publishes.
 */
package ttsmodel

/** The state of read-aloud playback; [code] is what the listen-state LiveData carries. */
enum class PlayState(val code: Int) {
    IDLE(0),
    PLAYING(1),
    PAUSED(2),
    ERROR(3),
}
