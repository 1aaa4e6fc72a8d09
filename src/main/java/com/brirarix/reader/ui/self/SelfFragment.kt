/*
 * Builds the "me" tab from its binding and two components, and keeps the header's name line in
 * step with the account. The header and avatar taps check sign-in when tapped, so they switch
 * between login and profile without being rebound. refreshUser runs on view creation, on every
 * login or user event, on resume and when the tab is shown again; the read-log strip reloads on
 * the last two. The binding is nullable and cleared in onDestroyView, so late callbacks find null
 * and return.
 */
package com.brirarix.reader.ui.self

import account.AccountManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.reader.callbacks.InitFactory
import book.BookRecord
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentSelfBinding
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.self.component.SelfReadLogComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.SettingActivity
import dialog.DialogShower
import flowext.collectWithLifecycle
import launcher.ReadOriginLauncher
import navigation.ActivityNavigator
import origin.ReadOriginSource
import ui.callbacks.ViewFactory
import viewext.applyInsets

/**
 * The "me" tab: the login header (signed out → login, signed in → the profile; its avatar → the
 * profile editor), the VIP banner,
 * the read-log strip and the common items.
 */
class SelfFragment : Fragment(R.layout.fragment_self) {

    /**
     * Set in onViewCreated and cleared in onDestroyView; refreshUser reads it through a null
     * check.
     */
    private var binding: FragmentSelfBinding? = null

    /**
     * Created once on first use and then bound to each new view in onViewCreated.
     */
    private val commonComponent by lazy(LazyThreadSafetyMode.NONE) {
        InitFactory(this, 10).invoke() as SelfCommonComponent
    }
    private val readLogComponent by lazy(LazyThreadSafetyMode.NONE) {
        ViewFactory(this, 8).invoke() as SelfReadLogComponent
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentSelfBinding.bind(view)
        this.binding = binding
        // Pads the root by the top inset so the header sits below the status bar.
        binding.root.applyInsets { insets -> binding.root.updatePadding(top = insets.top) }
        // Sign-in is checked when the row is tapped, not when the listener is set, so the same
        // listener serves both states.
        binding.userLoginLayout.root.setOnClickListener { v ->
            if (AccountManager.instance.isLogin()) {
                app.listener.ClickDispatcher(binding.userLoginLayout, 13).onClick(v)
            } else {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
        }
        // The avatar opens the profile editor once signed in.
        binding.userLoginLayout.avatarView.setOnClickListener { v ->
            if (AccountManager.instance.isLogin()) {
                ActivityNavigator.startFragment(v.context, ProfileEditFragment::class.java.name, null, null)
            } else {
                startActivity(Intent(requireContext(), LoginActivity::class.java))
            }
        }
        binding.vipLayout.root.setOnClickListener(app.reader.callbacks.ClickDispatcher(4, binding.vipLayout, viewLifecycleOwner))
        commonComponent.bind(binding.commonLayout)
        readLogComponent.bind(binding.readLogLayout, viewLifecycleOwner)
        // Both event streams are collected from CREATED onward, so the header also updates while
        // the tab is hidden or in the background.
        AccountManager.Events.loginEvents.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { refreshUser() }
        AccountManager.Events.userEvents.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED) { refreshUser() }
        // Fills the header at once instead of waiting for the first event.
        refreshUser()
    }

    override fun onResume() {
        super.onResume()
        // The account or the read log may have changed on another screen, so both are reloaded
        // whenever the fragment resumes.
        refreshUser()
        readLogComponent.refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding and showing a fragment does not call onResume, so the same reload runs when the
        // tab is shown again; the view check skips it before the view exists or after it is gone.
        if (!hidden && view != null) {
            refreshUser()
            readLogComponent.refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The header: the signed-in user's name (else phone), or the login prompt. */
    private fun refreshUser() {
        // Returns quietly when there is no view.
        val nameView = binding?.userLoginLayout?.nameView ?: return
        val user = AccountManager.instance.user
        if (user == null) {
            nameView.setText(R.string.self_login_hint)
        } else {
            // For example, a null or empty nickname falls back to the phone; if both are missing,
            // the name line is left empty.
            nameView.text = user.nickname.orEmpty().ifEmpty { user.phone.orEmpty() }
        }
    }

    /** What the "me" page's components ask of it. */
    class SelfFragmentListener(private val fragment: SelfFragment) {
        /** The common item: settings. */
        fun onItemClick() {
            SettingActivity.start(fragment.requireContext())
        }

        /** The common action: the reading-preferences sheet. */
        fun onAction() {
            // The sheet is shown on the fragment's child fragment manager, so it belongs to this
            // fragment.
            DialogShower.show(
                PreferenceSettingDialogFragment(),
                PreferenceSettingDialogFragment::class.java,
                fragment.childFragmentManager,
                false
            )
        }

        /** A read log: reopens the book. */
        fun onItemClick(record: BookRecord) {
            // Reopens the book with BOOK_HISTORY recorded as where the read started.
            ReadOriginLauncher.launch(fragment.requireContext(), record, ReadOriginSource.BOOK_HISTORY)
        }
    }
}
