/*
 * Checks how ad events are filtered, how business logs are sent and how the daily counter expires.
 * The tracker sends only the ad_track and ad_log types and drops every other type, including null.
 * Business logs under the tracking tag are sent only when they carry an exception. The daily
 * counter stores its value with the day and ignores a value stored on another day.
 */
package ads

import kv.KvKey
import kv.KvStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import report.sentEvents
import report.ReportEventType
import java.text.DateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AdEventsTest {
    @Before
    fun setUp() {
        // Clears captured logs and the counter's in-memory cache so no earlier value leaks into
        // the next case.
        ShadowLog.clear()
        AdDailyCounter.countCache.clear()
    }

    @Test
    fun trackerSendsAdTrackAndAdLogAndDropsTheRest() {
        val data = JSONObject().put("k", "v")
        AdLog.tracker.onEvent("ad_track", "show", "/track/show", data)
        AdLog.tracker.onEvent("ad_log", "load", "ignored", data)
        // An unknown type and a null type both produce no event, which is why only two are sent.
        AdLog.tracker.onEvent("ad_other", "x", null, data)
        AdLog.tracker.onEvent(null, "y", null, data)

        val sent = sentEvents()
        assertEquals(listOf(ReportEventType.AD_TRACK, ReportEventType.AD_LOG), sent.map { it.type })
        assertEquals(listOf("show", "load"), sent.map { it.eventId })
        assertEquals("/track/show", sent[0].urlPath)
        // ad_log drops the URL path it was given, while ad_track keeps it.
        assertEquals(null, sent[1].urlPath)
    }

    @Test
    fun bizLogSkipsTrackingTagsWithoutException() {
        // Without an exception, a log under the tracking tag is not sent; the same tag with an
        // exception is sent.
        AdLog.logBiz("KMLogAd_埋点", "skipped")
        AdLog.logBiz("KMLogAd_埋点", "kept", "boom")
        AdLog.logBiz("KMLogAd_初始化", null)

        val sent = sentEvents()
        assertEquals(listOf("KMLogAd_埋点", "KMLogAd_初始化"), sent.map { it.eventId })
        assertTrue(sent.all { it.type == ReportEventType.AD_BIZ_LOG })
        // The exception text travels under exp in the event's data.
        assertEquals("boom", sent[0].data!!.getString("exp"))
        // A null message is sent as an empty msg string.
        assertEquals("", sent[1].data!!.getString("msg"))
    }

    @Test
    fun dailyCountHoldsForTodayOnly() {
        // the counter has no key of its own in the tree; any stored key serves
        val key = KvKey.KEY_ADS_APP_ID_GDT
        // nothing stored: the default, which is stored for today
        assertEquals(3, AdDailyCounter.readDailyCount(key, 3))
        AdDailyCounter.countCache.clear()
        // With the cache cleared, default 0 still reads 3, which proves the value was stored and
        // not just cached.
        assertEquals(3, AdDailyCounter.readDailyCount(key, 0))

        AdDailyCounter.saveDailyCount(key, 5)
        assertEquals(5, AdDailyCounter.readDailyCount(key, 0))

        // a count written yesterday no longer holds
        AdDailyCounter.countCache.clear()
        // 86,400,000 ms is 24 hours, giving yesterday's date in the same format the counter
        // stores.
        val yesterday = DateFormat.getDateInstance().format(Date(System.currentTimeMillis() - 86_400_000L))
        // Stored as the date, an underscore and the count; a date other than today makes the
        // default 0 come back.
        KvStore.mmkv.putString(key.key, "${yesterday}_9")
        assertEquals(0, AdDailyCounter.readDailyCount(key, 0))
    }
}
