/*
 * The click closes the dialog, then branches on AppConfig.IS_CHARGEABLE. Chargeable builds start
 * VipBuyActivity on the activity's lifecycleScope; other builds open the VIP web page in
 * WebViewActivity.
 */
package app.download

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.ui.web.WebViewActivity
import com.brirarix.reader.vip.VipBuyActivity
import config.AppConfig
import pay.PayParams
import pay.PayScene

/** The download dialog's VIP button: closes the dialog and offers VIP (purchase, or the web VIP page). */
class VipDownloadClickListener(
    private val activity: FragmentActivity,
    private val bookId: Int,
    private val chapterId: Int,
    private val dialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        if (AppConfig.IS_CHARGEABLE) {
            // The purchase is tagged PayScene.READER_DOWNLOAD and carries the ids as strings, e.g.
            // book 12 and chapter 3 give "12" and "3".
            VipBuyActivity.start(
                activity, activity.lifecycleScope,
                PayParams("", PayScene.READER_DOWNLOAD, bookId.toString(), chapterId.toString())
            )
        } else {
            WebViewActivity.start(activity, "https://h5.example/vip", false)
        }
    }
}
