package u4

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import viewbinding.viewBinding

/** The view-binding delegate under the name the settings pages use. */
object FileUtils {
    fun <T : ViewBinding> viewBindingProperty(fragment: Fragment, bind: (View) -> T) = fragment.viewBinding(bind)
}
