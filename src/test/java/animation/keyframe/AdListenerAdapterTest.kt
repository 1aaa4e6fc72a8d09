/*
 * Checks that AdListenerAdapter forwards each ad callback to the wrapper it was built with,
 * picking the wrapper type by the integer passed next to it. Each test overrides log on an
 * anonymous wrapper so every message lands, tagged, in the shared calls list, and the assertions
 * compare that list in order. A wrapper that does not match its kind fails with
 * ClassCastException.
 */
package animation.keyframe

import com.brirarix.ad.mediation.rewardvideo.IMRewardVideoListener
import feed.ExpressAdWrapper
import feed.FeedAdWrapper
import io.AdWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import reward.VideoAdWrapper
import splash.SplashAdWrapper

@RunWith(RobolectricTestRunner::class)
class AdListenerAdapterTest {
    /**
     * JUnit builds a new test object for each method, so this list starts empty in every test.
     */
    private val calls = mutableListOf<String>()

    @Test
    fun videoCallbacksGoToFeedOrExpressWrapperByKind() {
        val feed = object : FeedAdWrapper() { override fun log(msg: String) { calls += "feed:$msg" } }
        val express = object : ExpressAdWrapper() { override fun log(msg: String) { calls += "express:$msg" } }
        AdListenerAdapter(feed, 2).onVideoAdStartPlay(null)
        AdListenerAdapter(express, 3).onVideoError(1, 2)
        assertEquals(listOf("feed:onVideoAdStartPlay", "express:onVideoError:errorCode:1,extraCode:2"), calls)
        assertThrows(ClassCastException::class.java) { AdListenerAdapter(feed, 3).onVideoAdComplete(null) }
    }

    @Test
    fun exposureGoesToAdWrapperForKindFourElseSplashWrapper() {
        val ad = object : AdWrapper() { override fun log(msg: String) { calls += "ad:$msg" } }
        ad.exposeListener = AdWrapper.ExposeListener { calls += "ad:listener" }
        AdListenerAdapter(ad, 4).onADExposed()
        val splash = object : SplashAdWrapper() { override fun log(msg: String) { calls += "splash:$msg" } }
        AdListenerAdapter(splash, 0).onADExposed()
        assertEquals(listOf("ad:onADExposed", "ad:report show", "ad:listener", "splash:onADExposed", "splash:report show"), calls)
        // Kind 0 takes the splash path, so a plain AdWrapper there fails the cast.
        assertThrows(ClassCastException::class.java) { AdListenerAdapter(AdWrapper(), 0).onADExposed() }
    }

    @Test
    fun rewardVideoCompleteIsReportedThenPassedOn() {
        val video = object : VideoAdWrapper() { override fun log(msg: String) { calls += msg } }
        video.adListener = IMRewardVideoListener { calls += "listener" }
        AdListenerAdapter(video, 0).onVideoComplete()
        assertEquals(listOf("onVideoComplete", "onVideoComplete", "report video finished", "listener"), calls)
        // Built from a String, the adapter's toString embeds that text in the error form shown.
        assertEquals("stream:error (boom)", AdListenerAdapter("boom", 1).toString())
    }
}
