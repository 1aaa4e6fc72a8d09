/*
 * Builds a Compose screen for buying a membership: a layered header showing the account's avatar,
 * name and remaining membership time, plus a bottom section where the user picks a product and a
 * payment channel, accepts the agreements and taps a purchase button with a countdown.
 * vipBuyContent owns the selected product and payment type as remembered state. It passes them
 * down to vipProductRow, payTypeOptions, vipBuyFooter and VipBuyButton, which report choices back
 * through callbacks. The agreement flag, the countdown and the purchase call live in
 * VipBuyViewModel, and every composable that asks viewModel() for it under the same owner gets the
 * same instance, so they share that state. The header status and the banner read VipManager
 * directly.
 */
package vip.ui

import account.AccountManager
import android.text.format.DateUtils
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.brirarix.qushu.R
import com.brirarix.reader.vip.VipBuyViewModel
import com.brirarix.reader.vip.data.UserVipInfo
import com.brirarix.reader.vip.data.VipProduct
import java.util.concurrent.TimeUnit
import pay.PayParams
import pay.PayType

/**
 * 会员购买页面。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
internal fun vipBuyPage(info: UserVipInfo, payParams: PayParams?) {
    val context = LocalContext.current
    // The purchase controls sit in the bottomBar slot, so they stay pinned below the header
    // layers. Excluding the status and navigation bar insets stops Scaffold from counting those
    // bars itself, and VipBuyButton applies navigationBarsPadding on its own.
    Scaffold(
        bottomBar = { vipBuyContent(info, payParams) },
        contentWindowInsets = ScaffoldDefaults.contentWindowInsets
            .exclude(WindowInsets.statusBars)
            .exclude(WindowInsets.navigationBars),
    ) { padding ->
        Box(
            modifier = Modifier
                .background(Color(0xFFFFFFFF))
                .fillMaxSize()
        ) {
            // The header image is drawn first in the Box, so everything composed after it is
            // layered on top.
            Image(
                painter = painterResource(R.drawable.bg_vip_buy_header),
                contentDescription = "bg",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            Column(verticalArrangement = Arrangement.Top) {
                // A transparent container lets the header image show behind the back button.
                TopAppBar(
                    title = {},
                    modifier = Modifier.fillMaxWidth(),
                    navigationIcon = { backButton(context) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                )
                // weight(1f) gives this Box all the height left below the top bar in the column.
                Box(modifier = Modifier.weight(1f)) {
                    // This is the background layer. The blurred image starts 64dp down, and white
                    // fills the rest of the Box beneath it. The Column after it is drawn over this
                    // layer.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Image(
                            painter = painterResource(R.drawable.bg_vip_buy_header_blur),
                            contentDescription = "blur",
                            modifier = Modifier
                                .padding(top = 64.dp)
                                .fillMaxWidth(),
                            contentScale = ContentScale.FillWidth,
                        )
                        Box(
                            modifier = Modifier
                                .background(Color.White)
                                .fillMaxSize()
                        )
                    }
                    // Foreground content drawn over the blur-and-white layer, from top to bottom:
                    // the account card, the tag row and the banner.
                    Column {
                        vipHeaderCard()
                        vipTagRow()
                        vipBannerPreview()
                    }
                }
            }
        }
    }
}

/**
 * 会员购买页面主体内容。
 */
@Composable
internal fun vipBuyContent(info: UserVipInfo, payParams: PayParams?) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, which is the
    // same one vipBuyFooter and VipBuyButton obtain. That is how the agreement flag and the
    // countdown are shared among them.
    val vm = viewModel<VipBuyViewModel>()

    val products = info.productList
    // Selection starts on the first listed product, or on info.product when productList is empty.
    // remember keeps the choice across recompositions, but the initial value is not recomputed if
    // info changes.
    var selectedProduct by remember { mutableStateOf(products.getOrNull(0) ?: info.product!!) }
    // The payment type is seeded from the product's own channel. The row's onClick resets it
    // again, so switching product always replaces a manually chosen channel.
    var payType by remember { mutableStateOf(selectedProduct.getPayChannel()) }

    // Reads the agreement state; the result is not used.
    if (info.week != 1) {
        vm.isAgreed.value
    }

    val context = LocalContext.current

    Column(
        modifier = Modifier
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        vipProductRow(info, selectedProduct, onClick = {
            selectedProduct = it
            payType = it.getPayChannel()
        })
        payTypeOptions(selectedProduct, payType, onTypeClick = { payType = it })
        vipBuyFooter(info = info, selectedProduct = selectedProduct)
        // The lambda reads the delegated state when it is invoked, so buy receives the product and
        // channel selected at tap time.
        VipBuyButton(selectedProduct, onClick = { vm.buy(context, payParams, payType, selectedProduct) })
    }
}

