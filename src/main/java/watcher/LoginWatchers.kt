/*
 * Keeps the login form in step with its inputs: two text watchers refresh the component's views
 * after each edit to the phone or the SMS code. A focus listener shows the phone's clear button
 * only while that field is focused and not empty. All three read and update the same
 * LoginLayoutComponent.
 */
package watcher

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.brirarix.reader.ui.login.component.LoginLayoutComponent

/** Refreshes the login form (clear button, enabled buttons) as the phone is typed. */
class PhoneTextWatcher(private val component: LoginLayoutComponent) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Only afterTextChanged acts, so each edit triggers one refresh, after the text is final.
     */
    override fun afterTextChanged(s: Editable?) = component.refreshViews()
}

/** Refreshes the login form as the SMS code is typed. */
class ClearTextWatcher(private val component: LoginLayoutComponent) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Triggers the same refresh as the phone watcher, so both fields go through one place to
     * recompute the form.
     */
    override fun afterTextChanged(s: Editable?) = component.refreshViews()
}

/** Shows the phone's clear button only while the phone field has focus and text. */
class PhoneFocusListener(private val component: LoginLayoutComponent) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // With no binding yet, or none left, focus changes are ignored instead of throwing.
        val binding = component.binding ?: return
        // Hidden with GONE, so the clear button takes no space while the field is empty or
        // unfocused.
        binding.btnClearText.visibility =
            if (hasFocus && component.phoneNumber().isNotEmpty()) View.VISIBLE else View.GONE
    }
}
