/*
 * Shows a static credential page: once the view is created, a single text view is filled with a
 * fixed license string.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentCredentialBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewbinding.viewBinding

class CredentialFragment : BaseFragment(R.layout.fragment_credential) {

    companion object {
    }

    /**
     * Valid only while the fragment's view exists.
     */
    private val binding by viewBinding(FragmentCredentialBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvNetworkart.text = "网络文化经营许可证：鄂网文（2023）4027-423号"
    }
}
