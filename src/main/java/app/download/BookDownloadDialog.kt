/*
 * Handles a request to download a book from the reader, starting at the chapter at chapterIndex.
 * While BookDownloader is busy, the request is refused with a toast. A VIP user's download starts
 * at once in AppScope on the IO dispatcher. Anyone else gets a dialog: its VIP button goes to
 * VipDownloadClickListener, shown unless the remote config has selfLogin == 1, and its video
 * button goes to VideoDownloadClickListener, shown when the ad strategy grants downloadChapter >
 * 0. The close button uses ClickDispatcher. BookDownloader's own isDownloading guard also holds on
 * both paths.
 */
package app.download

import android.app.AlertDialog
import android.view.LayoutInflater
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import vipcache.VipExpireCache as VipExpireTime
import coroutine.AppScope
import app.common.ScreenUtil
import config.AppConfig
import ads.ClickDispatcher
import app.remoteconfig.ConfigStore
import storage.KvStore
import toast.ToastUtil
import app.viewext.gone
import app.viewext.visible
import vip.ui.VipManager
import com.brirarix.ad.core.base.AdStrategyManger
import com.brirarix.ad.sdk.KMAdSdk
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogBookDownloadBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BookDownloadDialog {

    @JvmStatic
    fun showDownloadDialog(activity: FragmentActivity, bookId: Int, chapterId: Int, chapterIndex: Int) {
        // Only one download may run at a time; a second request gets a toast and is dropped, not
        // queued.
        if (BookDownloader.isDownloading) {
            ToastUtil.show("正在下载，请等待本次下载完毕后再试")
            return
        }
        // Chargeable builds ask VipManager; other builds compare the current time with the locally
        // stored VIP expiry in milliseconds.
        val isVip = if (AppConfig.IS_CHARGEABLE) {
            VipManager.hasActiveVip()
        } else {
            val now = System.currentTimeMillis()
            // 首次使用时从本地存储读取会员过期时间
            if (VipExpireTime.expireTime == -1L) {
                // -1 marks the cache as not yet loaded, so storage is read only while it holds -1;
                // a missing key reads as 0, which no current time is below.
                VipExpireTime.expireTime = KvStore.mmkv.getLong("vip_expire_time", 0L)
            }
            // E.g. an expiry 5,000 ms after now gives true; an expiry equal to now gives false.
            now < VipExpireTime.expireTime
        }
        // 会员可以直接下载全本
        if (isVip) {
            ToastUtil.show("开始下载，请保持app在前台，避免下载失败")
            // The download starts at the chapter after the current one, e.g. chapterIndex 4 starts
            // at 5.
            val startChapter = chapterIndex + 1
            // Launched in AppScope rather than the activity's lifecycleScope, so closing the
            // activity does not cancel it here.
            AppScope.launch(Dispatchers.IO) {
                BookDownloader.startDownload(bookId, startChapter)
            }
            return
        }
        // 0 means no video download is offered, so the video button and its title line stay
        // hidden.
        val downloadChapter = AdStrategyManger.getInstance().videoDownloadTac?.downloadChapter ?: 0
        // The dialog uses the read-page alert style with the inflated binding as its whole view.
        val builder = AlertDialog.Builder(activity, R.style.Overwrite_ThemeOverlay_AppCompat_Dialog_Alert_ReadPage)
        val binding = DialogBookDownloadBinding.inflate(LayoutInflater.from(activity))
        builder.setView(binding.root)
        val dialog: AlertDialog = builder.create()
        // With no config fetched yet, configInfo is null, the comparison is false, and VIP is
        // offered.
        val isSelfLogin = ConfigStore.configInfo?.selfLogin == 1
        val isOpenVip = !isSelfLogin

        // With selfLogin == 1 and downloadChapter == 0 the title is empty and both buttons are
        // hidden, leaving only close.
        var title = ""
        if (isOpenVip) {
            title += "开会员下载全本\n"
        }
        // E.g. downloadChapter 3 appends the video line naming 3 chapters; with VIP also offered,
        // that line follows the VIP line.
        if (downloadChapter > 0) {
            title += "看视频下载${downloadChapter}章"
        }
        binding.tvDialogContent.visible()
        binding.tvDialogContent.text = title

        // 广告打点
        KMAdSdk.reportVideoTxtShow("VIDEODOWNLOAD", bookId.toString())

        binding.downloadStatementTv.text = "下载说明"
        binding.tipsLayout.gone()

        val closeClick = ClickDispatcher(dialog, 1)
        binding.closeIv.setOnClickListener(closeClick)
        binding.openVipView.isVisible = isOpenVip
        // Listeners are set even on buttons that may be hidden; isVisible = false makes a view
        // GONE, so it takes no clicks.
        binding.openVipView.setOnClickListener(VipDownloadClickListener(activity, bookId, chapterId, dialog))
        binding.openVideoView.isVisible = downloadChapter > 0
        binding.openVideoView.setOnClickListener(VideoDownloadClickListener(bookId, dialog, chapterId, downloadChapter))
        dialog.show()
        // The width is set after show(): 80% of the screen width, e.g. 1080 px gives 864 px.
        val lp = dialog.window!!.attributes
        lp.width = (ScreenUtil.getScreenSize(activity).width * 0.8f).toInt()
        dialog.window!!.attributes = lp
    }
}
