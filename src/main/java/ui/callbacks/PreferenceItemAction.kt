/*
 * A toggle callback that recounts the preference sheet and ignores the tag; target must be a
 * PreferenceSettingDialogFragment, or the cast throws.
 */
package ui.callbacks

import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment

/** A reading-preference tag toggled in the sheet's grid (kind 5): the sheet's counts follow. */
class PreferenceItemAction(private val target: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(tag: Any?): Any? {
        (target as PreferenceSettingDialogFragment).updateCounts()
        return Unit
    }
}
