/*
 * Builds the about page: it pads the root by the top and bottom insets, sets a fixed version
 * label, and gives each row its own action. The phone row's visibility and the long-press toast
 * both come from AppInfo.channel, so both depend on the build's channel value.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentAboutBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import navigation.ActivityNavigator
import common.setupStatusBar
import appinfo.AppInfo
import viewbinding.viewBinding
import textext.setTextResource
import uimode.isNightMode
import viewext.applyInsets

/**
 * 关于我们页
 */
class AboutFragment : BaseFragment(R.layout.fragment_about) {
    private val binding: FragmentAboutBinding by viewBinding(FragmentAboutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The status bar style follows the night mode of resources, and is light only outside
        // night mode.
        requireActivity().window.setupStatusBar(isLightStatusBar = !resources.isNightMode())
        binding.root.applyInsets { insets ->
            binding.root.updatePadding(top = insets.top, bottom = insets.bottom)
        }
        // The back arrow finishes the whole hosting activity instead of popping a fragment.
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.versionView.text = "版本：1.0.5.7"
        // Returning true consumes the long press, so no ordinary click follows it.
        binding.versionView.setOnLongClickListener {
            Toast.makeText(requireContext(), "MarketName:${AppInfo.channel}", Toast.LENGTH_SHORT).show()
            true
        }

        //电话区域仅在 hw_ 渠道显示
        binding.telArea.isVisible = AppInfo.channel.startsWith("hw_")

        //版权信息
        binding.tvCopyright.setTextResource(R.string.app_copyright)
        //服务协议
        binding.agreementLayout.setOnClickListener(ComponentClickDispatcher(this, 14))
        //隐私政策
        binding.privacyLayout.setOnClickListener(ClickDispatcher(this, 12))
        //资质证照
        binding.credentialLayout.setOnClickListener {
            // The page is opened by class name with the default page options and null as the last
            // argument.
            ActivityNavigator.openFragment(requireActivity(), CredentialFragment::class.java.name, BaseActivity.defaultPageOptions(), null)
        }
    }

    companion object
}
