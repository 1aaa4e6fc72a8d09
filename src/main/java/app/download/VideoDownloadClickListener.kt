/*
 * The click closes the dialog and asks the ad strategy for a reward video. In that video's
 * callback, it finds the current chapter's index and downloads downloadChapter chapters after it
 * on the IO dispatcher in AppScope.
 */
package app.download

import android.app.AlertDialog
import android.view.View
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
                // E.g. the chapter at index 4 gives a start of 5; a chapter not found gives -1 + 1
                // = 0, the book's first chapter.
                val index = BookDownloader.chapterIndexOf(bookId, chapterId)
                BookDownloader.startDownload(bookId, index + 1, downloadChapter)
            }
        }
    }
}