/**
 * 会员购买页面头部信息卡片。
 */
@Composable
private fun vipHeaderCard() {
    // The Box wraps the banner image, so the image's scaled height sets the card's height.
    Box(
        modifier = Modifier
            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 20.dp)
            .fillMaxWidth()
    ) {
        Image(
            painter = painterResource(R.drawable.bg_vip_buy_banner),
            contentDescription = "banner",
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
        )
        // matchParentSize lays the avatar and text over the banner instead of adding height below
        // it.
        Row(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .matchParentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val avatarAccount = AccountManager.getInstance().getAccount()
            // The avatar URL comes from the current account. When loading fails, the default
            // no-login painter is shown.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current).data(avatarAccount?.avatar).build(),
                contentDescription = "login",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(44.dp),
                error = painterResource(R.drawable.ic_user_no_login_default),
                contentScale = ContentScale.Crop,
            )
            Column {
                val account = AccountManager.getInstance().getAccount()
                // Uses the nickname when it is non-empty. Otherwise it shows a fixed prefix joined
                // with the account's userId.
                val name = account?.nickname.takeIf { !it.isNullOrEmpty() }
                    ?: ("路人_" + AccountManager.getInstance().getAccount()?.userId)
                Text(
                    text = name,
                    modifier = Modifier.padding(start = 8.dp),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500,
                    color = Color(0xFF222222)
                )
                // Hours and minutes are totals, not remainders. Examples: 30h left gives days = 1
                // + 1 = 2, so the days label shows. 10h left gives days = 1 and hours = 10, so the
                // hours label shows. 90 min left gives days = 1 and hours = 1, which is not > 1,
                // so the label shows 90 minutes. Without an active membership, or with an expiry
                // at or before now, the not-opened label is shown.
                val vipStatus = if (VipManager.hasActiveVip()) {
                    val now = System.currentTimeMillis()
                    val expireTime = VipManager.vipInfoState.value?.expireTime ?: 0L
                    if (expireTime > now) {
                        val remaining = expireTime - now
                        val unit = TimeUnit.MILLISECONDS
                        // The +1 means any remaining time of at least one full day gives days > 1.
                        // Anything under a day falls through to the hours or minutes branches.
                        val days = unit.toDays(remaining) + 1L
                        val hours = unit.toHours(remaining)
                        val minutes = unit.toMinutes(remaining)
                        if (days > 1L) {
                            "剩余${days}天"
                        } else if (hours > 1L) {
                            "剩余${hours}小时"
                        } else {
                            "剩余${minutes}分钟"
                        }
                    } else {
                        "未开通"
                    }
                } else {
                    "未开通"
                }
                Text(
                    text = vipStatus,
                    modifier = Modifier.padding(start = 8.dp, top = 4.dp),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    color = Color(0x80333333)
                )
            }
        }
    }
}

/**
 * 会员套餐列表行。
 */
@Composable
fun vipProductRow(info: UserVipInfo, selectedProduct: VipProduct, onClick: (VipProduct) -> Unit) {
    // A horizontally scrolling list of product cards, each 160dp wide and 20dp apart, with 24dp of
    // padding at both ends.
    LazyRow(
        modifier = Modifier
            .padding(top = 24.dp)
            .fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        val products = info.productList
        itemsIndexed(products) { index, product ->
            Column(
                modifier = Modifier
                    .border(
                        border = BorderStroke(
                            1.dp,
                            color = if (product == selectedProduct) Color(0xFFFF5E26) else Color(
                                0xFFDEDEDE
                            )
                        ),
                    )
                    .width(160.dp)
                    .clickable {
                        // Reports the tapped product. The caller updates its selection, which
                        // recomposes this row with the new border.
                        onClick(product)
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Box(
                    contentAlignment = Alignment.BottomCenter,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(product.tag.third.takeIf { it.length > 0 }?.let { Color(
                            it.toColor()
                        ) } ?: Color(0xFFFFEBEB).copy(0.6f)),
                ) {
                    Text(
                        text = product.title.orEmpty(),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W500,
                        color = Color(0xFF2D3840),
                    )
                }
                Text(
                    text = "¥" + if (index == 0) product.payWeekPrice.takeIf { it.length > 0 } ?: product.price else product.price,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                    color = Color(0xFFFF5E26),
                )
                // The badge strip is added only when tag.second is non-empty, so cards in the row
                // can differ in height.
                product.tag.second.takeIf { it.length > 0 }?.let { tag ->
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFFFEBEB).copy(0.8f)),
                    ) {
                        Text(
                            text = tag,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            color = Color(0xFFFF4821),
                        )
                    }
                }
            }
        }
    }
}

