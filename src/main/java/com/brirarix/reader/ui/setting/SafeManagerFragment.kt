/*
 * Lists the account's login devices as text rows added to a container. When no JSON is given,
 * devices load only for a signed-in user, and a failed call leaves the list empty. Each row is
 * built in code and shows the device name above its formatted login time.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import account.AccountManager
import ads.ViewClickDispatcher
import api.apiService
import com.brirarix.network.core.HttpResult
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSafeManagerBinding
import com.brirarix.reader.model.profile.DeviceLoginInfo
import com.brirarix.reader.ui.base.BaseFragment
import com.squareup.moshi.Types
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import viewbinding.viewBinding

/** The account's login devices: given as "bundle_json", else loaded from the backend. */
class SafeManagerFragment : BaseFragment(R.layout.fragment_safe_manager) {
    private val binding by viewBinding(FragmentSafeManagerBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener(ViewClickDispatcher(this, 18))
        val json = arguments?.getString("bundle_json")
        if (json != null) {
            // Moshi needs the parameterized type List<DeviceLoginInfo> to read a JSON array into
            // typed objects.
            val type = Types.newParameterizedType(List::class.java, DeviceLoginInfo::class.java)
            // A JSON null yields null, which is shown as no devices.
            show(MoshiUtils.moshiBuild.adapter<List<DeviceLoginInfo>>(type).fromJson(json).orEmpty())
        } else if (AccountManager.instance.isLogin()) {
            viewLifecycleOwner.lifecycleScope.launch {
                val result = apiService.getPrivacyInfo(AccountManager.instance.getUserId())
                if (result is HttpResult.Success) show(result.data.devices.orEmpty())
            }
        }
    }

    private fun show(devices: List<DeviceLoginInfo>) {
        // Formats to the minute, using the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        for (device in devices) {
            binding.deviceListView.addView(TextView(requireContext()).apply {
                // These padding values are raw pixels, not dp.
                setPadding(48, 24, 48, 24)
                // loginTime is treated as epoch milliseconds, which is what Date takes; for
                // example, 0 formats as the epoch in the device's time zone.
                text = "${device.deviceName}\n${format.format(Date(device.loginTime))}"
            })
        }
    }
}
