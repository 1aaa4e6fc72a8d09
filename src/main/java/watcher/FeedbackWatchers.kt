/*
 * Two text watchers for the help-feedback form, one for the content field and one for the contact
 * phone field. Both ask the fragment to re-evaluate its submit button after each edit and ignore
 * the earlier callbacks.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher
import com.brirarix.reader.ui.setting.HelpFeedbackFragment

/** Feedback text typed: the submit button follows. */
class FeedbackContentWatcher(private val fragment: HelpFeedbackFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after every change to the text, including deletions and pasted text, so the button
     * reflects the field's final content.
     */
    override fun afterTextChanged(s: Editable?) = fragment.updateSubmitState()
}

/** Contact phone typed: the submit button follows. */
class FeedbackPhoneWatcher(private val fragment: HelpFeedbackFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = fragment.updateSubmitState()
}
