/*
 * Shows a settings page for three permissions: phone state, camera and file storage. Each row has
 * a description and a status label. Tapping any row opens the system application-details screen
 * for the package. The labels are recomputed in onResume, so they are refreshed when the user
 * returns from that screen. The toolbar's navigation icon goes back through the navigation
 * controller.
 */
package com.brirarix.reader.ui.setting

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.fragment.findNavController
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentPermissionSettingBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewbinding.viewBinding
import insets.doOnApplyInsets
import permission.hasPermission
import systembar.setupSystemBars
import text.setTextRes
import theme.isNightMode

class PermissionSettingFragment : BaseFragment(R.layout.fragment_permission_setting) {

    private val binding by viewBinding(FragmentPermissionSettingBinding::bind)

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.apply {
            setupSystemBars(isLightStatusBar = !resources.isNightMode())
        }
        // Pads only the top, by the status-bar inset, so the content sits below the status bar,
        // and passes the insets on unchanged.
        binding.root.doOnApplyInsets { v, insets ->
            val statusBarInset = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(0, statusBarInset.top, 0, 0)
            insets
        }
        binding.apply {
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            // All three rows open the same screen, the app-details page, where the user grants or
            // revokes each permission.
            phoneLayout.setOnClickListener {
                openAppSettings()
            }
            cameraLayout.setOnClickListener {
                openAppSettings()
            }
            fileLayout.setOnClickListener {
                openAppSettings()
            }

            descPhoneState.setTextRes(R.string.permission_setting_phone)
            descCamera.setTextRes(R.string.permission_setting_camera)
            descFileStorage.setTextRes(R.string.permission_setting_file)
        }
    }

    /** Leaves the page, as its back button does. */
    fun resetMoveBack() = pop()

    /**
     * Addresses the details screen with a package URI whose package name is written into the code
     * rather than read from the context.
     */
    private fun openAppSettings() {
        val intent = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", "com.brirarix.qushu", null)
        }
        startActivity(intent)
    }

    /**
     * The labels are set here rather than in onViewCreated so that they show any change the user
     * made in system settings before coming back. Each label shows the enabled text when the
     * permission is granted, and otherwise the go-to-settings prompt.
     */
    override fun onResume() {
        super.onResume()
        binding.phoneView.text =
            if (requireContext().hasPermission(Manifest.permission.READ_PHONE_STATE)) "已开启" else "去设置"

        binding.cameraView.text =
            if (requireContext().hasPermission(Manifest.permission.CAMERA)) "已开启" else "去设置"

        binding.fileView.text =
            if (requireContext().hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) "已开启" else "去设置"
    }
}
