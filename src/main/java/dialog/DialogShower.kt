/*
 * Uses the class name as the fragment tag, so a second dialog of the same class is dropped while
 * the first is still attached.
 */
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Shows dialogs once: a dialog of a class already showing in the manager is not shown again. */
object DialogShower {
    /** Shows [dialog] tagged by [cls]; after the state is saved only with [allowStateLoss]. */
    fun show(dialog: DialogFragment, cls: Class<*>, fm: FragmentManager, allowStateLoss: Boolean) {
        val tag = cls.name
        if (fm.findFragmentByTag(tag) != null) return
        // show() throws once state is saved. In that case the dialog is added allowing loss, or
        // dropped when allowStateLoss is false.
        if (fm.isStateSaved) {
            if (allowStateLoss) fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss()
            return
        }
        dialog.show(fm, tag)
    }
}
