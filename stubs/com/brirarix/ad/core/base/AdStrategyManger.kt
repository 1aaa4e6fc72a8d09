// Stand-in for the ad SDK's strategy manager: no ad strategy comes from a server here, so there is
// no video-download offer.
package com.brirarix.ad.core.base

class VideoDownloadTac(val downloadChapter: Int)

class AdStrategyManger private constructor() {
    val videoDownloadTac: VideoDownloadTac? = null

    /** Shows a reward video; none is available, so [onReward] is never called. */
    fun showRewardVideo(onReward: () -> Unit) = Unit

    companion object {
        private val instance = AdStrategyManger()

        @JvmStatic
        fun getInstance() = instance
    }
}
