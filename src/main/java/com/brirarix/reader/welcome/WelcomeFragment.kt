/*
 * Runs the splash step that follows consent. The activity-scoped WelcomeViewModel's
 * enterSplashEvent starts a continuation for this fragment. initSplash removes the consent
 * fragment and starts a splash-ad load, and the load's listener calls back into goNext. goNext
 * works as a two-step switch kept in adShown and homeOpened: the first call with a loaded ad shows
 * that ad, and any later call opens home once and finishes the activity.
 */
package com.brirarix.reader.welcome

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.welcome.WelcomeInitSplashContinuation
import app.welcome.WelcomeSplashAdListener
import app.welcome.WelcomeSplashAdLoaderListener
import com.brirarix.ad.mediation.splash.MSplashAdLoader
import com.brirarix.ad.mediation.splash.ShowParam
import com.brirarix.qushu.R
import com.brirarix.reader.ui.home.HomeContainerActivity
import kotlinx.coroutines.launch
import report.ReportEvent
import report.ReportEventType

/**
 * The cold-start splash: once the splash is entered it loads a splash ad, shows it if one came,
 * then opens home.
 */
class WelcomeFragment : Fragment(R.layout.fragment_welcome) {
    /**
     * Scoped to the activity, so an event emitted on this model from anywhere in the activity
     * reaches this fragment.
     */
    private val viewModel: WelcomeViewModel by activityViewModels()
    /**
     * Null until initSplash runs, so a goNext before then finds no ad and goes straight home.
     */
    private var loader: MSplashAdLoader? = null
    private var adShown = false
    /**
     * Ad callbacks may call goNext more than once, and this flag keeps home from being launched
     * twice.
     */
    private var homeOpened = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection stops when the view is destroyed. The flow replays its last value, so a view
        // created after the emission still resumes the splash, and a re-created view resumes it
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.enterSplashEvent.collect { WelcomeInitSplashContinuation(this@WelcomeFragment).resume() }
        }
    }

    /** The consent UI goes and the splash ad loads; its result comes back through goNext. */
    fun initSplash() {
        parentFragmentManager.findFragmentByTag(WelcomePrivacyFragment.TAG)?.let {
            parentFragmentManager.commit(allowStateLoss = true) { remove(it) }
        }
        loader = MSplashAdLoader(requireActivity()).also { it.loadAd(WelcomeSplashAdLoaderListener(this)) }
    }

    /** One step on: the first call after a loaded ad shows it; otherwise home opens, once. */
    fun goNext() {
        val ad = loader?.splashAd
        if (ad != null && !adShown) {
            adShown = true
            ad.setAdListener(WelcomeSplashAdListener(this, ad))
            // The fragment's root view hosts the ad, so the layout root must be a ViewGroup or
            // this cast throws.
            ad.showAd(ShowParam().setActivity(requireActivity()), view as ViewGroup)
            return
        }
        if (homeOpened) return
        homeOpened = true
        HomeContainerActivity.Launcher.start(requireContext(), null)
        // Finishing the welcome activity keeps the back button from returning to the splash.
        requireActivity().finish()
    }

    fun reportExpose() {
        ReportEvent(ReportEventType.AD_TRACK, "splash_expose").send()
    }
}
