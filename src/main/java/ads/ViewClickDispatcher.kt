/*
 * Dispatches clicks for many screens through one listener type. Each instance holds a target and a
 * kind, and the kind selects a branch that casts the target and acts on it. Branches call the
 * target directly, post a fragment result and dismiss, finish or go back, or start another screen
 * with extras. Only two branches use the clicked view: kind 0 hands it to a callback and kind 7
 * reads its id. As in ComponentClickDispatcher, any unmatched kind falls to the last branch, where
 * a WebViewFragment finishes its activity.
 */
package ads

import ad.AdReporter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import app.download.BookDownloadDialog
import bookshelf.BookShelfLoadBlock
import callback.ViewCallback
import com.brirarix.ad.sdk.KMAdSdk
import com.brirarix.qushu.R
import com.brirarix.reader.ad.PageViewAdModel
import com.brirarix.reader.broswer.view.ReadMenu
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.bookshelf.BookShelfPageFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfAddAdapter
import com.brirarix.reader.ui.bookshelf.dialog.BookshelfDeleteDialog
import com.brirarix.reader.ui.classify.ClassifyFragment
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.ProfileSignInputFragment
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.profile.dialog.ProfileGenderDialogFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import com.brirarix.reader.ui.setting.AccountDestoryFragment
import com.brirarix.reader.ui.setting.AccountSafeFragment
import com.brirarix.reader.ui.setting.HelpFeedbackFragment
import com.brirarix.reader.ui.setting.PreferenceGuideActivity
import com.brirarix.reader.ui.setting.SafeManagerFragment
import com.brirarix.reader.ui.setting.UserInfoCollectionFragment
import com.brirarix.reader.ui.setting.dialog.SettingNotifyCountDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.ui.web.WebViewFragment
import com.brirarix.reader.vip.refund.VipRefundActivity
import json.AdInfoSerializer
import kotlinx.coroutines.launch
import navigation.ActivityNavigator
import report.ReportCallback
import storage.KvStore
import java.util.Calendar

