/*
 * Routes a click to one of many screen-specific actions, chosen by the integer key given at
 * construction. The owner is stored untyped, and each branch casts it to the type that branch
 * expects, so a key paired with the wrong owner throws ClassCastException on the first click.
 * Branches dismiss dialogs, post fragment results, go back, open screens or web pages, and launch
 * coroutines on the owner's lifecycle scope. Keys 0, 24 and 25 read or change state kept outside
 * the instance: the shared last-click time and ReadOriginState.
 */
package app.listener

import account.AccountManager
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import book.BookRecord
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.ui.bottom.first.PageControllerFragment
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.databinding.IncludePhoneLoginLayoutBinding
import com.brirarix.reader.databinding.IncludeSelfUserLoginLayoutBinding
import com.brirarix.reader.databinding.IncludeTtsDetailTitleBarLayoutBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfReadLogsDeleteDialog
import com.brirarix.reader.ui.greenmode.dialog.GreenModeSetDialog
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.ProfileFragment
import com.brirarix.reader.ui.profile.ProfileNameInputFragment
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.profile.dialog.ProfileGenderDialogFragment
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import com.brirarix.reader.ui.setting.HelpFeedbackFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import com.brirarix.reader.ui.setting.dialog.AppUpdateDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.web.WebViewActivity
import dialog.DialogShower
import kotlinx.coroutines.launch
import origin.ReadOriginSource
import launcher.ReadOriginLauncher
import navigation.ActivityNavigator
import toast.ToastUtil
import readstate.ReadOriginState

/**
 * The key fixes the behaviour for the listener's whole lifetime. Any value outside 0 to 25,
 * negatives included, falls to the else branch, and the clicked view v is never read.
 */
