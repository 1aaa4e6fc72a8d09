/*
 * Clickable span for the welcome privacy screen that opens one of two agreement pages in
 * SimpleWebViewActivity, chosen by the type given at construction.
 */
package app.welcome

import android.view.View

import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.welcome.WelcomePrivacyFragment

import span.LinkClickSpan

class AgreementLinkSpan(
    private val type: Int,
    private val fragment: WelcomePrivacyFragment,
    color: Int
) : LinkClickSpan(color) {

    override fun onLinkClick(widget: View) {
        // Type 0 opens the privacy page and type 1 the user agreement; any other value does
        // nothing on click.
        when (type) {
            0 -> {
                val welcomePrivacyLink = "http://web.app.example/agreements/privacy.html"
                // requireActivity throws if the fragment is no longer attached when the link is
                // tapped.
                SimpleWebViewActivity.start(
                    fragment.requireActivity(), welcomePrivacyLink
                )
            }
            1 -> {
                val welcomeAgreementLink = "http://web.app.example/agreements/user.html"
                SimpleWebViewActivity.start(
                    fragment.requireActivity(), welcomeAgreementLink
                )
            }
        }
    }
}
