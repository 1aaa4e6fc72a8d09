/*
 * Casts its target to LoginActivity, marks the login form agreed, then continues according to the
 * BUNDLE_FROM string in the result.
 */
package com.brirarix.reader.ui.login

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import app.callback.ActionSwitchFunction
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog

/**
 * The login screen's private-rule result (kind 5): the agreement is accepted, then the action that
 * asked for it goes on: WeChat login, or the phone login.
 */
class PrivateRuleResultListener(private val target: Any?, private val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        // Throws ClassCastException if the target is not a LoginActivity.
        val activity = target as LoginActivity
        val component = activity.loginLayoutComponent
        component.setAgreed(true)
        // Agreement is set first, so the action that continues finds it accepted; any other or
        // missing value only records the agreement.
        when (result.getString(LandingPrivateRuleDialog.BUNDLE_FROM)) {
            "wechat" -> activity.loginWithWechat()
            "login" -> ActionSwitchFunction(component, 2).invoke(null)
        }
    }
}
