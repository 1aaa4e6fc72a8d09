/*
 * Robolectric tests of HomeContainerActivity: which page it shows and which bottom tab is
 * selected, covering back presses and deep links that select a tab after a delay. They also check
 * when the phone-state request time is stored and which update dialog appears. startHome builds
 * the activity from the launcher's intent or a given one and idles the main looper, and returns
 * the controller so tests can deliver new intents. The update answer is fetched ahead into
 * UpdateManager and outlives each activity, so setUp and the update test leave it at NONE for the
 * installed version. The update and VIP tests poll the main looper with short sleeps, because
 * their work runs off the main thread.
 */
package com.brirarix.reader.ui.home

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.vip.VipFeedDialogFragment
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertNull
import com.brirarix.reader.ui.setting.dialog.AppUpdateDialogFragment
import vip.ui.VipManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLog
import report.sentEvents
import storage.KvStore
import java.time.Duration
import com.brirarix.network.base.BaseHttpApiService
import kotlinx.coroutines.runBlocking
import update.UpdateManager
import update.UpdateType

@RunWith(RobolectricTestRunner::class)
class HomeContainerActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        // VIP info is shared state; clearing it keeps another test's fetch out of the VIP offer
        // checks.
        VipManager.vipInfoState.value = null
        HomeTabHostFragment.launchOptions.bundle = null
        // Clearing the shadow log gives each test empty log output.
        ShadowLog.clear()
        // The installed version is the latest: the answer fetched ahead is NONE.
        runBlocking { UpdateManager.fetch() }
    }

    /** Starts home the way the app does (Launcher.start), or with [intent] when given. */
    private fun startHome(intent: Intent? = null): ActivityController<HomeContainerActivity> {
        // Without an intent, home starts the way the app does, from the intent Launcher.start
        // records.
        val app = RuntimeEnvironment.getApplication()
        val started = intent ?: run {
            HomeContainerActivity.Launcher.start(app, null)
            shadowOf(app).nextStartedActivity
        }
        val controller = Robolectric.buildActivity(HomeContainerActivity::class.java, started).setup()
        // Idling runs the work posted during setup, such as the tab host's first transaction.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    /**
     * The current page is whatever the activity's fragment container holds: the tab host or the
     * green page.
     */
    private fun HomeContainerActivity.page(): Fragment? =
        supportFragmentManager.findFragmentById(R.id.fragment_container)

    private fun HomeContainerActivity.tabHost() = page() as HomeTabHostFragment

    /**
     * Returns null when no update dialog was added under this tag.
     */
    private fun HomeContainerActivity.updateDialog() =
        supportFragmentManager.findFragmentByTag("AppUpdateDialogFragment") as AppUpdateDialogFragment?

    private fun HomeContainerActivity.selectedTab() = tabHost().requireView().let { v ->
        listOf(R.id.tab_shelf, R.id.tab_library, R.id.tab_category, R.id.tab_welfare, R.id.tab_me)
            .single { v.findViewById<android.view.View>(it).isSelected }
    }

    @Test
    fun homeShowsTheTabHostOnTheShelfAndTracksTheScreen() {
        val home = startHome().get()
        assertTrue(home.page() is HomeTabHostFragment)
        // single also fails when the tab host has no selected tab or more than one.
        assertEquals(R.id.tab_shelf, home.selectedTab())
        // Opening home records a home_screen event among the sent events.
        assertTrue(sentEvents().any { it.eventId == "home_screen" })
    }

    @Test
    fun greenModeShowsTheGreenPageAndANewIntentReadsTheModeAgain() {
        KvStore.mmkv.putBoolean("green_mode", true)
        val controller = startHome()
        assertTrue(controller.get().page() is GreenModePageFragment)

        KvStore.mmkv.putBoolean("green_mode", false)
        // newIntent makes home read green_mode again and swap the page to match.
        controller.newIntent(Intent(controller.get(), HomeContainerActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().page() is HomeTabHostFragment)
    }

    @Test
    fun tappingATabSelectsIt() {
        val home = startHome().get()
        home.findViewById<android.view.View>(R.id.tab_library).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_library, home.selectedTab())
    }

    @Test
    fun backOnAnotherTabReturnsToTheShelfAndBackOnTheShelfCloses() {
        val home = startHome().get()
        home.findViewById<android.view.View>(R.id.tab_welfare).performClick()
        home.onBackPressedDispatcher.onBackPressed()
        // The first back from another tab returns to the shelf instead of closing.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.tab_shelf, home.selectedTab())
        assertFalse(home.isFinishing)

        home.onBackPressedDispatcher.onBackPressed()
        // Back on the shelf finishes the activity.
        assertTrue(home.isFinishing)
    }

    @Test
    fun deepLinksSelectTheirTabAfterHalfASecond() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("brirarix://home?page=category"))
        val controller = startHome(link)
        val home = controller.get()
        // The deep link's tab is not selected at start.
        assertEquals(R.id.tab_shelf, home.selectedTab())
        // After 500 ms of looper time the link's page=category has selected the category tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(R.id.tab_category, home.selectedTab())

        // A link arriving as a new intent goes through the same delayed selection.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("brirarix://home?page=me")))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(R.id.tab_me, home.selectedTab())
        home.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back from the tab reached by the link returns to the shelf like any other tab.
        assertEquals(R.id.tab_shelf, home.selectedTab())
    }

    @Test
    fun phoneStateAttemptIsStoredOnlyAfterConsentADayAfterInstallAndTwoDaysAfterTheLast() {
        val mmkv = KvStore.mmkv
        // One hour in milliseconds; the stored keys persist between the startHome calls below.
        val hour = 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        mmkv.putLong("first_install_time", now - 25 * hour)
        startHome()
        // Without privacy_confirm_version no attempt time is stored.
        assertEquals("no consent", 0L, mmkv.getLong("last_req_phone_state", 0L))

        mmkv.putInt("privacy_confirm_version", 1)
        mmkv.putLong("first_install_time", now - 23 * hour)
        startHome()
        // 23 hours since install is under the 24 needed, so still nothing is stored.
        assertEquals("installed < 24 h ago", 0L, mmkv.getLong("last_req_phone_state", 0L))

        mmkv.putLong("first_install_time", now - 25 * hour)
        startHome()
        val stored = mmkv.getLong("last_req_phone_state", 0L)
        // At 25 hours the attempt time is stored, and it is no earlier than now.
        assertTrue(stored >= now)

        mmkv.putLong("last_req_phone_state", now - 47 * hour)
        startHome()
        // A last attempt 47 hours ago is within 48, so the stored time stays unchanged.
        assertEquals("last attempt < 48 h ago", now - 47 * hour, mmkv.getLong("last_req_phone_state", 0L))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE)
        mmkv.putLong("last_req_phone_state", now - 49 * hour)
        startHome()
        // 49 hours would be enough, but with the permission granted no attempt time is written.
        assertEquals("permission granted", now - 49 * hour, mmkv.getLong("last_req_phone_state", 0L))
    }

    @Test
    fun updatePromptFollowsTheBackendsAnswerFetchedAhead() {
        val app = RuntimeEnvironment.getApplication()
        // Mutable package info lets the test change the installed version name.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.versionName = "1.0.5.3"
        // The answer was fetched in setUp for the earlier version; changing the version alone does
        // not refetch it.
        assertNull("answer fetched for the latest version: no dialog", startHome().get().updateDialog())

        // The app's preload asks ahead; a failed ask leaves the earlier answer.
        BaseHttpApiService.baseUrl = "http://127.0.0.1:1/"
        // Nothing listens on this port, so the fetch fails and the stored answer stays NONE.
        runBlocking { UpdateManager.fetch() }
        assertEquals(UpdateType.NONE, UpdateManager.getUpdateType())
        BaseHttpApiService.baseUrl = backend.server.url
        runBlocking { UpdateManager.fetch() }
        val home = startHome().get()
        val optional = home.updateDialog()!!
        // The title carries the newest version from the backend's answer.
        assertEquals("发现新版本 1.0.5.7", optional.requireView().findViewById<TextView>(R.id.title_view).text)
        assertTrue(optional.isCancelable)
        // Its close (LCD 19) dismisses it.
        optional.requireView().findViewById<android.view.View>(R.id.close_view).performClick()
        // Idling lets the dismissal commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(home.updateDialog())

        info.versionName = "1.0.4.9"
        runBlocking { UpdateManager.fetch() }
        val forced = startHome().get().updateDialog()!!
        assertFalse(forced.isCancelable)
        // A forced dialog can't be cancelled and hides its close view.
        assertFalse(forced.requireView().findViewById<android.view.View>(R.id.close_view).isShown)

        // OK downloads the apk from the backend and hands it to the installer.
        forced.requireView().findViewById<android.view.View>(R.id.update_view).performClick()
        // The download runs off the main thread, so the looper is idled up to 500 times with 10 ms
        // sleeps until an ACTION_VIEW intent is started.
        var install: Intent? = null
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            install = install ?: shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW }
            if (install == null) Thread.sleep(10)
        }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The downloaded file lands in cache/update/update.apk with the length the backend serves.
        assertEquals(23068672L, File(app.cacheDir, "update/update.apk").length())
        // The answer outlives this app instance: back to the latest version for later tests.
        info.versionName = "1.0.5.7"
        runBlocking { UpdateManager.fetch() }
    }

    /** Runs the main looper until the VIP fetch (off the main thread) has come back. */
    private fun HomeContainerActivity.vipDialogAfterFetch(): VipFeedDialogFragment? {
        // Up to 200 rounds of idling and 10 ms sleeps; the dialog is added under the tag dialog
        // once the fetch returns.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            supportFragmentManager.findFragmentByTag("dialog")?.let { return it as VipFeedDialogFragment }
            Thread.sleep(10)
        }
        // Null means no offer appeared within the rounds.
        return null
    }

    @Test
    fun vipOfferShowsAfterConsentForANonVipUserWithProducts() {
        // Without privacy consent no VIP fetch is made, so no offer appears.
        assertNull("no consent: no fetch", startHome().get().vipDialogAfterFetch())

        KvStore.mmkv.putInt("privacy_confirm_version", 1)
        val dialog = startHome().get().vipDialogAfterFetch()!!
        // The offer carries the backend's two products.
        assertEquals(2, dialog.info.productList.size)
        assertEquals("开通会员 免广告畅读", dialog.requireView().findViewById<TextView>(R.id.title_view).text)
        dialog.requireView().findViewById<android.view.View>(R.id.close_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The close view removes the dialog from its fragment manager.
        assertFalse(dialog.isAdded)
    }
}
