package com.google.android.material.search

import android.view.View
import com.brirarix.reader.ui.login.component.LoginLayoutComponent

/** The login form's agreement tick (kind 10): toggles the agreement. */
class j_2(private val target: Any?, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val component = target as LoginLayoutComponent
        component.setAgreed(!component.isAgreed())
    }
}
