/*
 * Binds the layout and shows the refund text whenever the view model's data arrives, then asks the
 * view model to load it.
 */
package com.brirarix.reader.vip.refund

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.ActivityVipRefundBinding
import com.brirarix.reader.ui.base.BaseActivity
import flowext.collectWithLifecycle
import ui.callbacks.ViewFactory

/** The VIP refund page: what the user paid for and can get back, from the backend. */
class VipRefundActivity : BaseActivity(R.layout.activity_vip_refund) {
    private val viewModel: VipRefundViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Takes the first child of the content frame as the layout root.
        val binding = ActivityVipRefundBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        // Updates only while at least STARTED. null is the value before loading, and it leaves the
        // text as laid out.
        viewModel.pageData.collectWithLifecycle(this, Lifecycle.State.STARTED) { data ->
            if (data != null) binding.refundInfoText.text = getString(R.string.vip_refund_info, data.payDays, data.amount, data.refundCount)
        }
        // ViewFactory's last kind loads the page data in the view model's scope.
        ViewFactory(viewModel, 12)()
    }
}
