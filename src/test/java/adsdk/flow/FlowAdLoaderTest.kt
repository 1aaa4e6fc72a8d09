/*
 * Checks that a feed load with no ads ends in an error rather than a timeout. The request is
 * tracked first and the error afterwards.
 */
package adsdk.flow

import entity.AdError
import entity.TanxAdSlot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import request.AdRequest

@RunWith(RobolectricTestRunner::class)
class FlowAdLoaderTest {
    @Test
    fun emptyResultIsTrackedAndReportedAsError() {
        val errors = mutableListOf<String?>()
        val listener = object : AdRequest.AdLoadListener<FeedAdSource> {
            override fun onError(error: AdError) { errors += error.message }
            override fun onTimeOut() { errors += "timeout" }
        }
        // A 1000 ms timeout with request id r1; the empty result calls onError at once, so
        // onTimeOut never runs.
        FlowAdLoader().loadAd(TanxAdSlot().apply { requestId = "r1" }, listener, 1000L)

        // Exactly one callback, an error carrying the empty-count message.
        assertEquals(listOf("adInfo adCount is null"), errors)
        val tracked = ShadowLog.getLogsForTag("TrackingUtils").map { it.msg }
        // The request is logged before its error, both under the TrackingUtils tag.
        assertEquals("flow_request_invoke requestId=r1", tracked[0])
        assertTrue(tracked[1], tracked[1].startsWith("flow_request_invoke error "))
    }
}
