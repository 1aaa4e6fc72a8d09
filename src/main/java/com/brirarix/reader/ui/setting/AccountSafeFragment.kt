/*
 * Shows the logged-in user's account security screen, with account name, bound phone, WeChat
 * binding and a device-management entry. onViewCreated pads the layout for system bars, wires each
 * row to a navigation destination, starts the account flow collectors and then calls fetchData.
 * fetchData loads privacy info in a coroutine, and assignPrivacyInfo stores the result, fills the
 * views and appends to deviceLoginInfos. The device and phone rows read that stored state when
 * clicked, so before a successful fetch the device row does nothing and the phone row opens the
 * bind flow.
 */
package com.brirarix.reader.ui.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentAccountSafeBinding
import com.brirarix.reader.model.profile.DeviceLoginInfo
import com.brirarix.reader.model.profile.UserPrivacyInfo
import com.brirarix.reader.ui.base.BaseFragment
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import account.AccountManager
import ads.ClickDispatcher
import api.apiService
import viewbinding.viewBinding
import collect.collectWithLifecycle
import events.AccountFlows
import extensions.setStatusBarStyle
import listeners.AccountOwnerObserver
import listeners.ConfigObserver
import listeners.PhoneObserver
import themes.isNightMode
import toast.ToastUtil
import views.doOnApplyWindowInsets
import views.setSafeClickListener

class AccountSafeFragment : BaseFragment(R.layout.fragment_account_safe) {

    companion object {

    }

    val binding: FragmentAccountSafeBinding by viewBinding(FragmentAccountSafeBinding::bind)

    /**
     * Filled only by assignPrivacyInfo and cleared at the start of every fetchData call;
     * deviceList returns this same list as read-only.
     */
    private val deviceLoginInfos = mutableListOf<DeviceLoginInfo>()

    private var privacyInfo: UserPrivacyInfo? = null

    val deviceList: List<DeviceLoginInfo> get() = deviceLoginInfos

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setStatusBarStyle(requireActivity().window, Color.TRANSPARENT, !resources.isNightMode, 11)
        // Top, left and right insets pad the toolbar area and the bottom inset pads the root;
        // returning CONSUMED stops child views from applying the same insets again.
        binding.root.doOnApplyWindowInsets { _, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
            )
            binding.topLayout.updatePadding(
                top = insets.top,
                left = insets.left,
                right = insets.right,
            )
            binding.root.updatePadding(
                bottom = insets.bottom
            )
            WindowInsetsCompat.CONSUMED
        }

        binding.toolbar.setNavigationOnClickListener { pop() }
        binding.accountLayout.setOnClickListener { }
        //管理设备
        binding.safeManagerLayout.setOnClickListener {
            if (!(privacyInfo != null && deviceLoginInfos.isNotEmpty())) return@setOnClickListener
            // Maps the device count to a page index capped at 2: one device gives 0, two give 1,
            // and three or more (for example five) give 2.
            val pageIndex = when (deviceLoginInfos.size) {
                1 -> 0
                2 -> 1
                else -> 2
            }
            findNavController().navigate(
                R.id.safeDeviceFragment,
                bundleOf(BUNDLE_ID to pageIndex)
            )
        }
        //注销账户
        binding.destoryAccountLayout.setSafeClickListener {
            findNavController().navigate(R.id.destoryAccountFragment)
        }
        //手机号
        binding.changeBindPhoneLayout.setSafeClickListener {
            val phone = privacyInfo?.phone
            // A null or empty phone, which is also the case before the fetch completes, opens the
            // bind flow with true under BUNDLE_ID; otherwise the number goes under bundle_text,
            // which the check fragment requires.
            if (phone.isNullOrEmpty()) {
                findNavController().navigate(
                    R.id.bindPhoneFragment,
                    bundleOf(BUNDLE_ID to true)
                )
            } else {
                findNavController().navigate(
                    R.id.bindPhoneChangeCheckFragment,
                    bundleOf("bundle_text" to phone)
                )
            }
        }
        parentFragmentManager.setFragmentResultListener(
            "AccountUnbindDialog.key",
            viewLifecycleOwner
        ) { _, _ ->
        }
        //登录态
        AccountFlows.UserFlows.state.collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED,
            AccountOwnerObserver(this)
        )
        // Each collector is bound to the view lifecycle at CREATED, so it stops when the view is
        // destroyed.
        AccountFlows.UserFlows.state.collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED,
            PhoneObserver(this)
        )
        AccountFlows.SessionFlows.events.collectWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.CREATED,
            ConfigObserver(this)
        )
        fetchData()
    }

    fun fetchData() {
        //设备
        deviceLoginInfos.clear()
        // The list is cleared before this check, so a logged-out user ends with an empty list and
        // the device row stays inert.
        if (!AccountManager.instance.isLogin()) return
        // The view lifecycle scope cancels the request along with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // This throws if userAccount is null even though isLogin passed. A failure is toasted;
            // the previous privacyInfo stays while the device list remains empty.
            when (val result = apiService.getPrivacyInfo(AccountManager.instance.userAccount?.userId!!)) {
                is HttpResult.Success -> assignPrivacyInfo(result.data)
                is HttpResult.Failure -> ToastUtil.show(result.message)
            }
        }
    }

    private fun assignPrivacyInfo(info: UserPrivacyInfo) {
        this.privacyInfo = info
        binding.accountView.setText(info.account)
        binding.changeBindPhoneView.setText(info.phone)
        // Devices are appended, not replaced; fetchData empties the list first, so each fetch adds
        // them once.
        info.devices?.let {
            deviceLoginInfos.addAll(it)
        }
        //手机号
        if (info.phone.isNotEmpty()) {
            binding.bindPhoneView.setText("换绑手机")
        } else {
            binding.bindPhoneView.setText("绑定手机")
        }
        //微信
        val noThirdInfos = info.thirdInfos.isNullOrEmpty()
        val wechatInfo = info.thirdInfos?.find {
            it.platform == "wechat"
        }
        if (noThirdInfos) {
            binding.wechatUnbindView.isVisible = true
            binding.wechatBindView.isVisible = false
            binding.wechatLayout.setOnClickListener(ClickDispatcher(this, 14))
        } else if (wechatInfo != null) {
            binding.wechatUnbindView.isVisible = false
            binding.wechatBindView.isVisible = true
            // Date reads bindTime as milliseconds since the epoch; the pattern is formatted in the
            // device's default time zone.
            binding.wechatBindView.text = "绑定时间：${
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                    Date(
                        wechatInfo.bindTime
                    )
                )
            }"
            binding.wechatNameView.text = "微信：${wechatInfo.nickname}"
        } else {
            binding.wechatUnbindView.isVisible = true
            binding.wechatBindView.isVisible = false
            // Resets the label, since only the wechat branch writes a nickname into it.
            binding.wechatNameView.text = "微信"
            binding.wechatLayout.setOnClickListener(ClickDispatcher(this, 14))
        }

    }

}
