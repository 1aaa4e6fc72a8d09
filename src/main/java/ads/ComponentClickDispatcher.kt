/*
 * Routes clicks from many screens through one listener class. The constructor fixes a target
 * object and a kind, and each click runs that kind's branch on the target. Branches mostly forward
 * to the target's own methods, show a dialog through DialogShower on the target's parent fragment
 * manager, open a web screen, or post a fragment result and dismiss. Coroutine work runs on an
 * activity or view lifecycle scope, so that scope's owner decides when it is cancelled. Nothing is
 * kept between clicks beyond the two constructor values.
 */
package ads

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.reader.callbacks.joinBookShelf
import com.brirarix.qushu.R
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.databinding.IncludeTtsDetailHeaderBookInfoLayoutBinding
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.component.LoginLayoutComponent
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.ProfileSignInputFragment
import com.brirarix.reader.ui.profile.dialog.ProfileGenderDialogFragment
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.component.BindPhoneLayoutComponent
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.tts.dialog.TTSTimerDialogFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.vip.VipBuyActivity
import account.AccountManager
import config.AppConfig
import dialog.DialogShower
import kotlinx.coroutines.launch
import pay.PayParams
import pay.PayScene
import readstate.ReadOriginState
import toast.showToast
import ttsplayer.TtsManager

/**
 * One listener class serves many screens: kind picks the branch, and target must be the matching
 * type or the cast throws ClassCastException. Any kind outside 0..27, negatives included, falls to
 * the timer-dialog branch.
 */
class ComponentClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    /**
     * kind is fixed at construction, so one listener instance always runs the same branch; screens
     * needing different actions build separate dispatchers.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Kind 0 forwards the click, with the same view, to whatever listener the host
                // holds at click time, so a listener set after this dispatcher was attached is
                // still used.
                val host = target as ClickHost
                // With no wrapped listener set, the click is silently dropped.
                host.onClickListener?.onClick(view)
                // call wrapped listener
            }
            1 -> {
                val menu = target as ReadMenu
                // Throws if the menu's host has no book loaded.
                val book = menu.viewModel.book!!
                // The menu's context must itself be a FragmentActivity, or this cast throws
                // ClassCastException.
                val activity = menu.context as FragmentActivity
                // Runs in the activity's scope, so the add is cancelled only when the activity is
                // destroyed, not when the menu closes.
                activity.lifecycleScope.launch { menu.joinBookShelf(book) }
            }
            2 -> {
                // Kind 2 reloads the history list through the fragment's view model.
                val f = target as BookShelfHistoryFragment
                val owner = f.viewLifecycleOwner
                // Tied to the fragment's view lifecycle, so the load is cancelled when the view is
                // destroyed; viewLifecycleOwner itself throws if no view exists.
                owner.lifecycleScope.launch {
                    f.viewModel.loadData()
                }
                // lifecycleScope load history
            }
            3 -> {
                // Kind 3 opens the delete confirmation for the books chosen in the shelf adapter;
                // a new dialog instance is built on every click.
                val f = target as BookShelfPageFragment
                // With nothing selected the click does nothing, so the dialog never opens on an
                // empty selection.
                if (f.getAdapter().selectedBooks().isNotEmpty()) {
                    val fm = f.parentFragmentManager
                    DialogShower.show(BookshelfDeleteDialog(), BookshelfDeleteDialog::class.java, fm, false)
                }
                // show delete dialog
            }
            4 -> {
                // Kind 4 flips the delete dialog's check mark between its two drawables.
                val d = target as BookshelfDeleteDialog
                // The icon and the checked flag are flipped together so the drawable always
                // matches the stored state.
                if (d.checked) {
                    d.binding.checkIcon.setBackgroundResource(R.drawable.ic_book_shelf_unchecked)
                    d.checked = false
                } else {
                    d.binding.checkIcon.setBackgroundResource(R.drawable.ic_book_shelf_checked)
                    d.checked = true
                }
                // toggle select
            }
            5 -> {
                // Kind 5 finishes the whole hosting activity, not only this fragment.
                val f = target as GreenModeFragment
                f.requireActivity().finish()
            }
            6 -> {
                val f = target as HomeTabHostFragment
                // Kind 6 takes the tab id from the clicked view, so each tab view must carry an id
                // the fragment recognises.
                val id = view.id
                // The clicked view's id doubles as the tab id; the tab is marked selected before
                // it is shown.
                f.switchTab(id)
                f.refreshTabState(id)
                // set tab and navigate
            }
            7 -> {
                val comp = target as LoginLayoutComponent
                // Kind 7 empties the phone field; binding must be set, or the !! throws
                // NullPointerException.
                comp.binding!!.phoneEditView.setText("")
                // clear phone input

            }
            8 -> {
                val f = target as ProfileEditFragment
                val fm = f.parentFragmentManager
                // Kind 8 opens the gender picker; its choice comes back as a fragment result under
                // ProfileGenderDialogFragment.key, which ViewClickDispatcher kind 11 posts.
                DialogShower.show(ProfileGenderDialogFragment(), ProfileGenderDialogFragment::class.java, fm, false)
                // show gender dialog
            }
            9 -> {
                val f = target as ProfileSignInputFragment
                // Text is read before the login check; when logged out the click does nothing and
                // no feedback is shown.
                val content = f.binding.signInput.text.toString()
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLogin()) {
                    // The save runs in the view lifecycle scope, so leaving the screen cancels a
                    // save that has not finished.
                    f.viewLifecycleOwner.lifecycleScope.launch { f.saveSignature(content) }
                }
                // launch save signature coroutine
            }
            10 -> {
                val f = target as FindBookInputDialogFragment
                // Null text becomes empty and whitespace is trimmed, so blank input takes the
                // empty-input branch.
                val query = f.getBinding().bookInfoInput.text?.toString()?.trim().orEmpty()
                if (query.isEmpty()) {
                    // Empty input leaves the dialog open, so the user can type again.
                    showToast("请填写书籍相关信息")
                    // short toast on empty
                } else {
                    showToast("提交成功")
                    // dismissAllowingStateLoss lets the dialog close even after the activity has
                    // saved its state.
                    f.dismissAllowingStateLoss()
                    // submit success and dismiss
                }
            }
            11 -> {
                val f = target as ReadHistoryFragment
                // Kind 11 removes the history entries that the fragment has selected.
                f.deleteSelected()
                // confirm delete selected history
            }
            12 -> {
                val comp = target as SelfCommonComponent
                // Kind 12 hands the click to the component's callback, which decides what happens.
                comp.callback.onAction()
                // notify action callback
            }
            13 -> {
                val d = target as PreferenceSettingDialogFragment
                // The selection collections are cleared in place and those same instances go to
                // both adapters, which therefore receive empty selections.
                val tags = d.selectedTags
                tags.clear()
                val genderIds = d.selectedGenderIds
                genderIds.clear()
                d.getTagAdapter().setSelected(tags)
                d.getGenderAdapter().setSelected(genderIds)
                // Adapters are updated before both refreshes so the views and confirm state read
                // the cleared selections.
                d.refreshSelection()
                d.refreshConfirmState()
                // reset selections and refresh
            }
            14 -> {
                val f = target as AboutFragment
                // Kind 14 opens the fixed user-agreement page in the simple web screen.
                val ctx = f.requireContext()
                val url = "http://web.example/agreements/user.html"
                SimpleWebViewActivity.start(ctx, url)
                // open user agreement in web view
            }
            15 -> {
                val f = target as AccountDestoryFragment
                // Kind 15 only shows the confirmation dialog; nothing is deleted on this click.
                DialogShower.show(AccountDestoryTipDialog(), AccountDestoryTipDialog::class.java,
                    f.parentFragmentManager, false)
                // show destroy confirm dialog
            }
            16 -> {
                val f = target as PermissionSettingFragment
                // Kind 16 goes through the back dispatcher, so any enabled back callback runs
                // instead of the default back handling.
                f.requireActivity().onBackPressedDispatcher.onBackPressed()
                // navigate back via dispatcher
            }
            17 -> {
                val f = target as SettingFragment
                val binding = f.getBinding()
                // A checked switch launches disabling; otherwise the switch is set checked before
                // enabling is launched.
                if (binding.privacySwitch.isChecked) {
                    // Both branches launch in the view lifecycle scope, so leaving the screen
                    // cancels an unfinished change.
                    f.viewLifecycleOwner.lifecycleScope.launch { f.setPrivateStrategy(false) }
                    // disable private strategy on toggle off
                } else {
                    binding.privacySwitch.isChecked = true
                    f.viewLifecycleOwner.lifecycleScope.launch { f.setPrivateStrategy(true) }
                    // enable private strategy on toggle on
                }
            }
            18 -> {
                val f = target as UserInfoCollectionFragment
                val ctx = f.requireContext()
                val url = "https://h5.example/info-corrected/process"
                // Kind 18 opens the process-information page in the full web screen, titled from a
                // string resource.
                val title = f.getString(R.string.user_using_process_info)
                WebViewActivity.start(ctx, url, true, title)
                // open user info collection web view
            }
            19 -> {
                val comp = target as BindPhoneLayoutComponent
                // The new value is computed once and applied to the checkbox and to the field so
                // both stay in step.
                val agreed = !comp.agreed
                // binding must exist when clicked, or the !! throws NullPointerException.
                val binding = comp.binding!!
                binding.agreementCheckView.isActivated = agreed
                comp.agreed = agreed
                // toggle activated state
            }
            20 -> {
                val d = target as LogoutDialog
                // Kind 20 only closes the logout dialog; no sign-out happens on this click.
                d.dismissAllowingStateLoss()
                // dismiss logout dialog
            }
            21 -> {
                val d = target as SettingNotifyCountDialogFragment
                // Kind 21 always saves the fixed count 3, whichever view was clicked.
                d.saveCountAndDismiss(3)
                // save notify count and dismiss
            }
            22 -> {
                // Kind 22 reports progress type 0 through the fragment result API.
                val d = target as SettingProgressTypeDialogFragment
                val bundle = Bundle()
                // Listeners must register under this exact key string; the result is set before
                // dismissing so it is delivered with this dialog.
                bundle.putInt("bundle_type", 0)
                val key = "SettingProgressTypeDialogFragment.key"
                d.setFragmentResult(key, bundle)
                d.dismissAllowingStateLoss()
                // set result and dismiss
            }
            23 -> {
                val d = target as SettingScreenCloseTimeDialogFragment
                // Kind 23 hands the fixed value 3 to the dialog as its result.
                d.dismissWithResult(3)
                // dismiss screen close selection
            }
            24 -> {
                val component = target as TTSDetailActionInfoComponent
                // binding must exist, or the !! throws NullPointerException; for example, progress
                // 100 asks the manager to seek by -15 from 100.
                val binding = component.binding!!
                val progress = binding.progressSeekBar.progress
                // The seek is relative to the seek bar's current progress, not to the player's own
                // position.
                TtsManager.seekBy(-15, progress)
                // step back by 15 from the current progress
                component.showProgress()
            }
            25 -> {
                val comp = target as TTSDetailHeaderBookInfoComponent
                // This flag chooses between the in-app purchase screen and a web page.
                if (AppConfig.IS_CHARGEABLE) {
                    // Both branches read the context from the same binding cast, which throws
                    // ClassCastException if the binding is of another type.
                    val ctx = (comp.binding!! as IncludeTtsDetailHeaderBookInfoLayoutBinding).root.context
                    // Throws if the component has no lifecycle owner.
                    val scope = comp.lifecycleOwner!!.lifecycleScope
                    // The book and origin come from the shared ReadOriginState, not from the
                    // component.
                    val st = ReadOriginState.book
                    // A null book passes a null id rather than skipping the purchase.
                    VipBuyActivity.start(ctx, scope, PayParams("", PayScene.TTS_UNLOCK, st?.id?.toString(), ReadOriginState.origin))
                } else {
                    val ctx = (comp.binding!! as IncludeTtsDetailHeaderBookInfoLayoutBinding).root.context
                    WebViewActivity.start(ctx, "https://h5.example/vip", false)
                }
            }
            26 -> {
                val comp = target as TTSDetailRecommendComponent
                // Kind 26 asks the component for a new recommendation list.
                comp.refreshRecommend()
                // refresh feed recommend list
            }
            27 -> {
                val d = target as TTSChapterDialogFragment
                // Kind 27 only dismisses the chapter dialog.
                d.dismissAllowingStateLoss()
                // dismiss tts chapter dialog
            }
            else -> {
                // Reached for every kind not matched above.
                val d = target as TTSTimerDialogFragment
                d.dismissAllowingStateLoss()
                // dismiss timer dialog
            }
        }
    }
}
