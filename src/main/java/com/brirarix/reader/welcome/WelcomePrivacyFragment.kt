/*
 * Shows the consent screen from two ViewStubs in its binding. The alert stub is inflated as soon
 * as the view exists and is handled by PrivacyViewStubInflateListener. The denied stub gets agree
 * and continue handlers once something inflates it. WelcomeFragment finds and removes this
 * fragment by its tag when the splash starts.
 */
package com.brirarix.reader.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import ads.ClickDispatcher
import app.welcome.PrivacyViewStubInflateListener
import app.welcome.SwitchedWelcomeClickListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentWelcomePrivacyBinding
import com.brirarix.reader.databinding.ViewstubAppPrivacyDeniedBinding

/**
 * The consent card (alert stub) and, after a decline, the declined view (denied stub).
 */
class WelcomePrivacyFragment : Fragment() {
    /**
     * Set in onCreateView, and reading it before then throws.
     */
    lateinit var binding: FragmentWelcomePrivacyBinding

    /**
     * Kept as a Lazy so that helper listeners can resolve the shared model on first use, which
     * needs the fragment attached.
     */
    val viewModel: Lazy<WelcomeViewModel> = activityViewModels()

    /** Colour of the links in the consent text. */
    val linkColor: Lazy<Int> = lazy { ContextCompat.getColor(requireContext(), R.color.accent1_daynight) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentWelcomePrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered before the stub is made visible below, because making it visible inflates it
        // and fires the listener at once.
        binding.appPrivacyAlertViewstub.setOnInflateListener(PrivacyViewStubInflateListener(this))
        // Fires only when the denied stub is inflated, which nothing in this fragment does itself.
        binding.appPrivacyDeniedViewstub.setOnInflateListener { _, inflated ->
            val denied = ViewstubAppPrivacyDeniedBinding.bind(inflated)
            // Agree after all: the full agree (ads.ClickDispatcher's kinds from 28 on).
            denied.agreeView.setOnClickListener(ClickDispatcher(this, 28))
            denied.continueView.setOnClickListener(SwitchedWelcomeClickListener(this, 0))
        }
        // A ViewStub inflates on its first change to VISIBLE, and that inflation runs the listener
        // set above.
        binding.appPrivacyAlertViewstub.visibility = View.VISIBLE
    }

    companion object {
        /**
         * WelcomeFragment.initSplash looks this fragment up by this tag, so it must be added under
         * it.
         */
        const val TAG = "WelcomePrivacyFragment"
    }
}
