/*
 * Dismisses the last dialog fragment in the manager's list, allowing state loss so it also works
 * after state is saved; with none, it does nothing.
 */
package dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogDismisser {
    /** Dismisses the topmost dialog fragment of [fragmentManager], if any. */
    fun dismiss(fragmentManager: FragmentManager) {
        fragmentManager.fragments.lastOrNull { it is DialogFragment }?.let { (it as DialogFragment).dismissAllowingStateLoss() }
    }
}