/**
 * 水平方向滚动的会员套餐标签列表。
 */
@Preview
@Composable
private fun vipTagRow(modifier: Modifier = Modifier, color: Color = Color(0xFF323335)) {
    // The items come from vipTagItems, which receives the colour passed in here.
    LazyRow(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Absolute.SpaceAround,
    ) {
        vipTagItems(color)
    }
}

@Composable
fun payTypeOptions(
    product: VipProduct,
    type: PayType,
    onTypeClick: (PayType) -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the strings "alipay" and "wechat" produce rows, in the order they are listed. Other
        // values are skipped, a null list shows no options, and a repeated entry shows a repeated
        // row. If the current type matches none of the rows, no row appears selected.
        product.payTypes?.forEach { payChannel ->
            if (payChannel == "alipay") {
                payTypeItem(selected = type == PayType.ALIPAY, type = PayType.ALIPAY, onClick = onTypeClick)
            }
            if (payChannel == "wechat") {
                payTypeItem(selected = type == PayType.WECHAT, type = PayType.WECHAT, onClick = onTypeClick)
            }
        }
    }
}

@Preview
@Composable
private fun vipBannerPreview() {
    // The banner URL is read from the current VIP info value when this composes and may be null.
    val info = VipManager.vipInfoState.value
    val context = LocalContext.current
    AsyncImage(
        model = ImageRequest.Builder(context).data(info?.vipBannerImageUrl).build(),
        contentDescription = "banner",
        modifier = Modifier
            .padding(20.dp)
            .fillMaxWidth(),
        contentScale = ContentScale.FillWidth
    )
}

@Composable
fun vipBuyFooter(
    modifier: Modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
    info: UserVipInfo,
    selectedProduct: VipProduct,
) {
    // This is the same shared view model instance that vipBuyContent uses, so toggling the
    // checkbox here is visible there.
    val vipBuyViewModel = viewModel<VipBuyViewModel>()
    val isAgreed by vipBuyViewModel.isAgreed
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Flips the shared flag; the delegated isAgreed read then redraws the checkbox icon.
            IconButton(onClick = { vipBuyViewModel.isAgreed.value = !isAgreed }) {
                Image(
                    painter = painterResource(if (isAgreed) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal),
                    contentDescription = "cb",
                    modifier = Modifier.size(16.dp)
                )
            }
            // Each agreement title is wrapped in a string annotation tagged "vip" or "user", whose
            // item is the page to open. Each pop closes its annotation so it does not cover the
            // following text.
            val annotated = buildAnnotatedString {
                append("加入会员代表您同意")
                withStyle(SpanStyle(Color(0x66000000))) {
                    pushStringAnnotation("vip", "http://web.example/agreements/vip.html")
                    append("《VIP扣费协议》、")
                    pop()
                    pushStringAnnotation("user", "http://web.example/agreements/user.html")
                    append("《用户服务协议》 ")
                    pop()
                }
            }
            ClickableText(
                text = annotated,
                style = TextStyle(
                    color = Color(0x80333333), fontSize = 11.sp, fontWeight = FontWeight.Normal
                ),
                onClick = { offset ->
                    annotated.getStringAnnotations(offset, offset).firstOrNull()?.let { openWebPage(context, it.item) }
                }
            )
        }
        val payTips = info.payTips
        // Shows payTips from info when present, otherwise the resource string formatted with the
        // product's discount. When period is empty, the text is drawn transparent but still takes
        // up its space, so the layout does not shift between products.
        Text(
            text = payTips ?: stringResource(R.string.vip_new_user_exp_agreement, selectedProduct.discount),
            modifier = Modifier.padding(horizontal = 16.dp),
            fontSize = 10.sp,
            fontWeight = FontWeight.Normal,
            color = if (selectedProduct.period.isEmpty()) Color.Transparent else Color(0x80333333),
        )
    }
}

