/*
 * Checks the splash ad model's request outcomes and its cache cleaner, recording each listener
 * callback as a string in results and reading timer and asset log lines back through ShadowLog.
 * setUp points the SDK's context holders at the test application and swaps the ad thread pool for
 * one that runs each task at once on the calling thread, so a request's background work finishes
 * inside requestAd. tearDown restores the pool captured when this test instance was built.
 * Timeouts are driven by advancing the main looper's clock.
 */
package splash

import android.app.Application
import api.AdLoadError
import api.TanxAdSlot
import cache.AdCacheManager
import entity.AdError
import model.AdInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import store.CacheFileStore
import java.io.File
import java.time.Duration
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class SplashAdModelTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val pool = executor.AdThreadPool.executor
    private val results = mutableListOf<String>()
    private val listener = object : CacheFileStore {
        override fun onError(error: AdError) { results += "error:" + error.message }
        override fun onTimeOut() { results += "timeout" }
    }

    @Before
    fun setUp() {
        ad.init.AdSdkManager.appContext = app
        AdCacheManager.Holder.instance.context = app
        executor.AdThreadPool.executor = Executor { it.run() }
    }

    @After
    fun tearDown() {
        executor.AdThreadPool.executor = pool
    }

    private fun timerEvents() = ShadowLog.getLogsForTag("EventTracker").map { it.msg }

    @Test
    fun requestWithoutAdReportsErrorAndTimer() {
        SplashAdModel().requestAd(TanxAdSlot(), listener)
        // Two seconds is past the one-second timeout, so the lone error below also shows that no
        // timeout follows an error.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)

        assertEquals(listOf("error:adInfo is null"), results)
        val timer = timerEvents().single()
        assertTrue(timer, timer.startsWith("AD_TIMER") && "is_suc=0" in timer && "from_type=0" in timer)
    }

    @Test
    fun requestWithNoAnswerTimesOutAfterOneSecond() {
        // This executor drops every task, so the request is never answered and only the timeout
        // can fire.
        executor.AdThreadPool.executor = Executor { }
        val model = SplashAdModel()
        model.requestAd(TanxAdSlot(), listener)
        ShadowLooper.idleMainLooper(999, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(emptyList<String>(), results)
        // 999 ms brings nothing and 1 ms more brings the timeout, so it fires exactly one second
        // after requestAd.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf("timeout"), results)

        // a late answer is ignored
        model.onRequestFinished(null)
        assertEquals(listOf("timeout"), results)
        // Neither the timeout nor the late answer logs a timer event.
        assertEquals(emptyList<String>(), timerEvents())
    }

    @Test
    fun cleanerCachesAdAndKeepsNewestSevenOfFifteenOrMore() {
        val dir = File(AdCacheManager.getCacheDir(app)).apply { mkdirs() }
        // The files asset1 to asset16 are last modified 100 000 ms apart, so asset1 is the oldest
        // and asset16 the newest.
        val files = (1..16).map { i -> File(dir, "asset$i").apply { writeText("x"); setLastModified(i * 100_000L) } }
        val ids = app.getSharedPreferences("tanx_adsdk_local_adv_ids", 0)
        ids.edit().putString("adv_id", "a1").commit()

        SplashCacheCleaner(SplashAdModel(), AdInfo()).run()

        // Of sixteen files only asset10 to asset16, the seven newest, are left, and there are nine
        // "type 4" lines for the nine removed.
        assertEquals(files.drop(9), files.filter { it.exists() })
        assertEquals(9, ShadowLog.getLogsForTag("AdAssetManager").count { "type 4" in it.msg })
        assertTrue(File(AdCacheManager.getFileName(app)).exists())
        assertEquals(null, ids.getString("adv_id", null))

        // below 15 files nothing is deleted by count
        (1..7).forEach { File(dir, "more$it").writeText("x") }
        SplashCacheCleaner(SplashAdModel(), AdInfo()).run()
        // Seven survivors plus seven new files make fourteen, and none of them is removed.
        assertEquals(14, dir.listFiles()!!.size)
    }
}
