/*
 * Checks what click tracking, impression reporting and the web view retry timer log. Reports are
 * read back from the AdReporter log tag. Each line starts with the event name, a fixed number, the
 * code and the slot id as bid. The timer has to fire between 4.9 and 5.1 seconds.
 */
package ads.clicktrack

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClickTrackTest {
    /**
     * Reads the messages logged under AdReporter, in the order they were logged.
     */
    private fun reports() = ShadowLog.getLogsForTag("AdReporter").map { it.msg }

    @Test
    fun clickTrackAndImpressionReportTheirCodes() {
        val click = ClickTrackCallback(AdRequestContext(), tanx.TanxAdSlot().apply { slotId = "s1" })
        click.onSuccess("ok")
        click.onError(404, "not found", "p=1")
        val imp = ImpRequestReporter(AdRequestContext(), entity.TanxAdSlot().apply { slotId = "s2" })
        imp.onSuccess("ok")
        // Together with the three calls above, this makes four logged reports.
        imp.onError(500, "server", "p=2")
        // send adds no report line, which is why the count stays at 4.
        imp.send("x")

        val r = reports()
        assertEquals(4, r.size)
        // A success is logged with code 0.
        assertTrue(r[0], r[0].startsWith("click_track_request 7020000 code=0 bid=s1 "))
        assertTrue(r[1], r[1].startsWith("click_track_request 7020000 code=404 bid=s1 ") && "msg=not found" in r[1] && "params=p=1" in r[1])
        assertTrue(r[2], r[2].startsWith("imp_request 7010000 code=0 bid=s2 "))
        // The error code also appears inside the extras.
        assertTrue(r[3], r[3].startsWith("imp_request 7010000 code=500 bid=s2 ") && "code=500" in r[3].substringAfter("extras="))
    }

    @Test
    fun webViewTimerRetriesAfterFiveSeconds() {
        val controller = WebViewController().apply { timerRunning = true }
        WebViewTimer(controller).start()
        // At 4900 ms the timer has not fired: no retry and still running.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS)
        assertEquals(0, controller.retryCount)
        assertTrue(controller.timerRunning)

        // 5100 ms in total: the timer has fired once, raising retryCount to 1 and stopping itself.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(1, controller.retryCount)
        assertEquals(false, controller.timerRunning)
        assertTrue(ShadowLog.getLogsForTag("BaseWebViewUtil").any { it.msg == "retryLoad: retryCount = 1" })
    }
}
