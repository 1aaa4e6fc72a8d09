/*
 * Follows the same once-per-class rule as DialogShower, but always commits allowing state loss,
 * even before state is saved.
 */
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows dialogs once per class. */
object DialogUtils {
    /** Shows [dialog] under the tag of [cls], unless one with that tag is shown already. */
    fun showDialog(dialog: DialogFragment, cls: Class<*>, fm: FragmentManager, allowStateLoss: Boolean) {
        // && binds tighter than ||, so this returns on a duplicate tag, or on saved state without
        // allowStateLoss.
        if (fm.findFragmentByTag(cls.name) != null || fm.isStateSaved && !allowStateLoss) return
        fm.beginTransaction().add(dialog, cls.name).commitAllowingStateLoss()
    }
}
