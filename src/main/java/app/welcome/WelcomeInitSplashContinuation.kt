/*
 * Calls the welcome fragment's initSplash from a suspending resume step.
 */
package app.welcome

import com.brirarix.reader.welcome.WelcomeFragment

class WelcomeInitSplashContinuation(private val fragment: WelcomeFragment) {

    suspend fun resume() {
        fragment.initSplash()
    }
}
