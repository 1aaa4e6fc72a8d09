/*
 * Checks that screens pad their root by the status-bar height even while the bar is hidden. A 60
 * px status bar is set both as normal insets and as insets ignoring visibility, and then marked
 * not visible. The insets are dispatched straight to a fragment's root and to a warm-start
 * activity's root. The top padding must then equal 60.
 */
package ads

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.brirarix.reader.ad.HotStartActivity
import com.brirarix.reader.ui.test.TestFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InsetsPaddingListenerTest {
    /** A 60 px status bar that is hidden at the moment. */
    private val hiddenStatusBar = WindowInsetsCompat.Builder()
        .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 60, 0, 0))
        .setInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 60, 0, 0))
        .setVisible(WindowInsetsCompat.Type.statusBars(), false)
        .build()

    @Test
    fun testScreenContentStaysBelowTheStatusBarEvenWhileItIsHidden() {
        // A bare host activity, so any padding comes only from the fragment's own layout and
        // listener.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = TestFragment()
        // commitNow attaches the fragment synchronously, so its binding exists before the
        // dispatch.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ViewCompat.dispatchApplyWindowInsets(fragment.binding.root, hiddenStatusBar)
        // 60 shows that the hidden bar's height is still reserved.
        assertEquals(60, fragment.binding.root.paddingTop)
    }

    @Test
    fun warmStartScreenStartsBelowTheStatusBar() {
        val activity = Robolectric.buildActivity(HotStartActivity::class.java).setup().get()
        // The first child of the content frame is the activity's own layout root.
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        ViewCompat.dispatchApplyWindowInsets(root, hiddenStatusBar)
        // The warm-start screen keeps the same 60 px top padding.
        assertEquals(60, root.paddingTop)
    }
}
