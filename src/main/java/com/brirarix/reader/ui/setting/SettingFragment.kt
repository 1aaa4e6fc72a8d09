/*
 * Builds the settings page in onViewCreated. Each row opens a navigation destination, an activity,
 * a fragment page or a dialog on the child fragment manager. Dialog choices come back as fragment
 * results and are stored in the key-value store. The logout dialog's result signs the user out,
 * broadcasts the change and hides the account rows. setPrivateStrategy is the suspend step that
 * reports the privacy switch to the backend and stores the choice only once the backend accepts
 * it.
 */
package com.brirarix.reader.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import account.AccountManager
import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import ads.InsetsPaddingListener
import api.apiService
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSettingBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressRangeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import navigation.ActivityNavigator
import account.AccountEvents
import storage.KvStore
import toast.ToastUtil
import dialog.DialogUtils

/** The settings screen; its top layout starts below the status bar. */
class SettingFragment : Fragment(R.layout.fragment_setting) {
    /**
     * The JVM getter is renamed so that the explicit getBinding below can exist beside the
     * property without a signature clash.
     */
    @get:JvmName("bindingProperty")
    lateinit var binding: FragmentSettingBinding

    fun getBinding(): FragmentSettingBinding = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before anything here reads binding, since reading the lateinit first would
        // throw.
        binding = FragmentSettingBinding.bind(view)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> InsetsPaddingListener(this, 3)(v, insets); insets }
        // The toolbar's back button closes the whole settings activity rather than popping the
        // navigation stack.
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Looked up once and shared by every navigation row.
        val nav = findNavController()
        binding.accountSafeLayout.setOnClickListener { nav.navigate(R.id.accountSafeFragment) }
        binding.preferenceLayout.setOnClickListener {
            startActivity(Intent(requireContext(), PreferenceGuideActivity::class.java).putExtra("bundle_type", true))
        }
        binding.notifyCountLayout.setOnClickListener { show(SettingNotifyCountDialogFragment()) }
        binding.progressRangeLayout.setOnClickListener { show(SettingProgressRangeDialogFragment()) }
        binding.progressTypeLayout.setOnClickListener { show(SettingProgressTypeDialogFragment()) }
        binding.screenCloseLayout.setOnClickListener { show(SettingScreenCloseTimeDialogFragment()) }
        binding.sleepTipLayout.setOnClickListener { show(SettingSleepTipDialogFragment()) }
        // Defaults to on when nothing has been stored yet.
        binding.privacySwitch.isChecked = KvStore.mmkv.getBoolean(KEY_PRIVATE_STRATEGY, true)
        binding.privacyLayout.setOnClickListener(ComponentClickDispatcher(this, 17))
        binding.permissionLayout.setOnClickListener { nav.navigate(R.id.permissionSettingFragment) }
        binding.userInfoLayout.setOnClickListener { nav.navigate(R.id.userInfoCollectionFragment) }
        binding.helpFeedbackLayout.setOnClickListener {
            ActivityNavigator.openFragment(requireActivity(), HelpFeedbackFragment::class.java.name, BaseActivity.defaultPageOptions(), null)
        }
        binding.aboutLayout.setOnClickListener(ClickDispatcher(this, 18))
        binding.logoutView.setOnClickListener { show(LogoutDialog()) }

        // The sheets' choices are kept here; the count sheet keeps its own.
        val fm = childFragmentManager
        // Each listener writes under the same key it listens on, so the result key doubles as the
        // stored setting's key. For example, a sleep-tip choice arriving under
        // SettingSleepTipDialogFragment.RESULT_KEY is stored under that same key.
        for (key in listOf(SettingScreenCloseTimeDialogFragment.RESULT_KEY, SettingSleepTipDialogFragment.RESULT_KEY, PROGRESS_TYPE_KEY)) {
            // Tied to the view lifecycle owner, so results are delivered only while the view is
            // started, and the listener is dropped with the view.
            fm.setFragmentResultListener(key, viewLifecycleOwner) { _, result ->
                KvStore.mmkv.putInt(key, result.getInt("bundle_type"))
            }
        }
        // Sign-out, the broadcast and the row refresh all run only when the logout dialog sets
        // this result.
        fm.setFragmentResultListener("LogoutDialog.key", viewLifecycleOwner) { _, _ ->
            AccountManager.instance.signOut()
            AccountEvents.postChanged()
            refreshAccountRows()
        }
        // Sets the rows' visibility for the current account on first display.
        refreshAccountRows()
    }

    /** Account rows show only while signed in. */
    private fun refreshAccountRows() {
        val signedIn = AccountManager.instance.isLogin()
        // The account safety row and the logout row both hide when the user is signed out.
        binding.accountSafeLayout.isVisible = signedIn
        binding.logoutView.isVisible = signedIn
    }

    /**
     * Every dialog is shown on the child fragment manager, so its results reach the listeners
     * registered in onViewCreated.
     */
    private fun show(dialog: androidx.fragment.app.DialogFragment) =
        DialogUtils.showDialog(dialog, dialog.javaClass, childFragmentManager, false)

    /** Turns personalised recommendation on or off; the switch shows what the backend took. */
    suspend fun setPrivateStrategy(open: Boolean) {
        // binding is read after the suspend call returns, so this must only be called while the
        // view exists. The stored flag changes only on success.
        when (val result = apiService.setPrivacyStrategy(AccountManager.instance.getUserId(), open)) {
            is HttpResult.Success -> {
                KvStore.mmkv.putBoolean(KEY_PRIVATE_STRATEGY, open)
                binding.privacySwitch.isChecked = open
            }
            is HttpResult.Failure -> {
                // A failure sets the switch opposite to the request and shows the backend's
                // message. For example, a failed request to turn the setting off (open false)
                // leaves the switch on.
                binding.privacySwitch.isChecked = !open
                ToastUtil.show(result.message)
            }
        }
    }

    companion object {
        /**
         * Key of the stored flag, which is read on view creation with a default of true.
         */
        const val KEY_PRIVATE_STRATEGY = "private_strategy"
        /**
         * The progress-type choice is stored under its dialog's result key, like the other
         * dialogs' choices.
         */
        private const val PROGRESS_TYPE_KEY = "SettingProgressTypeDialogFragment.key"
    }
}
