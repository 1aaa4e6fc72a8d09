/*
 * Base fragment that inflates its layout through the Fragment constructor and adds a shared
 * argument key, a back helper and a toast helper.
 */
package com.brirarix.reader.ui.base

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import toast.ToastUtil

/**
 * Base of the app's fragments: inflates [layoutId].
 */
open class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    companion object {
        /** The argument key a page receives its id or flag under. */
        const val BUNDLE_ID = "bundle_id"
    }

    /** Leaves this page: back in its navigation graph, else its activity closes. */
    fun pop() {
        // findNavController throws outside a NavHost and runCatching turns that into false, as
        // does navigateUp with nothing to pop; either way the activity finishes.
        val navigated = runCatching { NavHostFragment.findNavController(this).navigateUp() }.getOrDefault(false)
        if (!navigated) requireActivity().finish()
    }

    fun kmToastWithInfo(msg: String) = ToastUtil.show(msg)
}
