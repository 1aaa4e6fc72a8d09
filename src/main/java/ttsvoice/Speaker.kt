/*
 * Voice-setting types: a Speaker's id indexes the engine's sorted voice list, and listeners learn
 * whether the voice or the speed changed.
 */
package ttsvoice

/** A voice of the speech engine; [id] is its place in the engine's voice list. */
data class Speaker(val id: Int, val name: String, val online: Boolean)

/** What changed in the speech settings. */
enum class SpeakerChange {
    SPEAKER,
    SPEED,
}

/** Told when the voice or the speed changes. */
fun interface SpeakerChangeListener {
    fun onChanged(change: SpeakerChange)
}