@Composable
internal fun payTypeItem(
    selected: Boolean,
    type: PayType,
    onClick: (PayType) -> Unit,
) {
    // The bottom padding sits outside the rounded background and spaces the rows apart. The 10dp
    // padding sits inside the background around the content.
    Row(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .background(Color(0xFFF5F5F5), RoundedCornerShape(10.dp))
            .padding(10.dp)
            .composed {
                // composed is required because remember is called while building the modifier.
                // indication = null means taps show no ripple.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { onClick(type) }
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(type.icon),
            contentDescription = "icon",
            modifier = Modifier.size(24.dp)
        )
        // weight(1f) stretches the label, which pushes the select icon to the end of the row.
        Text(
            text = type.label,
            modifier = Modifier
                .padding(start = 12.dp)
                .weight(1.0f),
            color = Color(0xFF222222),
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
        )
        Image(
            painter = painterResource(if (selected) R.drawable.ic_checkbox_activated else R.drawable.ic_checkbox_normal),
            contentDescription = "select",
            modifier = Modifier.size(18.dp)
        )
    }
}

@Composable
fun VipBuyButton(selectedProduct: VipProduct, onClick: () -> Unit) {
    val vm = viewModel<VipBuyViewModel>()
    val countdown by vm.countdown.collectAsState()
    // Splits the remaining milliseconds into hours, minutes, seconds and millis. For example,
    // 3,723,456 ms gives hours 1, minutes 2, seconds 3 and millis 456, shown as 01:02:03:456.
    val hours = countdown / DateUtils.HOUR_IN_MILLIS
    val minutes = (countdown - (hours * DateUtils.HOUR_IN_MILLIS)) / DateUtils.MINUTE_IN_MILLIS
    val seconds = (countdown - (hours * DateUtils.HOUR_IN_MILLIS) - (minutes * DateUtils.MINUTE_IN_MILLIS)) / DateUtils.SECOND_IN_MILLIS
    val millis = countdown - (hours * DateUtils.HOUR_IN_MILLIS) - (minutes * DateUtils.MINUTE_IN_MILLIS) - (seconds * DateUtils.SECOND_IN_MILLIS)
    // The constant key means startCountdown is launched once when the button enters composition,
    // not on every tick. It launches again only if the button leaves composition and re-enters it.
    LaunchedEffect("") {
        vm.startCountdown()
    }
    // The gradient is drawn before the clip and the clickable, so the press ripple is clipped to
    // the pill shape.
    Box(
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 24.dp)
            .navigationBarsPadding()
            .background(
                brush = Brush.horizontalGradient(
                    listOf(
                        Color(0xFF47403F),
                        Color(0xFF433E44),
                        Color(0xFF312C30)
                    )
                ),
                shape = RoundedCornerShape(50)
            )
            .clip(RoundedCornerShape(50))
            .fillMaxWidth()
            .height(56.dp)
            .clickable(onClick = onClick)
    ) {
        Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
            // Hours, minutes and seconds are padded to two digits, and millis to three.
            Text(
                text = "距离优惠结束仅剩\n ${if (hours < 10) "0$hours" else hours}:${if (minutes < 10) "0" else ""}$minutes:${if (seconds < 10) "0" else ""}$seconds:${if (millis < 10) "00" else if (millis < 100) "0" else ""}$millis",
                color = Color(0xFFFDDCC2),
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
            Box(
                modifier = Modifier
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFEDEC5),
                                Color(0xFFF3C19B)
                            )
                        ),
                        shape = RoundedCornerShape(topStartPercent = 50, topEndPercent = 50, bottomEndPercent = 50)
                    )
                    .weight(1f)
                    .fillMaxHeight()
            ) {
                // The discount prefix appears only when period is non-empty. This matches the
                // footer, which hides its tips text in the same case.
                Text(
                    text = if (selectedProduct.period.length > 0) "${selectedProduct.discount}开通会员" else "开通会员",
                    color = Color(0xFF222222),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W700,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
