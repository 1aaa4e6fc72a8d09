package com.brirarix.reader.ui.greenmode

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.InsetsPaddingListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentGreenModePageBinding

/**
 * The green-mode ("simplified") home page, shown instead of the tab host while KV green_mode is
 * on.
 */
class GreenModePageFragment : Fragment(R.layout.fragment_green_mode_page) {
    lateinit var binding: FragmentGreenModePageBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentGreenModePageBinding.bind(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 1)(v, insets); insets }
    }
}
