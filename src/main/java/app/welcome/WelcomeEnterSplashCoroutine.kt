/*
 * Emits true on the view model's enterSplashEvent when run is called.
 */
package app.welcome

import com.brirarix.reader.welcome.WelcomeViewModel

class WelcomeEnterSplashCoroutine(private val model: WelcomeViewModel) {

    suspend fun run() {
        model.enterSplashEvent.emit(true)
    }
}
