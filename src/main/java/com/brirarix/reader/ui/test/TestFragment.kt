/*
 * A test screen that binds its layout and pads its content for window insets.
 */
package com.brirarix.reader.ui.test

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import ads.InsetsPaddingListener
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentTestBinding

/** The test screen; its content starts below the status bar. */
class TestFragment : Fragment(R.layout.fragment_test) {
    /**
     * Assigned in onViewCreated; reading it earlier throws.
     */
    lateinit var binding: FragmentTestBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentTestBinding.bind(view)
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 4)(v, insets); insets }
    }
}
