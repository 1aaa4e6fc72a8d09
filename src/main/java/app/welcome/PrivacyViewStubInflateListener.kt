/*
 * Fills in the privacy alert once its ViewStub inflates: it sets the title, turns the italic parts
 * of the HTML message into PrivacyLinkSpan links, and wires the two buttons. The agree button
 * hides the alert, writes a value under privacy_confirm_version in KvStore, calls
 * initIfPrivacyConfirmed and asks the view model to enter the splash. Cancel is handed to
 * SwitchedActionClickListener with type 0, which hides the alert and shows the denied view.
 */
package app.welcome

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewStub

import androidx.core.text.HtmlCompat

import com.brirarix.qushu.R
import com.brirarix.reader.KMApplication
import com.brirarix.reader.databinding.ViewstubAppPrivacyAlertBinding
import com.brirarix.reader.welcome.WelcomePrivacyFragment

import storage.KvStore

class PrivacyViewStubInflateListener(
    private val fragment: WelcomePrivacyFragment
) : ViewStub.OnInflateListener {

    override fun onInflate(
        stub: ViewStub?,
        inflated: View
    ) {
        ViewstubAppPrivacyAlertBinding.bind(inflated).run {
            titleView.text = titleView.context.getString(
                R.string.privacy_dialog_title
            )
            messageView.run {
                // A transparent highlight keeps a tapped link from flashing a coloured background.
                highlightColor = Color.TRANSPARENT
                // LinkMovementMethod routes taps on the text to the spans' click handlers; without
                // it the links would not respond.
                movementMethod = LinkMovementMethod.getInstance()
                // The app name fills the message's format argument before the HTML is parsed.
                val messageHtml = fragment.getString(
                    R.string.privacy_dialog_message,
                    fragment.getString(R.string.app_name)
                )
                val message = HtmlCompat.fromHtml(messageHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // The cast lets the parsed text's spans be removed and replaced in place.
                val spannable = message as SpannableStringBuilder
                // Italic spans in the message become clickable privacy links.
                spannable.getSpans(0, spannable.length, StyleSpan::class.java).forEach {
                    // Bold and other StyleSpans stay as they are; only italic runs are swapped for
                    // links.
                    if (it.style == Typeface.ITALIC) {
                        val start = spannable.getSpanStart(it)
                        val end = spannable.getSpanEnd(it)
                        // The italic span is removed before the link is set over the same start
                        // and end, so the link text no longer shows as italic.
                        spannable.removeSpan(it)
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from growing if text is inserted
                        // at either of its edges.
                        spannable.setSpan(
                                PrivacyLinkSpan(
                                    fragment,
                                    fragment.linkColor.value.toInt()
                                ),
                                start,
                                end,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                    }
                }
                // message and spannable are the same object, so the text shown here already holds
                // the link spans.
                text = message
            }
            doneView.setOnClickListener {
                // Consent given: recorded and the gated SDKs started, as the full agree does.
                fragment.binding.appPrivacyAlertViewstub.visibility = View.GONE
                KvStore.mmkv.putInt("privacy_confirm_version", 1)
                KMApplication.instance().initIfPrivacyConfirmed()
                fragment.viewModel.value.enterSplash()
            }
            // Cancel records nothing; it only swaps the alert for the denied view.
            cancelView.setOnClickListener(SwitchedActionClickListener(fragment, 0))
        }
    }
}
