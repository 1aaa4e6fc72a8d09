/*
 * Shows a bottom sheet with four rows that pick a count of 0, 1, 2 or 3, kept as an Int under
 * "preference_recommend_count" in KvStore.mmkv. On open it reads the stored value and ticks the
 * matching row's checkbox. Tapping a row goes through saveCountAndDismiss, which writes the value,
 * posts an empty fragment result and closes the sheet. The toolbar and close buttons close it
 * without saving.
 */
package com.brirarix.reader.ui.setting.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingNotifyCountDialogBinding
import com.brirarix.reader.ui.base.BaseBottomSheetDialogFragment
import storage.KvStore
import viewbinding.viewBinding

class SettingNotifyCountDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_setting_notify_count_dialog) {

    val binding by viewBinding(FragmentSettingNotifyCountDialogBinding::bind)

    /**
     * The count is written before the result is posted, so a listener on
     * "SettingNotifyCountDialogFragment.key" can read the new value from the store; the empty
     * Bundle carries no value itself.
     */
    fun saveCountAndDismiss(count: Int) {
        KvStore.mmkv.putInt("preference_recommend_count", count)
        setFragmentResult("SettingNotifyCountDialogFragment.key", Bundle())
        dismissAllowingStateLoss()
    }

    fun selectNotifyCount(count: Int) = saveCountAndDismiss(count)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With nothing stored, the default of 1 ticks the second row; a stored value outside 0..3
        // leaves every row unticked.
        val count = KvStore.mmkv.getInt("preference_recommend_count", 1)
        binding.setCheckView1.setImageResource(
            if (count == 0)
                R.drawable.ic_checkbox_activated
            else R.drawable.ic_checkbox_normal
        )
        binding.setCheckView2.setImageResource(
            if (count == 1)
                R.drawable.ic_checkbox_activated
            else R.drawable.ic_checkbox_normal
        )
        binding.setCheckView3.setImageResource(
            if (count == 2)
                R.drawable.ic_checkbox_activated
            else R.drawable.ic_checkbox_normal
        )
        binding.setCheckView4.setImageResource(
            if (count == 3)
                R.drawable.ic_checkbox_activated
            else R.drawable.ic_checkbox_normal
        )
        binding.toolbar.setNavigationOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.setLayout1.setOnClickListener {
            saveCountAndDismiss(0)
        }
        binding.setLayout2.setOnClickListener {
            saveCountAndDismiss(1)
        }
        binding.setLayout3.setOnClickListener {
            saveCountAndDismiss(2)
        }
        binding.setLayout4.setOnClickListener {
            saveCountAndDismiss(3)
        }
        binding.closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }
}
