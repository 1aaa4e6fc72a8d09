/*
 * Shows short toasts with the application context, so no activity is needed. A null or empty
 * message is dropped, and the resource and top-level helpers all go through the string show.
 */
package toast

import android.widget.Toast
import androidx.annotation.StringRes
import com.brirarix.reader.KMApplication

/** Short toasts over the application context; an empty message shows nothing. */
object ToastUtil {
    fun show(message: String?) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(KMApplication.instance(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The resource is resolved first, then passes the same empty check as any other string.
     */
    fun show(@StringRes id: Int) = show(KMApplication.instance().getString(id))

    fun showShort(message: String?) = show(message)
}

fun showToast(message: String?) = ToastUtil.show(message)

fun showToastRes(@StringRes id: Int) = ToastUtil.show(id)
