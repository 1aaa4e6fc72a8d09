/*
 * Fills a lazy list with one row per product in the captured info's product list. Each row's
 * index, the list, the selected product and the click callback reach ProductItemContent. An empty
 * product list yields no rows.
 */
package vip.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import com.brirarix.reader.vip.data.UserVipInfo
import com.brirarix.reader.vip.data.VipProduct

class VipProductListContent(
    private val info: UserVipInfo,
    private val selectedProduct: VipProduct,
    private val onClick: (VipProduct) -> Unit
): (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        val items = info.productList
        lazyListScope.items(items.size, null, ProductContentType(items),
            composableLambdaInstance(-1091073711, true, ProductItemContent(items, selectedProduct, onClick))
                as @Composable LazyItemScope.(Int) -> Unit)
    }
}