/** Shared click listener; [kind] selects which action runs on [target]. */
class ViewClickDispatcher(val target: Any, val kind: Int): View.OnClickListener {
    /**
     * Each kind expects one exact target type; a mismatched pair fails at the cast with
     * ClassCastException.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kinds 0 and 7 need a non-null view, so a null view throws NullPointerException.
            0 -> (target as ViewCallback).invoke(v!!)
            1 -> {
                // Kind 1 reports a video-text show for the page's book to the ad SDK, then queues
                // the matching ad-track event under the same name.
                val target = target as PageViewAdModel
                val bookId = target.bookId.toString()
                KMAdSdk.reportVideoTxtShow("VIDEOTEXT", bookId)
                AdReporter.report("VIDEOTEXT", callback = ReportCallback())
            }
            2 -> {
                val target = target as ReadMenu
                // The menu's context must be an AppCompatActivity to host the download dialog, or
                // the cast throws.
                val activity = target.context as AppCompatActivity
                val viewModel = target.viewModel
                // With no book loaded, id 0 is passed to the dialog rather than skipping it.
                BookDownloadDialog.showDownloadDialog(
                    activity,
                    viewModel.book?.bookId ?: 0,
                    viewModel.chapterId,
                    viewModel.chapterIndex()
                )
            }
            3 -> {
                // Kind 3 runs BookShelfLoadBlock as the coroutine body, built with the fragment.
                val target = target as BookShelfPageFragment
                // The job is scoped to the view lifecycle, so it is cancelled when the fragment's
                // view is destroyed, not the fragment itself.
                target.viewLifecycleOwner.lifecycleScope.launch(block = BookShelfLoadBlock(target))
            }
            4 -> {
                val target = target as BookShelfAddAdapter
                // Kind 4 hands the add click to the adapter's listener.
                target.listener.onAddClick()
            }
            5 -> {
                val target = target as BookshelfDeleteDialog
                val bundle = Bundle()
                // The flag is read from the dialog at click time and sent under
                // is_delete_local_book; listeners on BookshelfDeleteDialog.key must read that key.
                bundle.putBoolean("is_delete_local_book", target.isDeleteLocalBook)
                target.setFragmentResult("BookshelfDeleteDialog.key", bundle)
                // The result is posted before dismissal so the listener sees it.
                // dismissAllowingStateLoss() does not throw if state was already saved, but the
                // dismissal may be lost on restore.
                target.dismissAllowingStateLoss()
            }
            // Kinds 6, 9, 12, 14 and 18 go back through the dispatcher, where an enabled back
            // callback can take over. Kinds 8, 24 and the default branch finish the activity
            // directly.
            6 -> (target as ClassifyFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            7 -> {
                val target = target as HomeTabHostFragment
                target.switchTab(v!!.id)
                target.refreshTabState(v.id)
            }
            8 -> (target as ProfileEditFragment).requireActivity().finish()
            9 -> (target as ProfileSignInputFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            10 -> {
                val target = target as KMDateDialog
                // getInstance() uses the device's default time zone, so the same picked date
                // yields different stamps in different zones.
                val calendar = Calendar.getInstance()
                // Calendar months are zero-based
                calendar.set(target.year, target.month - 1, target.day)
                // Epoch milliseconds. set(year, month, day) leaves the hour, minute and second as
                // they were from getInstance(), so the stamp carries the current time of day. For
                // example, month 1 becomes Calendar month 0, which is January.
                val time = calendar.time.time
                val bundle = Bundle()
                // Sent as a long; only listeners on KMDateDialog.request_key receive it.
                bundle.putLong("bundle_timestamp", time)
                target.setFragmentResult("KMDateDialog.request_key", bundle)
                target.dismissAllowingStateLoss()
            }
            11 -> {
                val target = target as ProfileGenderDialogFragment
                val bundle = Bundle()
                // The same fixed value is sent on every click.
                bundle.putInt("bundle_type", 2)
                // The result is set before dismissal, so it reaches listeners on
                // ProfileGenderDialogFragment.key.
                target.setFragmentResult("ProfileGenderDialogFragment.key", bundle)
                target.dismissAllowingStateLoss()
            }
            12 -> (target as ReadHistoryFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            13 -> {
                val target = target as PreferenceSettingDialogFragment
                // Shows the right-hand choice and its list. Each left view is set to the opposite
                // state of its right counterpart.
                target.binding.rightIndicatorView.visibility = View.VISIBLE
                target.binding.leftIndicatorView.visibility = View.GONE
                target.binding.leftTextView.isActivated = false
                target.binding.rightTextView.isActivated = true
                // The female list is shown and the male list hidden, so only one list is on screen
                // after the click.
                target.binding.recyclerFemaleView.visibility = View.VISIBLE
                target.binding.recyclerMaleView.visibility = View.GONE
                target.binding.leftIconView.isActivated = false
                target.binding.rightIconView.isActivated = true
            }
            14 -> (target as AccountDestoryFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            15 -> {
                val target = target as AccountSafeFragment
                val context = target.requireContext()
                // Kind 15 passes SafeManagerFragment's class name to ActivityNavigator, with the
                // animation bundle and the extras kept separate.
                val name = SafeManagerFragment::class.java.name
                val bundle = BaseActivity.createAnimationBundle()
                val extras = Bundle()
                // The device list crosses to the new screen as a JSON string under "bundle_json".
                extras.putString("bundle_json", AdInfoSerializer.toJson(target.deviceList))
                ActivityNavigator.startFragment(context, name, bundle, extras)
            }
            16 -> {
                val target = target as HelpFeedbackFragment
                val context = target.requireActivity()
                // Kind 16 starts the refund screen from the fragment's activity with a plain
                // intent and no extras.
                context.startActivity(Intent(context, VipRefundActivity::class.java))
            }
            17 -> {
                val target = target as PreferenceGuideActivity
                // The flag is saved whether or not home is opened.
                KvStore.mmkv.putBoolean("preference_guide", true)
                if (target.shouldOpenHome) {
                    HomeTabHostFragment.launchOptions.bundle = null
                    val intent = Intent(target, HomeContainerActivity::class.java)
                    intent.putExtra(BaseActivity.INTENT_ANIMATION_TYPE, 6)
                    // CLEAR_TOP reuses an existing HomeContainerActivity in the task and finishes
                    // any activities above it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    target.startActivity(intent)
                }
                // The guide closes in both cases, after home has been started when shouldOpenHome
                // is true.
                target.finish()
            }
            18 -> (target as SafeManagerFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            19 -> {
                val target = target as UserInfoCollectionFragment
                val context = target.requireContext()
                // Kind 19 opens the certificate-information page in the full web screen, titled
                // from a string resource.
                WebViewActivity.start(
                    context,
                    "https://h5.app.example/info-corrected/cert",
                    true,
                    target.getString(R.string.user_info_cert)
                )
            }
            // Kinds 20, 22 and 23 always pass these fixed arguments.
            20 -> (target as SettingNotifyCountDialogFragment).selectNotifyCount(2)
            // Kind 21 closes the progress-type dialog without any result, unlike
            // ComponentClickDispatcher kind 22, which posts one first.
            21 -> (target as SettingProgressTypeDialogFragment).dismissAllowingStateLoss()
            22 -> (target as SettingScreenCloseTimeDialogFragment).selectCloseTime(2)
            23 -> (target as SettingSleepTipDialogFragment).selectSleepTip(3)
            24 -> (target as SimpleWebViewActivity).finish()
            else -> (target as WebViewFragment).requireActivity().finish()
        }
    }
}
