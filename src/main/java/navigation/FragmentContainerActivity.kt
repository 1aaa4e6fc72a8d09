/*
 * Builds the page's single fragment from the class name in its intent. A name listed in NAV_GRAPHS
 * gets a navigation host on that graph, with the arguments as its start arguments. Any other name
 * is instantiated through the fragment factory, with the arguments set on it directly.
 */
package navigation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.brirarix.qushu.R
import com.brirarix.reader.ui.base.BaseActivity

/** A page holding the one fragment [ActivityNavigator] names, with its arguments. */
class FragmentContainerActivity : BaseActivity(R.layout.activity_fragment_container) {

    companion object {
        const val EXTRA_FRAGMENT = "FragmentContainerActivity.fragment"
        const val EXTRA_ARGS = "FragmentContainerActivity.args"

        /** Pages that navigate within themselves (findNavController): held in their nav graph, which starts at them. */
        private val NAV_GRAPHS = mapOf(
            "com.brirarix.reader.ui.profile.ProfileFragment" to R.xml.nav_profile,
            "com.brirarix.reader.ui.profile.ProfileEditFragment" to R.xml.nav_profile_edit,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState != null) return
        val name = intent.getStringExtra(EXTRA_FRAGMENT) ?: return finish()
        val fragment = NAV_GRAPHS[name]?.let { NavHostFragment.create(it, intent.getBundleExtra(EXTRA_ARGS)) }
            ?: supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
                .apply { arguments = intent.getBundleExtra(EXTRA_ARGS) }
        // Making the host primary lets it take back presses for its own stack.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment)
            .apply { if (fragment is NavHostFragment) setPrimaryNavigationFragment(fragment) }
            .commit()
    }
}
