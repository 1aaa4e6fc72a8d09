/*
 * Supplies a fragment property delegate that caches one binding and rebuilds it whenever the
 * fragment's current view is not the cached binding's root.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding: made by [bind] from the fragment's view on the first read, and again
 * once the fragment has a new view.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            // requireView throws IllegalStateException when the fragment has no view, so reading
            // the property before onCreateView or after onDestroyView fails.
            val view = thisRef.requireView()
            // The root identity check finds a recreated view, for example after returning from the
            // back stack; the stale binding is then replaced by a fresh bind.
            return binding?.takeIf { it.root === view } ?: bind(view).also { binding = it }
        }
    }
