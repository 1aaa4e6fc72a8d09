/*
 * Shared by the welcome activity and its fragments. enterSplash runs WelcomeEnterSplashCoroutine,
 * and enterSplashEvent carries the signal that WelcomeFragment waits for.
 */
package com.brirarix.reader.welcome

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.welcome.WelcomeEnterSplashCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Welcome state shared by the activity and its fragments.
 */
class WelcomeViewModel : ViewModel() {
    /** Emits true when the splash may start; replayed to a collector that comes later. */
    val enterSplashEvent = MutableSharedFlow<Boolean>(replay = 1)

    fun enterSplash() {
        // viewModelScope keeps this work alive across configuration changes and cancels it when
        // the model is cleared.
        viewModelScope.launch { WelcomeEnterSplashCoroutine(this@WelcomeViewModel).run() }
    }
}
