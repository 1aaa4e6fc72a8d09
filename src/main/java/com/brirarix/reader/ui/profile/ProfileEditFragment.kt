/*
 * Shows the signed-in user's profile (avatar, nickname, birthday, gender, sign) and sends edits to
 * the server. fetchData requests the user info and renders each field, using a dim color and a
 * fixed literal when a value is missing. It runs from onViewCreated and again from onResume, so a
 * first display makes two requests. Gender and birthday edits arrive as fragment results, and name
 * and sign are edited in separate navigation destinations. The companion update sends only the
 * fields it is given and then calls fetchData to redraw.
 */
package com.brirarix.reader.ui.profile

import account.AccountManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import ads.ClickDispatcher
import ads.ComponentClickDispatcher
import api.ApiServiceProvider
import com.bumptech.glide.Glide
import com.brirarix.network.core.HttpResult
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.FragmentProfileEditBinding
import com.brirarix.reader.ui.base.BaseFragment
import viewbinding.viewBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import toast.ToastUtil
import util.StatusBarUtils
import viewext.applyInsets

class ProfileEditFragment : BaseFragment(R.layout.fragment_profile_edit) {

    private val binding by viewBinding(FragmentProfileEditBinding::bind)

    /**
     * Holds either the last fetched birthday or the last picked date as yyyy-MM-dd, whichever came
     * last.
     */
    var birthday: String? = null
    /**
     * Caches the fetched sign so the sign editor opens with the current text, or with an empty
     * string while it is null.
     */
    private var sign: String? = null

