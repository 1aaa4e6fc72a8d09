/*
 * Drives three app paths through Robolectric: the welcome screen's decline-then-agree consent, the
 * click dispatchers that forward clicks and a feed dialog's close tracking. Each case clears the
 * account and the captured logs first. BackendRule is applied as a JUnit rule around every case.
 */
package ads

import android.os.Looper
import android.view.View
import account.AccountManager
import callback.ViewCallback
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.idleUntil
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.welcome.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import report.sentEvents
import storage.KvStore
import ui.windowinsets.ComponentFactory

/** The dispatcher branches that serve screens already in the app: A2.5, A3.6, A3.12. */
@RunWith(RobolectricTestRunner::class)
class DispatcherBranchesTest {
    /**
     * A getter, so each use returns the current Robolectric application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // Runs each case without a logged-in account.
        AccountManager.getInstance().setAccount(null)
        ShadowLog.clear()
    }

    @Test
    fun declinedViewAgreeRecordsConsentAndOpensHome() {
        // The launch intent is what the launcher sends; the !! assumes the package declares a
        // launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup().get()
        // Waits up to 1000 ms until the cancel view is shown, so the clicks land on the visible
        // consent view.
        idleUntil(1000) { welcome.findViewById<View>(R.id.cancel_view)?.isShown == true }
        // Declining first and then agreeing follows the path that records consent and continues.
        welcome.findViewById<View>(R.id.cancel_view).performClick()
        welcome.findViewById<View>(R.id.agree_view).performClick()
        // Runs the main-looper tasks queued by the agree click before the results are checked.
        shadowOf(Looper.getMainLooper()).idle()

        // The consent is stored as version 1 under privacy_confirm_version.
        assertEquals(1, KvStore.mmkv.getInt("privacy_confirm_version", 0))
        // Drains every started activity; exactly one, the home screen, must have been started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(HomeContainerActivity::class.java.name), started)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun clickWrappersPassTheClickToTheHeldListener() {
        val clicked = mutableListOf<View>()
        val host = AdClickHost()
        val view = View(app)
        // No listener held yet: the click goes nowhere.
        view.setOnClickListener(ClickDispatcher(host, 0))
        // No listener is held yet, so this click is not recorded.
        view.performClick()
        host.clickListener = View.OnClickListener { clicked += it }
        view.performClick()
        view.setOnClickListener(ComponentClickDispatcher(host, 0))
        view.performClick()
        view.setOnClickListener(ViewClickDispatcher(ViewCallback { clicked += it }, 0))
        view.performClick()
        // Three clicks recorded: one each from ClickDispatcher, ComponentClickDispatcher and
        // ViewClickDispatcher.
        assertEquals(3, clicked.size)
        // Each wrapper passes on the clicked view itself.
        clicked.forEach { assertSame(view, it) }
    }

    @Test
    fun feedDialogCloseIsTracked() {
        // Invokes the factory built with 10, which must send a feed_dialog event.
        ComponentFactory(app, 10)()
        val event = sentEvents().single { it.eventId == "feed_dialog" }
        // The event's params must carry dialog_close under action.
        assertEquals("dialog_close", event.params!!["action"])
    }
}
