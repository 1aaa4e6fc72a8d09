package app.callback

import android.os.Handler
import android.os.Message
import android.util.Log
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.taobao.tao.log.TLog
import log.LogConfig

/**
 * Ends the read session when the page that started the timer is still shown.
 */
class PageTimeoutHandler(@JvmField val activity: BookReaderActivity) : Handler.Callback {

    override fun handleMessage(message: Message): Boolean {
        if (message.what == activity.pageTimeoutWhat) {
            val pageIndex = message.obj
            // A timeout posted for a page the reader has since left is ignored. pageIndex must be an
            // Int equal to the current page index.
            if (pageIndex is Int && pageIndex == activity.readerViewModel().currentPageIndex()) {
                val text = "Page read timeout(1min) : idx=" + message.obj
                if (LogConfig.useTLog) {
                    TLog.logv("km", "Timer", text)
                } else {
                    Log.v("Timer", text)
                }
                activity.endReadSession("page_time_out")
            }
        }
        // Returning false even after handling lets the Handler's own handleMessage still run.
        return false
    }
}
