/*
 * Binds the popup's views from the info and pay params given to its constructor. It lists every
 * product on its own line.
 */
package com.brirarix.reader.vip

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.callback.ComponentFactory
import com.brirarix.qushu.R
import com.brirarix.reader.databinding.DialogVipFeedBinding
import com.brirarix.reader.vip.data.UserVipInfo
import pay.PayParams

/**
 * The VIP offer popup: the banner texts of [info] and its products; the close view dismisses it.
 */
class VipFeedDialogFragment(val info: UserVipInfo, val payParams: PayParams) :
    DialogFragment(R.layout.dialog_vip_feed) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = DialogVipFeedBinding.bind(view)
        binding.titleView.text = info.banner
        binding.subTitleView.text = info.bannerSub
        // When productList is empty, the single product is used. With neither, the text is empty.
        val products = info.productList.ifEmpty { listOfNotNull(info.product) }
        // For example, a null title with price 18 gives "  ¥18".
        binding.productsView.text = products.joinToString("\n") { "${it.title.orEmpty()}  ¥${it.price}" }
        // ComponentFactory's last kind dismisses this popup.
        binding.closeView.setOnClickListener { ComponentFactory(this, 8)() }
    }
}
