/*
 * Casts the target to LoginLayoutComponent and flips its agreed state on each click, so two clicks
 * restore it.
 */
package com.brirarix.reader.ui.login.component

import android.view.View

/** The login form's agreement tick (kind 10): toggles the agreement. */
class AgreementClickListener(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val component = target as LoginLayoutComponent
        component.setAgreed(!component.isAgreed())
    }
}
