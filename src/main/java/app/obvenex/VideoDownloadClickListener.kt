package app.obvenex

import android.app.AlertDialog
import android.view.View
import app.download.ObveNexState
import com.brirarix.ad.core.base.AdStrategyManger
import coroutine.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The download dialog's video button: after a watched reward video, the [downloadChapter] chapters after [chapterId] download. */
class VideoDownloadClickListener(
    private val bookId: Int,
    private val dialog: AlertDialog,
    private val chapterId: Int,
    private val downloadChapter: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        AdStrategyManger.getInstance().showRewardVideo {
            AppScope.launch(Dispatchers.IO) {
                val index = ObveNexState.chapterIndexOf(bookId, chapterId)
                ObveNexState.startDownload(bookId, index + 1, downloadChapter)
            }
        }
    }
}
