/*
 * Building blocks for the VIP purchase screen: a back button, the benefit tag list, the product
 * cards, the buy button, card sections, price and pay-channel rows. Most parts are plain functions
 * that take an explicit Composer and changed flags and run their body through callComposable. The
 * lazy-list helpers supply the item bodies and content types that LazyColumn and LazyRow call by
 * index. Product selection stays with the caller: ProductItemContent only draws the border and
 * reports a tap through onClick. The pay channel picked in VipPayTypes lives in remembered state
 * local to that call.
 */
package vip.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brirarix.reader.ui.web.SimpleWebViewActivity
import com.brirarix.reader.vip.data.VipProduct

/** The pay channel type under the name the VIP screen's parts use. */
typealias PayType = pay.PayType

/** The purchase parameters under the name the VIP screen's parts use. */
typealias VipParam = pay.PayParams

/** Calls [content] with an explicit composer and changed flags, the way compiled code calls a composable. */
@Suppress("UNCHECKED_CAST")
internal fun <T> callComposable(composer: Composer, changed: Int, content: @Composable () -> T): T {
    // Widening to Any lets the lambda be cast to a function that takes a Composer and an Int,
    // which is the shape a composable lambda has at runtime.
    val body: Any = content
    // If content lacks that shape, the call throws ClassCastException; changed is passed through
    // untouched.
    return (body as (Composer, Int) -> T)(composer, changed)
}

/** The top bar's back arrow: closes the screen. */
@Composable
fun backButton(context: Context) {
    // A context that is not an Activity makes the tap do nothing instead of throwing.
    IconButton(onClick = { (context as? Activity)?.finish() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = Color(0xFF222222))
    }
}

/** Opens an agreement page. */
fun openWebPage(context: Context, url: String) = SimpleWebViewActivity.start(context, url)

/** "#RRGGBB" or "#AARRGGBB" as an ARGB colour. */
fun String.toColor(): Int = android.graphics.Color.parseColor(this)

/** A product card's tag: (name, badge text, background colour); the badge is the product's sub title. */
val VipProduct.tag: Triple<String, String, String> get() = Triple(title.orEmpty(), subTitle.orEmpty(), "")

/** The first card's weekly price; the product data carries none, so the card shows its price. */
val VipProduct.payWeekPrice: String get() = ""

/** The VIP benefits the tag row shows. */
enum class PayTypeList(val text: String) {
    /**
     * Each entry's text is shown exactly as written; the declaration order is the order in which
     * the tag row lists them.
     */
    NO_AD("免广告"),
    DOWNLOAD("下载全本"),
}

/**
 * One benefit tag as 12 sp text with 8 dp padding in the caller's colour.
 */
@Composable
fun TagItem(tag: PayTypeList, color: Color) {
    Text(text = tag.text, modifier = Modifier.padding(8.dp), color = color, fontSize = 12.sp)
}

/** The tag row's items: one tag per benefit, in [color]. */
fun LazyListScope.vipTagItems(color: Color) = items(PayTypeList.entries) { TagItem(it, color) }

/** The tag list's content type: none. */
object NullContentType : (PayTypeList) -> Any? {
    /**
     * Returns null for every tag, so all tag items share one content type.
     */
    override fun invoke(tag: PayTypeList): Any? = null
}

/**
 * Resolves an index to its entry and then asks contentType; an index outside entries throws
 * IndexOutOfBoundsException.
 */
class PayTypeContentType(private val contentType: (PayTypeList) -> Any?, private val entries: List<PayTypeList>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(entries[index])
}

/** The tag list's item body in compiled form. */
class PayTypeItemContent(private val entries: List<PayTypeList>, private val color: Long) :
    (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * color holds an ARGB value in a Long, as in Color(0xFF222222), and is turned back into a
     * Color for each item.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        callComposable(composer, changed) { TagItem(entries[index], Color(color)) }
}

/** The product list's content type: none. */
class ProductContentType(private val items: List<VipProduct>) : (Int) -> Any? {
    /**
     * Every index gets null, so all product items share one content type and can reuse one
     * another's slots.
     */
    override fun invoke(index: Int): Any? = null
}

