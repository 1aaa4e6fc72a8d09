/*
 * Back-press handler whose invoke does nothing, so a back press routed here has no effect.
 */
package app.welcome

import androidx.activity.OnBackPressedCallback

class WelcomeBackPressedCallback : (OnBackPressedCallback) -> Unit {

    override fun invoke(callback: OnBackPressedCallback) {
        // Intentionally empty.
    }
}