    /**
     * Returns silently when logged out. The request runs in the view lifecycle scope, so it is
     * cancelled with the view and never touches binding after the view is gone. A failure is
     * ignored, so the previous text stays on screen.
     */
    private fun fetchData() {
        if (!AccountManager.get().islogin()) return

        viewLifecycleOwner.lifecycleScope.launch {
            val apiService = ApiServiceProvider.service()
            // With no cached account the request is made with an empty userId.
            when (val result = apiService.getUserInfo(AccountManager.get().getCacheData()?.userId.orEmpty())) {
                is HttpResult.Success -> {
                    val user = result.data
                    birthday = user.birthday
                    sign = user.sign
                    // A server value equal to the literal is treated like an empty one, so it is
                    // also drawn in the dim color.
                    if (birthday == "\u8bf7\u9009\u62e9" || birthday.isNullOrEmpty()) {
                        binding.birthdayView.setTextColor(
                            ContextCompat.getColor(
                                binding.birthdayView.context,
                                R.color.theme_text_40
                            )
                        )
                        binding.birthdayView.text = "\u8bf7\u9009\u62e9"
                    } else {
                        binding.birthdayView.setTextColor(
                            ContextCompat.getColor(
                                binding.birthdayView.context,
                                R.color.theme_text_100
                            )
                        )
                        binding.birthdayView.text = birthday
                    }
                    // Only gender 1 and 2 get a literal in full color. Any other value, such as 0,
                    // shows the dim literal.
                    when (user.gender) {
                        1 -> {
                            binding.genderView.setTextColor(
                                ContextCompat.getColor(
                                    binding.birthdayView.context,
                                    R.color.theme_text_100
                                )
                            )
                            binding.genderView.text = "\u7537"
                        }
                        2 -> {
                            binding.genderView.setTextColor(
                                ContextCompat.getColor(
                                    binding.birthdayView.context,
                                    R.color.theme_text_100
                                )
                            )
                            binding.genderView.text = "\u5973"
                        }
                        else -> {
                            binding.genderView.setTextColor(
                                ContextCompat.getColor(
                                    binding.birthdayView.context,
                                    R.color.theme_text_40
                                )
                            )
                            binding.genderView.text = "\u8bf7\u9009\u62e9"
                        }
                    }
                    // A null or empty sign shows a hint literal, while the sign field itself stays
                    // empty for the editor.
                    if (sign.isNullOrEmpty()) {
                        binding.signView.setTextColor(
                            ContextCompat.getColor(
                                binding.signView.context,
                                R.color.theme_text_40
                            )
                        )
                        binding.signView.text = "\u7b80\u5355\u7684\u4ecb\u7ecd\u4e00\u4e0b\u81ea\u5df1\u5427~"
                    } else {
                        binding.signView.setTextColor(
                            ContextCompat.getColor(
                                binding.signView.context,
                                R.color.theme_text_100
                            )
                        )
                        binding.signView.text = sign
                    }
                    // Replaces the cached nickname shown in onViewCreated with the server's value.
                    binding.nameView.text = user.nickname
                }
                is HttpResult.Failure -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refetching on each resume lets changes made elsewhere show up when this fragment comes
        // back into view.
        fetchData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setWindowStatusBarColor(
            requireActivity().window,
            android.graphics.Color.TRANSPARENT,
            lightText = false
        )
        val root = binding.root
        // The top padding equals the status bar inset, because the status bar is made transparent
        // just above.
        root.applyInsets { insets ->
            root.updatePadding(top = insets.top)
        }
        binding.toolbar.setNavigationOnClickListener {
            // Back closes the whole activity instead of popping the navigation stack.
            requireActivity().finish()
        }
        binding.saveView.setOnClickListener {
        }
        binding.genderLayout.setOnClickListener(ComponentClickDispatcher(this, 8))
        binding.birthdayLayout.setOnClickListener(ClickDispatcher(this, 6))
        binding.nameLayout.setOnClickListener {
            findNavController().navigate(R.id.profileNameInputFragment, bundleOf("bundle_name" to binding.nameView.text.toString()))
        }
        binding.signLayout.setOnClickListener {
            findNavController().navigate(R.id.profileSignInputFragment, bundleOf("bundle_text" to sign.orEmpty()))
        }
        // These listeners are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed. A result without bundle_type gives sex 0, which is still sent as gender "0".
        parentFragmentManager.setFragmentResultListener(
            "ProfileGenderDialogFragment.key",
            viewLifecycleOwner
        ) { _, result -> // 性别设置
            val sex = result.getInt("bundle_type", 0)
            update(this@ProfileEditFragment, sex = sex)
        }
        parentFragmentManager.setFragmentResultListener(
            "KMDateDialog.request_key",
            viewLifecycleOwner
        ) { _, result -> // 出生日期
            birthday = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(result.getLong("bundle_timestamp")))
            update(this@ProfileEditFragment, birth = birthday)
        }

        // The cached account fills the avatar and name at once, before the network result arrives.
        val account = AccountManager.get().getCacheData()
        account?.let {
            Glide.with(binding.avatarView).load(account.avatar).into(binding.avatarView)
            binding.nameView.text = account.nickname
        }
        fetchData()
    }

    companion object {
        /**
         * Reads fragment.viewLifecycleOwner, which throws when the fragment has no view, so call
         * it only while the view exists.
         */
        fun update(
            fragment: ProfileEditFragment,
            name: String? = null,
            avatar: String? = null,
            birth: String? = null,
            sign: String? = null,
            // 1=男 2=女
            sex: Int? = null
        ) {
            if (!AccountManager.get().islogin()) return
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                val account = AccountManager.get().getCacheData() ?: return@launch
                // The linked map keeps insertion order, with userId always first. For example,
                // update(f, sex = 2) sends {userId, gender = "2"}.
                val fields = linkedMapOf("userId" to account.userId)
                name?.let { fields["nickname"] = it }
                avatar?.let { fields["avatar"] = it }
                birth?.let { fields["birthday"] = it }
                sign?.let { fields["sign"] = it }
                sex?.let { fields["gender"] = it.toString() }
                when (val result = ApiServiceProvider.service().updateUserInfo(fields)) {
                    is HttpResult.Success -> {
                        // Only a name change is written back to the cached account, and it uses
                        // the nickname from the response. Other fields stay stale in the cache
                        // until they are fetched again.
                        if (name != null) AccountManager.get().updateUser(account.copy(nickname = result.data.nickname))
                        // Redraws every field from the server instead of trusting the values that
                        // were sent.
                        fragment.fetchData()
                    }
                    is HttpResult.Failure -> ToastUtil.show(result.message)
                }
            }
        }
    }
}
