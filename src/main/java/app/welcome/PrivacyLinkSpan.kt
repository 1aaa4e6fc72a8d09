/*
 * Clickable span that always opens the privacy page in SimpleWebViewActivity from the fragment's
 * activity; PrivacyViewStubInflateListener places it over the italic runs of the privacy message.
 */
package app.welcome

import android.view.View

import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.welcome.WelcomePrivacyFragment

import span.LinkClickSpan

class PrivacyLinkSpan(
    private val fragment: WelcomePrivacyFragment,
    color: Int
) : LinkClickSpan(color) {

    override fun onLinkClick(widget: View) {
        val welcomePrivacyLink = "http://web.app.example/agreements/privacy.html"
        SimpleWebViewActivity.start(
            fragment.requireActivity(), welcomePrivacyLink
        )
    }
}
