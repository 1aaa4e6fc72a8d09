/*
 * Two link spans for the agreement text, each passing its tap to the login component's listener;
 * while no listener is set, a tap does nothing.
 */
package com.brirarix.reader.ui.login.component

import android.view.View
import span.LinkClickSpan

/** 《隐私协议》: opens the privacy policy. */
class PrivacyClickableSpan(private val component: LoginLayoutComponent, color: Int) : LinkClickSpan(color) {
    override fun onLinkClick(widget: View) {
        component.listener?.onPrivacyPolicyClick()
    }
}

/** 《用户协议》: opens the user agreement. */
class UserAgreementClickableSpan(private val component: LoginLayoutComponent, color: Int) : LinkClickSpan(color) {
    override fun onLinkClick(widget: View) {
        component.listener?.onUserAgreementClick()
    }
}
