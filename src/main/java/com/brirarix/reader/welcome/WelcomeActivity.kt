/*
 * Shows WelcomeFragment and starts account registration once. When registration ends,
 * onAccountReady checks the stored consent and either goes to the splash through the view model or
 * adds the consent card on top.
 */
package com.brirarix.reader.welcome

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import app.welcome.WelcomeBackPressedCallback
import app.welcome.WelcomeUserAccountRegister
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityWelcomeBinding
import kotlinx.coroutines.launch
import storage.KvStore

/**
 * The launcher: registers the device account, then asks for consent or goes on to the splash.
 */
class WelcomeActivity : AppCompatActivity() {
    private val viewModel: WelcomeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityWelcomeBinding.inflate(layoutInflater).root)
        onBackPressedDispatcher.addCallback(this, onBackPressed = WelcomeBackPressedCallback())
        // Only on first creation, so a recreation neither adds a second WelcomeFragment nor
        // registers again.
        if (savedInstanceState == null) {
            supportFragmentManager.commit { add(R.id.fragment_container, WelcomeFragment()) }
            lifecycleScope.launch { WelcomeUserAccountRegister(this@WelcomeActivity).register() }
        }
    }

    /** Registration ended: with consent given the splash starts, otherwise the consent card shows. */
    fun onAccountReady() {
        // Only the exact value 1 counts as consent; a missing key reads as 0.
        if (KvStore.mmkv.getInt("privacy_confirm_version", 0) == 1) {
            viewModel.enterSplash()
        } else {
            // allowStateLoss lets this commit succeed even if registration finishes after the
            // state was saved, where a plain commit would throw.
            supportFragmentManager.commit(allowStateLoss = true) {
                // Tagged, so the card can be found later with findFragmentByTag.
                add(R.id.fragment_container, WelcomePrivacyFragment(), WelcomePrivacyFragment.TAG)
            }
        }
    }
}
