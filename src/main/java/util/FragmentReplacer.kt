/*
 * Swaps the fragment in a container for a new instance of a requested class. The class name is
 * used as the tag, so an existing fragment of that class can be detected and kept.
 */
package util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts one fragment into a container, tagged with its class name.
 */
class FragmentReplacer(val fragmentManager: FragmentManager) {

    /**
     * A request for one call: the container id, an optional class loader and the class to show;
     * without a class nothing changes.
     */
    class Options(val containerId: Int) {
        var classLoader: ClassLoader? = null
        var fragmentClass: Class<out Fragment>? = null
    }

    fun containsFragment(containerId: Int): Boolean = fragmentManager.findFragmentById(containerId) != null

    /** A container that already holds a fragment of the class is left as it is. */
    fun replace(options: Options) {
        val fragmentClass = options.fragmentClass ?: return
        val tag = fragmentClass.name
        if (fragmentManager.findFragmentById(options.containerId)?.tag == tag) return
        // Built through the manager's FragmentFactory, so a custom factory applies; the class's
        // own loader is used when none is given.
        val fragment = fragmentManager.fragmentFactory.instantiate(
            options.classLoader ?: fragmentClass.classLoader!!, tag
        )
        // commitAllowingStateLoss lets this run after the state is saved, but the change is lost
        // if the activity is restored from that state.
        fragmentManager.beginTransaction().replace(options.containerId, fragment, tag).commitAllowingStateLoss()
    }
}
