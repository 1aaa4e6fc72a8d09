package com.brirarix.reader.ui.login.component

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A coloured, not underlined link in the agreement line. */
abstract class AgreementLinkSpan(private val color: Int) : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}

/** 《隐私协议》: opens the privacy policy. */
class PrivacyClickableSpan(private val component: LoginLayoutComponent, color: Int) : AgreementLinkSpan(color) {
    override fun onClick(widget: View) {
        component.listener?.onPrivacyPolicyClick()
    }
}

/** 《用户协议》: opens the user agreement. */
class UserAgreementClickableSpan(private val component: LoginLayoutComponent, color: Int) : AgreementLinkSpan(color) {
    override fun onClick(widget: View) {
        component.listener?.onUserAgreementClick()
    }
}
