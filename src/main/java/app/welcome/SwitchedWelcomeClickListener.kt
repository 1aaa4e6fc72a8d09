/*
 * Click listener split by type: 0 stores the current time under the privacy disagree key in
 * KvStore and sends the WelcomePrivacyFragment's view model on to the splash; any other value
 * shows loading on an EmptyView and then calls its reconnect callback if one is set.
 */
package app.welcome

import android.view.View

import com.brirarix.reader.view.emptyview.EmptyView
import com.brirarix.reader.welcome.WelcomePrivacyFragment

import storage.KvStore

class SwitchedWelcomeClickListener(
    private val target: Any,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val instance = target as WelcomePrivacyFragment
                KvStore.mmkv.putLong("privacydialog_disagree_key", System.currentTimeMillis())
                instance.viewModel.value.enterSplash()
            }
            else -> {
                val instance = target as EmptyView
                instance.showLoading()
                instance.reconnectClickListener?.invoke()
            }
        }
    }
}
