/*
 * The listener is a function of one argument that casts target by kind and forwards the item.
 */
package app.callback

import com.brirarix.reader.ui.tts.dialog.TTSSoundOfflinePageFragment
import com.brirarix.reader.ui.tts.dialog.TTSSpeedSwitchDialogFragment

/**
 * Item listener of the TTS pickers: [kind] 7 hands the picked offline voice to its page, any other
 * kind hands the picked speed to the speed dialog.
 */
class ActionFunction(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    /**
     * target must be of the type its kind expects, or the cast throws.
     */
    override fun invoke(item: Any?): Any? = when (kind) {
        7 -> (target as TTSSoundOfflinePageFragment).onVoiceClick(item)
        else -> (target as TTSSpeedSwitchDialogFragment).onSpeedClick(item)
    }
}