class ClickDispatcher(private val owner: Any, private val key: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when (key) {
            0 -> {
                    owner as PageControllerFragment
                    // lastClickTime lives on PageControllerFragment, not on this listener, so
                    // every dispatcher and fragment instance shares the one 500 ms window.
                    val nowInTime = System.currentTimeMillis()
                    // Only an accepted click moves lastClickTime. With the last reset at 1000 and
                    // clicks at 1400 and 1600, the 1400 click is rejected (400 < 500). The 1600
                    // click resets (600), because the rejected click left the stamp at 1000.
                    if (nowInTime - PageControllerFragment.lastClickTime < 500) {
                        // 间隔小于500毫秒，点击过快
                        ToastUtil.show("点击过快")
                    } else {
                        // 否则重置
                        PageControllerFragment.lastClickTime = nowInTime
                        owner.viewModel.reset()
                    }
            }

            1 -> {
                owner as AlertDialog
                owner.dismiss()
            }

            2 -> {
                // The owner must be an Activity, and the back press goes through that activity's
                // own onBackPressed.
                owner as Context
                (owner as Activity).onBackPressed()
            }

            3 -> {
                // The menu's context must itself be an AppCompatActivity, because it is cast
                // directly without unwrapping.
                owner as ReadMenu
                (owner.context as AppCompatActivity).onBackPressedDispatcher.onBackPressed()
            }

            4 -> {
                owner as BookCategoryTabFragment
                SearchActivity.start(owner.requireContext())
            }

            5 -> {
                owner as BookShelfHistoryFragment
                // With no read logs the click does nothing, so no delete confirmation opens for an
                // empty history.
                if (!owner.viewModel.readLogs.isEmpty()) {
                    DialogShower.show(
                        BookshelfReadLogsDeleteDialog(),
                        BookshelfReadLogsDeleteDialog::class.java,
                        owner.parentFragmentManager,
                        false
                    )
                }
            }

            6 -> {
                owner as BookshelfDeleteDialog
                owner.dismissAllowingStateLoss()
            }

            7 -> {
                owner as GreenModeSetDialog
                // The result is posted before dismissing, so a listener registered under this key
                // on the parent fragment manager receives is_open set to true.
                owner.setFragmentResult(
                    "GreenModeSetDialog.key",
                    Bundle().apply {
                        putBoolean("is_open", true)
                    }
                )
                owner.dismissAllowingStateLoss()
            }

            8 -> {
                owner as ProfileEditFragment
                owner.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            9 -> {
                owner as ProfileFragment
                ReadHistoryFragment.open(owner.requireActivity())
            }

            10-> {
                owner as ProfileNameInputFragment
                // Null text becomes an empty string, and surrounding spaces are trimmed before the
                // length is counted.
                val text = owner.binding.editTextView.text?.toString()?.trim()?:""
                val length = text.length
                when {
                    // Accepted lengths run from 4 to 24 inclusive. For example, "  abc  " trims to
                    // 3 characters and is rejected, while "abcd" passes.
                    length < 4 || length > 24 -> {
                        ToastUtil.show("昵称需要在4-24个字符之内哦")
                    }

                    else -> {
                        // When the user is not logged in, a valid name is dropped without any
                        // message.
                        if (AccountManager.instance.isLogin()) {
                            // The view lifecycle scope cancels the update if the fragment's view
                            // is destroyed before it finishes.
                            owner.viewLifecycleOwner.lifecycleScope.launch {
                                owner.updateName(text)
                            }
                        }
                    }
                }
            }

            11-> {
                owner as KMDateDialog
                owner.dismissAllowingStateLoss()
            }

            12-> {
                owner as ProfileGenderDialogFragment
                // Sends bundle_type 1 to the listener registered for this key, then dismisses the
                // dialog.
                owner.setFragmentResult(
                    "ProfileGenderDialogFragment.key",
                    Bundle().apply {
                        putInt(
                            "bundle_type",
                            1
                        )
                    })
                owner.dismissAllowingStateLoss()
            }

            13 -> {
                owner as IncludeSelfUserLoginLayoutBinding
                ActivityNavigator.startFragment(owner.root.context, ProfileFragment::class.java.name,
                    BaseActivity.defaultBundle(), null)
            }

            14 -> {
                owner as PreferenceSettingDialogFragment
                // Selects the left tab: its indicator, text and icon are activated and the male
                // list is shown, while the right side and the female list are hidden.
                owner.binding.leftIndicatorView.visibility = View.VISIBLE
                owner.binding.rightIndicatorView.visibility = View.GONE
                owner.binding.leftTextView.isActivated = true
                owner.binding.rightTextView.isActivated = false
                owner.binding.recyclerMaleView.visibility = View.VISIBLE
                owner.binding.recyclerFemaleView.visibility = View.GONE
                owner.binding.leftIconView.isActivated = true
                owner.binding.rightIconView.isActivated = false
            }

            15 -> {
                owner as AccountDestroyCheckFragment
                owner.requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            16 -> {
                owner as HelpFeedbackFragment
                owner.viewLifecycleOwner.lifecycleScope.launch {
                    owner.doFeedback()
                }
            }

            17 -> {
                owner as UserInfoCollectionFragment
                WebViewActivity.start(
                    owner.requireContext(),
                    "https://h5.bookapp.example/info-corrected/base",
                    true,
                    owner.getString(R.string.user_base_info)
                )
            }

            18 -> {
                owner as BindPhoneLayoutComponent
                // binding must be non-null when this is clicked, or the !! throws
                // NullPointerException.
                owner.binding!!.phoneEditView.setText("")
            }

            19 -> {
                owner as AppUpdateDialogFragment
                owner.dismissAllowingStateLoss()
            }

            20 -> {
                owner as SettingNotifyCountDialogFragment
                // Keys 20, 22 and 23 hand fixed values to the dialogs' own save-and-dismiss
                // methods.
                owner.saveCountAndDismiss(1)
            }

            21-> {
                owner as SettingProgressTypeDialogFragment
                owner.dismissAllowingStateLoss()
            }

            22-> {
                owner as SettingScreenCloseTimeDialogFragment
                owner.dismissWithResult(1)
            }

            23-> {
                owner as SettingSleepTipDialogFragment
                owner.dismissWithResult(2)
            }

            24->{
                owner as TTSDetailActivity
                // Cleared before launching. The record passed on carries bookUuid and the heard chapter.
                ReadOriginState.active = false
                // The record is newly built, so every other field keeps its BookRecord default.
                // The chapter comes from the shared state, not from the activity.
                val record = BookRecord().also { it.bookUuid = owner.bookUuid; it.lastChapterId = ReadOriginState.chapterId }
                ReadOriginLauncher.launch(
                    owner,
                    record,
                    ReadOriginSource.TTS_READ_ORIGIN
                )
            }

            25 -> {
                owner as TTSDetailHeaderBookInfoComponent
                // A session whose book failed to load (e.g. backend down) loads again.
                val tts = owner.lifecycleOwner as? TTSDetailActivity
                // The restart happens only when the component is hosted by TTSDetailActivity and
                // no book detail is held. A null origin is passed as an empty string.
                if (tts != null && ReadOriginState.bookDetail == null) {
                    ReadOriginState.start(tts.bookUuid.toInt(), ReadOriginState.chapterId, ReadOriginState.position, ReadOriginState.origin.orEmpty())
                }
                // With no lifecycle owner the load is skipped. The start call above runs before
                // the load is launched.
                owner.lifecycleOwner?.lifecycleScope?.launch {
                    owner.loadBookInfo()
                }
            }

            else -> {
                owner as IncludeTtsDetailTitleBarLayoutBinding
                // Any other key assumes a title-bar binding as the owner and opens the page
                // without a title bar.
                WebViewActivity.start(
                    owner.root.context,
                    "https://h5.bookapp.example/bonus",
                    showTitleBar = false,
                )
            }
        }
    }
}
