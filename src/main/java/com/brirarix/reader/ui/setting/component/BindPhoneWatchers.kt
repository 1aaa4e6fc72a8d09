/*
 * Text and focus callbacks that keep the binding form in step with its fields. Each one only
 * forwards to the component, which reads the fields itself, so the text passed in is ignored.
 */
package com.brirarix.reader.ui.setting.component

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/** Phone typed: the clear button and the form's buttons follow. */
class PhoneTextWatcher(private val component: BindPhoneLayoutComponent) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs after the edit is applied, so phone() sees the new text.
     */
    override fun afterTextChanged(s: Editable?) {
        component.refreshClearButton()
        component.refreshViews()
    }
}

/** Code typed: the bind button follows. */
class CodeTextWatcher(private val component: BindPhoneLayoutComponent) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Only button states depend on the code field; the clear button follows the phone field alone.
     */
    override fun afterTextChanged(s: Editable?) = component.refreshViews()
}

/** The clear button shows only while the phone field has focus and text. */
class PhoneFocusChangeListener(private val component: BindPhoneLayoutComponent) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) = component.refreshClearButton()
}
