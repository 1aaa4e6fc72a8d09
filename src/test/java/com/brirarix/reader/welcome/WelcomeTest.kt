/*
 * Covers the launch path of WelcomeActivity: the privacy consent card, what agreeing or declining
 * stores in KvStore, when ad SDK initialisation runs, and the single move to home. It also covers
 * the warm-start splash after time in the background and SplashShowTask's handling of a cached
 * splash ad. launch polls the main looper until a test's ready condition holds, since registration
 * answers come from the BackendRule server on other threads. Started activities are drained from
 * the shadow application, so each read returns only launches made since the last one.
 */
package com.brirarix.reader.welcome

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.view.View
import android.widget.TextView
import account.AccountManager
import ads.SplashCache
import ads.SplashShowTask
import appstate.AppStateMonitor
import app.welcome.PrivacyLinkSpan
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.ad.HotStartActivity
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import report.sentEvents
import report.ReportEventType
import storage.KvStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WelcomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Class name of home, compared with the names startedActivities() returns.
     */
    private val home = HomeContainerActivity::class.java.name

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // Clears the stored account so registration starts fresh and the failure test can expect
        // null.
        AccountManager.getInstance().setAccount(null)
        // A user signed in by an earlier test stays in the singleton.
        AccountManager.getInstance().signOut()
        // Robolectric's captured log and the cached splash ad both outlive a single test, so each
        // is cleared.
        ShadowLog.clear()
        SplashCache.splashAd = null
    }

    /** Starts the app from its launcher intent and waits for registration to end. */
    private fun launch(ready: (WelcomeActivity) -> Boolean): ActivityController<WelcomeActivity> {
        // Uses the package's launcher intent so the activity sees the action and categories of a
        // real launch.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val c = Robolectric.buildActivity(WelcomeActivity::class.java, intent).setup()
        val end = System.currentTimeMillis() + 10_000
        // Polls up to 10 s of wall-clock time, idling the looper and sleeping 10 ms so background
        // work can post; the assertion after the loop fails the test on timeout.
        while (!ready(c.get()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(ready(c.get()))
        return c
    }

    /**
     * findViewById returns null while the card isn't inflated, hence the null-safe check.
     */
    private fun launchToCard() = launch { it.findViewById<View>(R.id.title_view)?.isShown == true }

    private fun startedActivities(): List<String> =
        generateSequence { shadowOf(app).nextStartedActivity }.map { it.component!!.className }.toList()

    private fun sdkInitRan(): Boolean {
        // Advances the looper a second first so initialisation that was posted with a delay can
        // run and report before the events are scanned.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return sentEvents().any { it.type == ReportEventType.AD_BIZ_LOG && it.data!!.getString("msg").contains(":isInit:") }
    }

    @Test
    fun firstLaunchShowsConsentCardAndAgreeStartsSdksAndOpensHome() {
        val welcome = launchToCard().get()
        val messageView = welcome.findViewById<TextView>(R.id.message_view)
        val message = messageView.text as Spanned
        message.getSpans(0, message.length, PrivacyLinkSpan::class.java).single().onClick(messageView)
        // Tapping the policy link opens only the web page and gives no consent.
        assertEquals(SimpleWebViewActivity::class.java.name, startedActivities().single())
        assertFalse(sdkInitRan())

        welcome.findViewById<View>(R.id.done_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Agreeing stores consent version 1.
        assertEquals(1, KvStore.mmkv.getInt("privacy_confirm_version", 0))
        assertTrue(sdkInitRan())
        assertEquals(listOf(home), startedActivities())
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun declineShowsDeclinedViewAndContinueOpensHomeWithoutConsent() {
        val welcome = launchToCard().get()
        welcome.findViewById<View>(R.id.cancel_view).performClick()
        assertFalse(welcome.findViewById<View>(R.id.title_view).isShown)
        welcome.findViewById<View>(R.id.continue_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Declining leaves the consent version at its default 0 and stores a positive disagree
        // value.
        assertEquals(0, KvStore.mmkv.getInt("privacy_confirm_version", 0))
        assertTrue(KvStore.mmkv.getLong("privacydialog_disagree_key", 0) > 0)
        assertFalse(sdkInitRan())
        assertEquals(listOf(home), startedActivities())
    }

    @Test
    fun laterLaunchWithConsentGoesStraightHome() {
        KvStore.mmkv.putInt("privacy_confirm_version", 1)
        val welcome = launch { it.isFinishing }.get()
        // With consent stored the card is never inflated, so the title view is null rather than
        // hidden.
        assertNull(welcome.findViewById<View>(R.id.title_view))
        assertEquals(listOf(home), startedActivities())
    }

    @Test
    fun backOnWelcomeDoesNothing() {
        val welcome = launchToCard().get()
        welcome.onBackPressedDispatcher.onBackPressed()
        assertFalse(welcome.isFinishing)
        assertTrue(welcome.findViewById<View>(R.id.title_view).isShown)
    }

    @Test
    fun registrationStoresTheAccountThenReachesOnAccountReady() {
        launchToCard()
        // A non-empty user id means the registration answer was stored by the time the card
        // showed.
        assertTrue(AccountManager.getInstance().getUserId().isNotEmpty())
    }

    @Test
    fun registrationFailureStillReachesOnAccountReady() {
        // A MockWebServer started and then shut down leaves a local URL nothing listens on, so
        // every request fails to connect.
        BaseHttpApiService.baseUrl = MockWebServer().run { start(); shutdown(); url("/").toString() }
        launchToCard()
        assertNull(AccountManager.getInstance().getAccount())
    }

    @Test
    fun goNextOpensHomeOnlyOnce() {
        KvStore.mmkv.putInt("privacy_confirm_version", 1)
        val welcome = launch { it.isFinishing }.get()
        val splash = welcome.supportFragmentManager.fragments.filterIsInstance<WelcomeFragment>().single()
        splash.goNext()
        splash.goNext()
        // Two goNext calls still give exactly one home launch.
        assertEquals(listOf(home), startedActivities())
    }

    @Test
    fun returnFromBackgroundShowsWarmStartSplash() {
        // KMApplication registers its monitor once a JVM (the stand-in APM singleton guards it).
        app.registerActivityLifecycleCallbacks(AppStateMonitor())
        val page = Robolectric.buildActivity(SimpleWebViewActivity::class.java).setup()
        startedActivities()
        // Stopping the only activity puts the app in the background; returning after 10 s starts
        // no warm-start screen.
        page.pause().stop()
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        page.restart().resume()
        assertTrue(startedActivities().isEmpty())
        page.pause().stop()
        // After 31 s in the background, returning starts HotStartActivity.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS)
        page.restart().resume()
        val warm = Intent(app, HotStartActivity::class.java)
        // Only the first started activity is checked.
        assertEquals(warm.component!!.className, startedActivities().first())
        // No splash ad comes, so the warm-start screen leaves at once.
        assertTrue(Robolectric.buildActivity(HotStartActivity::class.java, warm).setup().get().isFinishing)
    }

    @Test
    fun splashShowTaskKeepsTheAdUntilAnActivityLives() {
        val ad = MSplashAd()
        SplashCache.splashAd = ad
        val page = Robolectric.buildActivity(SimpleWebViewActivity::class.java).setup()
        // After finish() no activity is alive, so the task below must leave the ad cached.
        page.get().finish()
        SplashShowTask().run()
        assertSame(ad, SplashCache.splashAd)
        Robolectric.buildActivity(SimpleWebViewActivity::class.java).setup()
        SplashShowTask().run()
        // With a live activity the task takes the ad out of the cache.
        assertNull(SplashCache.splashAd)
        assertNotNull(ad)
    }
}
