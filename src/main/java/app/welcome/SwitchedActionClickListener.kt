/*
 * Click listener whose action depends on type: 0 hides the privacy alert of a
 * WelcomePrivacyFragment and shows its denied view; any other value runs a LoadStateAdapter's
 * retry action if one is set.
 */
package app.welcome

import android.view.View

import com.brirarix.reader.view.padingloader.adapter.LoadStateAdapter
import com.brirarix.reader.welcome.WelcomePrivacyFragment

class SwitchedActionClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // The target must match the type, or this cast throws ClassCastException.
                val instance = target as WelcomePrivacyFragment
                instance.binding.appPrivacyAlertViewstub.visibility = View.GONE
                instance.binding.appPrivacyDeniedViewstub.visibility = View.VISIBLE
            }
            else -> {
                val instance = target as LoadStateAdapter<*>
                instance.retryAction?.invoke()
            }
        }
    }
}
