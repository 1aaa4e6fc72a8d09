package com.brirarix.reader.ui.profile

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.InsetsPaddingListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentProfileSignInputBinding

/** The signature input screen; its toolbar sits below a shown status bar. */
class ProfileSignInputFragment : Fragment(R.layout.fragment_profile_sign_input) {
    lateinit var binding: FragmentProfileSignInputBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentProfileSignInputBinding.bind(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 2)(v, insets); insets }
    }
}