/** The product list's item body in compiled form: the product's card, the selected one bordered. */
class ProductItemContent(
    private val items: List<VipProduct>,
    private val selectedProduct: VipProduct,
    private val onClick: (VipProduct) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) =
        callComposable(composer, changed) {
            val product = items[index]
            // Compares by equals; the matching product is outlined in the same accent colour used
            // for prices, every other product in grey.
            val border = if (product == selectedProduct) Color(0xFFFF5E26) else Color(0xFFDEDEDE)
            // The border sits outside productCard's clickable area, so a tap anywhere inside
            // reports this product.
            Box(Modifier.border(BorderStroke(1.dp, border))) { productCard(product) { onClick(product) } }
        }
}

/** A product card: title and price; a tap runs [onClick]. */
fun VipProductItem(product: VipProduct, onClick: () -> Unit, composer: Composer, changed: Int) =
    callComposable(composer, changed) { productCard(product, onClick) }

@Composable
private fun productCard(product: VipProduct, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded card reacts to a tap.
    Column(Modifier.clickable(onClick = onClick).padding(12.dp)) {
        Text(product.title.orEmpty(), fontSize = 20.sp, color = Color(0xFF2D3840))
        Text("¥" + product.price, fontSize = 20.sp, color = Color(0xFFFF5E26))
    }
}

/** A buy button with its text and, when not empty, a badge. */
fun VipButton(buttonText: String, badgeText: String, onClick: () -> Unit, composer: Composer, changed: Int, defaults: Int) =
    callComposable(composer, changed) {
        // The row is the tap target, so a tap on the badge also runs onClick.
        Row(Modifier.clickable(onClick = onClick).padding(16.dp)) {
            Text(buttonText, fontSize = 18.sp, color = Color(0xFF222222))
            // An empty badgeText adds no second Text, so the row then holds only the button text.
            if (badgeText.isNotEmpty()) Text(badgeText, fontSize = 12.sp, color = Color(0xFFFF4821))
        }
    }

/** A product card's title line: the title and the discount. */
fun VipCardTitle(title: String, discount: String, composer: Composer, changed: Int) =
    callComposable(composer, changed) {
        // The discount sits 8 dp after the title on the same row.
        Row(Modifier.padding(horizontal = 20.dp, vertical = 12.dp)) {
            Text(title, fontSize = 16.sp, color = Color(0xFF222222))
            Text(discount, modifier = Modifier.padding(start = 8.dp), fontSize = 12.sp, color = Color(0xFFFF5E26))
        }
    }

/**
 * A default horizontal divider between card sections.
 */
fun VipDivider(composer: Composer, changed: Int) = callComposable(composer, changed) { HorizontalDivider() }

/** The card's spacing block under the divider. */
fun VipCardBody(modifier: Modifier?, composer: Composer, changed: Int, defaults: Int) =
    callComposable(composer, changed) { Box(modifier ?: Modifier) }

/** The product's price; a null [modifier] (defaults bit 1) takes the default. */
fun VipPriceRow(modifier: Modifier?, product: VipProduct, composer: Composer, changed: Int, defaults: Int) =
    callComposable(composer, changed) {
        // A non-null modifier replaces the default 20 dp horizontal padding entirely rather than
        // adding to it.
        Text("¥" + product.price, modifier = modifier ?: Modifier.padding(horizontal = 20.dp), fontSize = 20.sp, color = Color(0xFFFF5E26))
    }

/** The product's pay channel rows; a tap picks the channel. */
fun VipPayTypes(product: VipProduct, param: VipParam, composer: Composer, changed: Int) =
    callComposable(composer, changed) {
        // remember has no key, so the channel is read from product once; a later product for the
        // same call site keeps the old choice.
        var type by remember { mutableStateOf(product.getPayChannel()) }
        // payTypeOptions receives the current choice and a setter, and each pick causes a
        // recomposition with the new type.
        payTypeOptions(product, type) { type = it }
    }
