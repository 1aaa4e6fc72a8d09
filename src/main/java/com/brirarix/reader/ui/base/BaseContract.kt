/*
 * Groups base contracts; ComponentBinding stores a binding and its lifecycle owner together
 * through onViewBinding and resolves the screen's Router from that owner.
 */
package com.brirarix.reader.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import navigation.Router

/** Contracts shared by the app's screens and their parts. */
object BaseContract {

    /**
     * A part of a screen working on an included layout: holds its binding and the owner it was
     * bound with, and reaches the screen's [Router].
     */
    open class ComponentBinding<B : ViewBinding> {
        /**
         * viewBinding, value and binding all read this one field; binding alone cannot write it.
         */
        var viewBinding: B? = null
        var owner: LifecycleOwner? = null

        /** The held binding under its other names. */
        var value: B?
            get() = viewBinding
            set(v) { viewBinding = v }
        val binding: B? get() = viewBinding

        fun onViewBinding(binding: B, owner: LifecycleOwner) {
            viewBinding = binding
            this.owner = owner
        }

        /** The router of the screen: the activity hosting the owner. */
        fun getRouter(): Router {
            val host = owner
            // A fragment owner resolves to its activity and any other owner is cast as is; a
            // missing owner, a detached fragment or a host that is not a Router throws.
            return (if (host is Fragment) host.requireActivity() else host) as Router
        }
    }
}
