/*
 * start fetches the VIP info in the caller's lifecycle scope and passes it and the pay params as
 * Serializable extras. onCreate reads them back and renders the Compose page. Without info, the
 * screen finishes at once.
 */
package com.brirarix.reader.vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.LifecycleCoroutineScope
import com.brirarix.reader.vip.data.UserVipInfo
import kotlinx.coroutines.launch
import pay.PayParams
import vip.ui.VipManager
import vip.ui.vipBuyPage

/** The VIP purchase screen: vipBuyPage for the VIP info and products it was opened with. */
class VipBuyActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing; an extra of another type throws ClassCastException.
        val info = intent.getSerializableExtra(EXTRA_INFO) as UserVipInfo?
        if (info == null) {
            // return stops onCreate, so setContent never runs without info.
            finish()
            return
        }
        // May be null, and vipBuyPage then receives null.
        val payParams = intent.getSerializableExtra(EXTRA_PARAMS) as PayParams?
        setContent { vipBuyPage(info, payParams) }
    }

    object Launcher {
        fun start(context: Context, lifecycleCoroutineScope: LifecycleCoroutineScope, payParams: PayParams) =
            VipBuyActivity.start(context, lifecycleCoroutineScope, payParams)
    }

    companion object {
        private const val EXTRA_INFO = "vip_info"
        private const val EXTRA_PARAMS = "pay_params"

        /**
         * Fetches the user's VIP info and products in [lifecycleCoroutineScope], then opens the
         * screen; without info, or with no product on offer, nothing opens.
         */
        fun start(context: Context, lifecycleCoroutineScope: LifecycleCoroutineScope, payParams: PayParams) =
            lifecycleCoroutineScope.launch {
                // A fresh fetch comes first, with the cached state as fallback. When both are
                // null, nothing opens.
                val info = VipManager.fetchUserVipInfo() ?: VipManager.vipInfoState.value ?: return@launch
                // Stops only when the list is empty and the single product is also null.
                if (info.productList.isEmpty() && info.product == null) return@launch
                // If the lifecycle ends before the fetch returns, the launch is cancelled and
                // nothing opens.
                context.startActivity(
                    Intent(context, VipBuyActivity::class.java)
                        .putExtra(EXTRA_INFO, info)
                        .putExtra(EXTRA_PARAMS, payParams)
                )
            }
    }
}
