/*
 * Turns a list item click into a function object that forwards the picked item to the timer
 * dialog.
 */
package adaptercallbacks

import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment

/** Item callback of a list adapter; [kind] 2: a sleep-timer row (minutes) picked in [target]. */
class AdapterCallbacks(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * item must be an Int and target a TTSTimerDialogFragment; a mismatch in either throws at its
     * cast.
     */
    override fun invoke(item: Any?): Any? {
        (target as TTSTimerDialogFragment).onTimerClick(item as Int)
        return Unit
    }
}
