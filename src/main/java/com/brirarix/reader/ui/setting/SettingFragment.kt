package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.InsetsPaddingListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingBinding

/** The settings screen; its top layout starts below the status bar. */
class SettingFragment : Fragment(R.layout.fragment_setting) {
    lateinit var binding: FragmentSettingBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSettingBinding.bind(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 3)(v, insets); insets }
    }
}
