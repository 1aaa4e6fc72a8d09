/*
 * Tests KMApplication startup. Robolectric creates the application for each test and runs its
 * onCreate, and several tests call onCreate again to see what repeats. Results are read from
 * events returned by sentEvents, values kept in KvStore.mmkv, and singletons such as
 * ActivityStack, AppStateMonitor and HaManager; ShadowLog.clear() empties what sentEvents returns,
 * so a test sees only later events.
 */
package com.brirarix.reader

import ads.AdSdkManager
import android.app.Activity
import appstate.ActivityStack
import appstate.AppStateMonitor
import display.DisplaySetup
import androidx.appcompat.app.AppCompatDelegate
import org.robolectric.RuntimeEnvironment
import com.brirarix.ad.sdk.KMAdConfig
import ha.HaManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowLog
import report.sentEvents
import report.ReportEventType
import storage.KvStore
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class KMApplicationTest {
    private lateinit var app: KMApplication

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as KMApplication
    }

    /** The "where" labels of the ad SDK inits that ran, read from their biz logs. */
    private fun adInits(): List<String> = sentEvents()
        .filter { it.type == ReportEventType.AD_BIZ_LOG && it.data!!.getString("msg").contains(":isInit:") }
        .map { it.data!!.getString("msg").substringBefore(":isInit:") }

    @Test
    fun startsAsTheMainProcessApplication() {
        assertSame(app, KMApplication.instance())
        assertTrue(KMApplication.isMainProcess)
    }

    @Test
    fun servicesAndLifecycleHooksFollowActivities() {
        // The screen width was recorded during the application's own creation, before this test
        // ran.
        assertEquals(app.resources.displayMetrics.widthPixels, DisplaySetup.screenWidth)
        HaManager.getInstance().started.set(false)
        app.onCreate()
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertSame(controller.get(), ActivityStack.currentActivity)
        assertTrue(AppStateMonitor.instance!!.isForeground)
        // Once the only activity is destroyed, the app is no longer in the foreground and the
        // stack has dropped it.
        controller.pause().stop().destroy()
        assertFalse(AppStateMonitor.instance!!.isForeground)
        assertFalse(controller.get() in ActivityStack.activities)
    }

    @Test
    fun firstInstallIsRecordedOnce() {
        val mmkv = KvStore.mmkv
        assertEquals("1.0.5.7", mmkv.getString("first_version_name", ""))
        assertEquals(57, mmkv.getInt("first_version_code", 0))
        mmkv.putLong("first_install_time", 1L)
        app.onCreate()
        // The preset install time survives a second onCreate, so the record is not overwritten.
        assertEquals(1L, mmkv.getLong("first_install_time", 0))
    }

    @Test
    fun versionChangeIsReportedOnceAndStored() {
        val event = sentEvents().last { it.eventId == "version_change" }
        // last_ver is empty because the store held no last_version when startup sent the event.
        assertEquals(mapOf("last_ver" to "", "cur_ver" to "1.0.5.7"), event.params)
        assertEquals("1.0.5.7", KvStore.mmkv.getString("last_version", ""))
        ShadowLog.clear()
        app.onCreate()
        assertTrue(sentEvents().none { it.eventId == "version_change" })
    }

    @Test
    fun darkThemeModeStartsInNightMode() {
        KvStore.mmkv.putString("theme_mode", "DARK")
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Night mode is process-wide; putting it back keeps it out of later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun consentGatedSdksWaitForPrivacyConfirmation() {
        ShadowLog.clear()
        HaManager.getInstance().start(ha.HaConfig())
        app.initIfPrivacyConfirmed()
        // A full second of looper time with no confirmed privacy version starts no ad SDK.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(adInits().isEmpty())

        // A stored confirm version lets the next call go on to the consent-gated inits.
        KvStore.mmkv.putInt("privacy_confirm_version", 1)
        app.initIfPrivacyConfirmed()
        assertEquals("YOUR_HA_APP_KEY", HaManager.getInstance().config!!.appKey)
        // No OAID is known, so the ad SDK waits 500 ms for one.
        assertTrue(adInits().isEmpty())
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // Exactly one init, logged under the delayed path's label.
        assertEquals(listOf("延时500毫秒,初始化"), adInits())
        assertTrue(AdSdkManager.adInitialized)
        assertEquals("com.brirarix.qushu", KMAdConfig.values["App_pkg"])
        assertSame(ads.AdLog.tracker, KMAdConfig.eventTracker)
    }

    @Test
    fun immediateAdInitCancelsADelayedOne() {
        ShadowLog.clear()
        app.handleInitAdSdk(500L, "later")
        // One millisecond short of the 500 ms delay, so nothing has run yet.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        assertTrue(adInits().isEmpty())
        app.handleInitAdSdk(0L, "now")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // After a full second only the zero-delay init has run; the 500 ms one never fires.
        assertEquals(listOf("now"), adInits())
    }
}
