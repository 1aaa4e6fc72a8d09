/*
 * Serves as one click listener shared by many screens, picking an action by the integer kind fixed
 * at construction and casting target to the type that action expects. Kinds 0 through 27 each map
 * to one screen, dialog or component, and any other kind treats target as the welcome privacy
 * fragment. If kind and target's actual type do not match, the cast fails on click, so the two
 * must be paired when the listener is created. Most branches dismiss a dialog, go back or post a
 * fragment result. A few launch coroutines in the target's lifecycle scope or drive the TTS
 * player.
 */
package ads

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.brirarix.qushu.R
import com.brirarix.reader.KMApplication
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.data.chapter.ChapterInfo
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfReadLogsDeleteDialog
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.search.SearchActivity
import com.brirarix.reader.ui.search.result.dialog.FindBookInputDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.component.SelfCommonComponent
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AboutFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.BindPhoneChangeFragment
import com.brirarix.reader.ui.setting.PermissionSettingFragment
import com.brirarix.reader.ui.setting.PreferenceGuideActivity
import com.brirarix.reader.ui.setting.SettingFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.dialog.AccountDestoryTipDialog
import com.brirarix.reader.ui.setting.dialog.LogoutDialog
import com.brirarix.reader.ui.setting.dialog.SettingProgressRangeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import com.brirarix.reader.ui.tts.component.TTSDetailActionInfoComponent
import com.brirarix.reader.ui.tts.component.TTSDetailRecommendComponent
import com.brirarix.reader.ui.tts.dialog.TTSChapterDialogFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.welcome.WelcomePrivacyFragment
import com.brirarix.reader.welcome.WelcomeViewModel
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dialog.DialogShower
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import navigation.ActivityNavigator
import readstate.ReadOriginState
import storage.KvStore
import toast.ToastUtil
import ttsmodel.PlayState
import ttsplayer.TtsManager

/**
 * target is declared nullable, but every branch casts it to a non-null type, so a null target
 * throws on click.
 */
class ClickDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The click is passed to the host's own listener, and nothing happens if that listener
            // is null.
            0 -> (target as AdClickHost).clickListener?.onClick(v)
            1 -> (target as AlertDialog).dismiss()
            2 -> ReadMenu.onMenuClick(target as ReadMenu)
            3 -> (target as BookshelfReadLogsDeleteDialog).dismissAllowingStateLoss()
            4 -> {
                val fragment = target as HomeTabHostFragment
                // The clicked view's id selects both the tab to switch to and the tab whose state
                // is refreshed.
                fragment.switchTab(v.id)
                fragment.refreshTabState(v.id)
            }
            5 -> (target as LoginActivity).onBackPressedDispatcher.onBackPressed()
            6 -> {
                val fragment = target as ProfileEditFragment
                val birthday = fragment.birthday
                val dialog = KMDateDialog()
                val bundle = Bundle()
                // A null or empty birthday leaves the bundle empty, so the date dialog opens
                // without a preset timestamp.
                if (!birthday.isNullOrEmpty()) {
                    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                    try {
                        // The text is parsed as yyyy-MM-dd, for example "1990-05-01". A parse
                        // failure is printed and leaves the bundle empty, and a null result falls
                        // back to the current time.
                        val date = format.parse(birthday)
                        bundle.putLong("bundle_timestamp", (date ?: Date()).time)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
                dialog.arguments = bundle
                DialogShower.show(dialog, KMDateDialog::class.java, fragment.parentFragmentManager, false)
            }
            7 -> (target as SearchActivity).onBackPressed()
            8 -> (target as FindBookInputDialogFragment).dismissAllowingStateLoss()
            9 -> {
                val fragment = target as ReadHistoryFragment
                // The delete dialog opens only when the history list has entries, so with an empty
                // list the click does nothing.
                if (!fragment.historyAdapter().items().isEmpty()) {
                    DialogShower.show(
                        BookshelfReadLogsDeleteDialog(),
                        BookshelfReadLogsDeleteDialog::class.java,
                        fragment.parentFragmentManager,
                        false
                    )
                }
            }
            10 -> (target as SelfCommonComponent).callback.onItemClick()
            11 -> {
                val fragment = target as PreferenceSettingDialogFragment
                // The suspend call runs in the view lifecycle scope, so it is cancelled if the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.startFeelGuessSetting()
                }
            }
            12 -> {
                val fragment = target as AboutFragment
                SimpleWebViewActivity.start(
                    fragment.requireContext(),
                    "http://docs.example/agreements/privacy.html"
                )
            }
            13 -> {
                val fragment = target as AccountDestoryFragment
                // Each click flips the agreement, and the checkbox's activated state and the done
                // button's enabled state both follow the new value.
                val agreed = !fragment.isAgreed
                fragment.binding().privacyCheckbox.isActivated = agreed
                fragment.isAgreed = agreed
                fragment.binding().doneView.isEnabled = fragment.isAgreed
            }
            14 -> {
                // WeChat login: request user info authorization when the client is installed
                val fragment = target as AccountSafeFragment
                val applicationContext = fragment.requireActivity().applicationContext
                val api: IWXAPI = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID")
                if (api.isWXAppInstalled) {
                    api.registerApp("YOUR_WECHAT_APP_ID")
                    val req = SendAuth.Req()
                    // sendReq only hands the request to the WeChat client, and this branch does
                    // not wait for any result.
                    req.scope = "snsapi_userinfo"
                    req.state = "none"
                    api.sendReq(req)
                } else {
                    ToastUtil.show("还没有安装微信客户端")
                }
            }
            15 -> (target as BindPhoneChangeFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            16 -> (target as PermissionSettingFragment).resetMoveBack()
            17 -> {
                val activity = target as PreferenceGuideActivity
                // The save runs in the activity's lifecycle scope and is cancelled if the activity
                // is destroyed first.
                activity.lifecycleScope.launch {
                    activity.saveAndExit()
                }
            }
            18 -> {
                val fragment = target as SettingFragment
                val activity = fragment.requireActivity()
                // AboutFragment is opened by class name inside a host activity, with default page
                // options and no arguments.
                ActivityNavigator.openFragment(
                    activity,
                    AboutFragment::class.java.name,
                    BaseActivity.defaultPageOptions(),
                    null
                )
            }
            19 -> (target as UserInfoCollectionFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            20 -> (target as AccountDestoryTipDialog).dismissAllowingStateLoss()
            21 -> {
                val fragment = target as LogoutDialog
                // The result is posted before the dismiss, and an empty bundle under this key is
                // the whole signal.
                fragment.setFragmentResult("LogoutDialog.key", Bundle())
                fragment.dismissAllowingStateLoss()
            }
            22 -> (target as SettingProgressRangeDialogFragment).dismissAllowingStateLoss()
            23 -> {
                val fragment = target as SettingProgressTypeDialogFragment
                val bundle = Bundle()
                // The type value 1 is fixed here, and listeners on this result key read it back
                // from bundle_type.
                bundle.putInt("bundle_type", 1)
                fragment.setFragmentResult("SettingProgressTypeDialogFragment.key", bundle)
                fragment.dismissAllowingStateLoss()
            }
            24 -> (target as SettingSleepTipDialogFragment).dismissAllowingStateLoss()
            25 -> {
                val component = target as TTSDetailActionInfoComponent
                // Throws if the binding is null.
                val binding = component.binding!!
                // Action 15 is sent to the TTS manager with the seek bar's current progress, and
                // then the progress display is refreshed.
                TtsManager.handleAction(15, binding.progressSeekBar.progress)
                component.showProgress()
            }
            26 -> (target as TTSDetailRecommendComponent).listener.finishAllActivity()
            27 -> {
                val fragment = target as TTSChapterDialogFragment
                // The chapter comes from the clicked row's tag, and a row without one is ignored
                // while the dialog stays open.
                val chapter = v.getTag(R.id.id_chap_item) as ChapterInfo?
                if (chapter != null) {
                    // The dialog closes on any tagged row, including the chapter already being
                    // read, for which nothing else changes.
                    fragment.dismissAllowingStateLoss()
                    val chapterId = chapter.chapterId
                    // Only switch when a different chapter was picked
                    if (chapterId != ReadOriginState.chapterId) {
                        // Marked not ready and stopped before the chapter id changes, then reading
                        // restarts at position 0 of the new chapter (playing, if it played).
                        ReadOriginState.isReady = false
                        // The play state is read before stop, because stop would otherwise change
                        // what currentState reports.
                        val playing = TtsManager.currentState == PlayState.PLAYING
                        TtsManager.stop("skip_chap")
                        // play runs while isReady is still false and before the new chapter id and
                        // position are stored.
                        if (playing) TtsManager.play()
                        ReadOriginState.chapterId = chapterId
                        ReadOriginState.position = 0
                        // The chapter is loaded by the id stored just above, after the position
                        // has been reset to 0.
                        ReadOriginState.loadChapter(ReadOriginState.chapterId)
                    }
                }
            }
            else -> {
                val fragment = target as WelcomePrivacyFragment
                // The prompt is hidden and the confirmed version is stored before
                // initIfPrivacyConfirmed runs, and the splash is entered last in the view model's
                // scope.
                fragment.binding.appPrivacyAlertViewstub.visibility = View.GONE
                KvStore.mmkv.putInt("privacy_confirm_version", 1)
                KMApplication.instance().initIfPrivacyConfirmed()
                val viewModel: WelcomeViewModel = fragment.viewModel.value
                viewModel.viewModelScope.launch {
                    viewModel.enterSplash()
                }
            }
        }
    }
}
