/*
 * Inflates a container, requests splash ads and shows the first one in it, giving that ad a
 * SplashAdListener bound to this activity. finishSplash logs its reason under the HotStart tag and
 * finishes. AppStateMonitor's type check keeps this screen from launching itself again when it
 * starts.
 */
package com.brirarix.reader.ad

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import ads.InsetsPaddingListener
import ads.SplashAdListener
import com.brirarix.ad.mediation.splash.IMSplashAdLoaderListener
import com.brirarix.ad.mediation.splash.MSplashAd
import com.brirarix.ad.mediation.splash.MSplashAdLoader
import com.brirarix.ad.mediation.splash.ShowParam
import com.brirarix.reader.databinding.ActivityHotStartBinding
import logging.Logger

/**
 * The warm-start splash: shown over the app when it returns from the background; it leaves when
 * the ad is gone or none came.
 */
class HotStartActivity : AppCompatActivity() {
    var lastAdClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHotStartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The root is padded by InsetsPaddingListener with argument 0. The insets are returned
        // unconsumed, so children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> InsetsPaddingListener(this, 0)(v, insets); insets }
        MSplashAdLoader(this).loadAd(object : IMSplashAdLoaderListener {
            override fun onAdLoadFail(code: String?, msg: String?) {
                finishSplash("load fail $code $msg")
            }

            override fun onAdLoadSuccess(mSplashAds: MutableList<MSplashAd>) {
                // An empty success list is treated like a load failure and ends the splash at
                // once.
                val ad = mSplashAds.firstOrNull() ?: return finishSplash("no ad")
                ad.setAdListener(SplashAdListener(this@HotStartActivity, ad))
                ad.showAd(ShowParam().setActivity(this@HotStartActivity), binding.splashContainer)
            }
        })
    }

    fun finishSplash(reason: String) {
        logEvent("finishSplash: $reason")
        finish()
    }

    fun logEvent(name: String) {
        Logger.log("HotStart", name)
    }
}
