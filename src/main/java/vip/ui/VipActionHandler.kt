/*
 * One callback class serves two roles picked by mode. Mode 0 records a chosen product and its pay
 * channel; any other value opens an agreement page for a tapped character offset. The captured
 * arguments and the input are cast to the types each role expects, so a mismatched combination
 * throws ClassCastException.
 */
package vip.ui

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.vip.data.VipProduct

class VipActionHandler(
    private val mode: Int,
    private val firstArg: Any,
    private val secondArg: Any
): (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val selectedProduct = firstArg as MutableState<Any?>
                val selectedPayType = secondArg as MutableState<Any?>
                val product = value as VipProduct
                selectedProduct.value = product
                // The pay type is reset to the product's own channel every time a product is
                // chosen.
                selectedPayType.value = product.getPayChannel()
            }
            else -> {
                val annotatedText = firstArg as AnnotatedString
                val context = secondArg as Context
                val index = value as Int
                // Each tag is tested separately, so an offset under overlapping annotations opens
                // more than one page. An offset under none of them opens nothing.
                if (annotatedText.getStringAnnotations("user", index, index).firstOrNull() != null) {
                    SimpleWebViewActivity.start(context, "http://h5.example/agreements/user.html")
                }
                if (annotatedText.getStringAnnotations("privacy", index, index).firstOrNull() != null) {
                    SimpleWebViewActivity.start(context, "http://h5.example/agreements/privacy.html")
                }
                if (annotatedText.getStringAnnotations("vip", index, index).firstOrNull() != null) {
                    SimpleWebViewActivity.start(context, "http://h5.example/agreements/vip.html")
                }
            }
        }
    }
}
