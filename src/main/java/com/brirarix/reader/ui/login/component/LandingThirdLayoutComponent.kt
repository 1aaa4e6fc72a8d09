/*
 * Keeps the row's binding once bound and exposes it read-only; the owner passed to bind is not
 * kept. Implementers need only onThirdLoginClick, since onLoginClick defaults to it.
 */
package com.brirarix.reader.ui.login.component

import androidx.lifecycle.LifecycleOwner
import com.brirarix.reader.databinding.IncludeLandingThirdLayoutBinding

/** The third-party (WeChat) login row; a tap goes to [callback]. */
class LandingThirdLayoutComponent(val callback: ThirdLayoutListener) {

    interface ThirdLayoutListener {
        fun onThirdLoginClick()

        /** The row's tap; the same as [onThirdLoginClick]. */
        fun onLoginClick() = onThirdLoginClick()
    }

    var binding: IncludeLandingThirdLayoutBinding? = null
        private set

    fun bind(binding: IncludeLandingThirdLayoutBinding, owner: LifecycleOwner) {
        this.binding = binding
    }
}
