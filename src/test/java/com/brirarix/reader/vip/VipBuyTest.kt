/*
 * Exercises VIP buying: the Compose VIP screen, the Alipay and WeChat checkout activities and the
 * refund page, all against the BackendRule server. The Compose screen has no view ids, so helpers
 * walk its semantics tree and click nodes found by their text or content description. Each
 * checkout is started as an intent by one screen and then built by hand from that intent, while
 * waitFor lets background answers reach the main looper. setUp clears the VIP state, account,
 * scripted Alipay result, WeChat install flag and recorded toasts, all of which are shared across
 * tests.
 */
package com.brirarix.reader.vip

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.brirarix.network.utils.MoshiUtils
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.pay.data.PayInfo
import com.brirarix.reader.pay.payment.AlipayPaymentActivity
import com.brirarix.reader.pay.payment.WXPayPaymentActivity
import com.brirarix.reader.ui.login.LoginActivity
import com.brirarix.reader.vip.data.VipProduct
import com.brirarix.reader.vip.refund.VipRefundActivity
import account.AccountManager
import com.alipay.sdk.app.PayTask
import com.brirarix.qushu.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import pay.PayParams
import pay.PayScene
import vip.ui.VipManager

@RunWith(RobolectricTestRunner::class)
class VipBuyTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        VipManager.vipInfoState.value = null
        AccountManager.getInstance().signOut()
        PayTask.nextResult = null
        WXAPIFactory.installed = false
        // Clearing recorded toasts makes getTextOfLatestToast report only toasts from the current
        // test.
        ShadowToast.reset()
    }

    /** Runs the main looper (and lets network answers land) until [done] or 5 s. */
    private fun waitFor(done: () -> Boolean) {
        // The deadline is wall-clock time, while idleFor advances the looper's own clock 20 ms per
        // round; the sleep gives background threads real time to post. On timeout it returns
        // quietly, leaving failure to the caller's assertions.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Opens the VIP screen through its own launcher, as the "me" banner does. */
    private fun openVipScreen(): VipBuyActivity {
        // A plain ComponentActivity acts as the caller and supplies start with a real
        // lifecycleScope.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        VipBuyActivity.start(host, host.lifecycleScope, PayParams("", PayScene.ME_BANNER, null, null))
        var started: Intent? = null
        // The intent is captured inside the poll the moment it is queued, because reading
        // nextStartedActivity consumes it.
        waitFor { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        // The screen is returned only once the product text the tests tap has appeared.
        return Robolectric.buildActivity(VipBuyActivity::class.java, started).setup().get().also { waitFor { it.shows("季卡") } }
    }

    /** The screen's merged semantics nodes (Compose has no views to look up). */
    private fun Activity.nodes(): List<SemanticsNode> {
        // Depth-first search from the decor view for the first view that is a Compose root; with
        // none, nothing is walked and the list stays empty.
        fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
        val out = ArrayList<SemanticsNode>()
        // Collects nodes in pre-order, parents before children, which is the order tap() searches
        // in.
        fun walk(n: SemanticsNode) { out += n; n.children.forEach { walk(it) } }
        root(window.decorView)?.let { walk(it.semanticsOwner.rootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun Activity.shows(text: String) = nodes().any { n -> n.texts().any { it.contains(text) } }

    private fun Activity.tap(text: String) {
        // Substring match on the first clickable node in tree order, so a short text can hit an
        // earlier node that merely contains it; no match throws NoSuchElementException.
        nodes().first { n -> SemanticsActions.OnClick in n.config && n.texts().any { it.contains(text) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // 50 ms of looper time lets state changes and launches caused by the click settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * The checkout receives its order as JSON in the pay_info extra; both !! fail the test when
     * the extra is missing or doesn't parse.
     */
    private fun payInfo(intent: Intent) = MoshiUtils.moshiBuild.adapter(PayInfo::class.java).fromJson(intent.getStringExtra("pay_info")!!)!!

    private fun signIn() = AccountManager.getInstance().signIn(UserAccountBean(userId = "100001"))

    @Test
    fun buyNeedsTheTickThenTheAlipayCheckoutEndsUnpaid() {
        val screen = openVipScreen()
        assertTrue(screen.shows("连续包月") && screen.shows("季卡") && screen.shows("未开通"))

        screen.tap("开通会员")
        // Without the agreement ticked, buying only shows a toast and starts nothing.
        assertEquals("请先阅读并同意付费协议", ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(app).nextStartedActivity)

        // The quarter card's first channel is Alipay: picking it resets the channel.
        screen.tap("季卡")
        screen.tap("cb")
        screen.tap("开通会员")
        val checkout = shadowOf(app).nextStartedActivity
        assertEquals(AlipayPaymentActivity::class.java.name, checkout.component?.className)
        // Product id 2 shows the picked card's product reached the checkout.
        assertEquals(2, payInfo(checkout).productId)

        // The order is created unpaid; the Alipay sheet answers "cancelled": toast, page closes.
        signIn()
        // Built only after signIn(), so the checkout runs with an account.
        val page = Robolectric.buildActivity(AlipayPaymentActivity::class.java, checkout).setup().get()
        // The loading text is set as soon as the page is set up, before any answer arrives.
        assertEquals(app.getString(R.string.pay_loading_message), page.findViewById<TextView>(R.id.loading_text).text.toString())
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast())
        // After the cancel no active VIP is recorded.
        assertFalse(VipManager.hasActiveVip())
    }

    @Test
    fun aPickedChannelOpensItsCheckoutAndWithoutWeChatItCloses() {
        val screen = openVipScreen()
        screen.tap("季卡")
        // Choosing WeChat after the card overrides the card's first channel, so the WeChat
        // checkout opens.
        screen.tap("微信支付")
        screen.tap("cb")
        screen.tap("开通会员")
        val checkout = shadowOf(app).nextStartedActivity
        assertEquals(WXPayPaymentActivity::class.java.name, checkout.component?.className)
        assertEquals(2, payInfo(checkout).productId)

        signIn()
        val page = Robolectric.buildActivity(WXPayPaymentActivity::class.java, checkout).setup().get()
        waitFor { page.isFinishing }
        // With WeChat marked not installed in setUp, the checkout closes with the not-installed
        // toast.
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theWeChatCheckoutAnsweredCancelledClosesWithItsToast() {
        // With WeChat reported installed, the checkout gets as far as starting WXPayEntryActivity,
        // whose intent the test captures below.
        WXAPIFactory.installed = true
        signIn()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        WXPayPaymentActivity.Launcher.startForProduct(host, VipProduct(productId = 2, payTypes = listOf("wechat")), null)
        val page = Robolectric.buildActivity(WXPayPaymentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        var answer: Intent? = null
        waitFor { shadowOf(app).nextStartedActivity?.also { answer = it } != null }
        assertEquals(WXPayEntryActivity::class.java.name, answer!!.component?.className)
        // Building the entry activity from that intent delivers the answer to the still-open
        // checkout page.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, answer).setup()
        waitFor { page.isFinishing }
        assertTrue(page.isFinishing)
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutAnOrderParameterTheCheckoutStillOpensAndBackTwiceWithin2sCloses() {
        runBlocking { VipManager.fetchUserVipInfo() } // the stand-in's VIP info asks for login
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        AlipayPaymentActivity.startWithProduct(host, VipProduct(productId = 2, payTypes = listOf("alipay")), null)
        val page = Robolectric.buildActivity(AlipayPaymentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Without an account the checkout shows a login toast and starts LoginActivity for a
        // result.
        assertEquals("请先登录再进行支付", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivityForResult.intent.component?.className)

        page.onBackPressedDispatcher.onBackPressed()
        // The first back only warns; the second, with no looper time passed between them, closes
        // the page.
        assertEquals(app.getString(R.string.pay_cancel_toaster), ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        page.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun theRefundPageShowsTheBackendsData() {
        val page = Robolectric.buildActivity(VipRefundActivity::class.java).setup().get()
        waitFor { page.findViewById<TextView>(R.id.refund_info_text).text.isNotEmpty() }
        // The text is filled from the backend's answer; all three values are zero here.
        assertEquals("已付费 0 天，可退 0 元，已退款 0 次", page.findViewById<TextView>(R.id.refund_info_text).text.toString())
    }
}
