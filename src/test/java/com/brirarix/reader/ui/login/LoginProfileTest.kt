package com.brirarix.reader.ui.login

import account.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.LoginRoutes
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.self.SelfFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import update.UpdateManager
import vip.ui.VipManager

@RunWith(RobolectricTestRunner::class)
class LoginProfileTest {
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()
    private val phone = "13800000001"

    @Before
    fun setUp() {
        AccountManager.instance.signOut()
        WXAPIFactory.installed = false
        WXAPIFactory.sentRequests.clear()
        VipManager.vipInfoState.value = null
        HomeTabHostFragment.launchOptions.bundle = null
        runBlocking { UpdateManager.fetch() }
    }

    /** Idles the main looper until [done] holds (the backend answers on other threads). */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    private fun <T : Activity> startNext(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Home → 我的, then the header opens login. */
    private fun openLoginFromMe(): Pair<HomeContainerActivity, LoginActivity> {
        HomeContainerActivity.Launcher.start(app, null)
        val home = startNext(HomeContainerActivity::class.java)
        home.click(R.id.tab_me)
        home.click(R.id.userLoginLayout)
        return home to startNext(LoginActivity::class.java)
    }

    /** Types the phone, asks for a code and types the one the stand-in sent. */
    private fun LoginActivity.enterPhoneAndCode(code: String? = null) {
        type(R.id.phoneEditView, phone)
        click(R.id.sendCodeView)
        waitUntil { LoginRoutes.sentCode(backend.server, phone) != null }
        type(R.id.codeEditView, code ?: LoginRoutes.sentCode(backend.server, phone)!!)
    }

    private fun HomeContainerActivity.selfName(): String {
        val self = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SelfFragment>().single()
        return self.requireView().findViewById<TextView>(R.id.nameView).text.toString()
    }

    @Test
    fun meTabSignsInWithTheSmsCodeThenTheProfileEditsTheNickname() {
        val (home, login) = openLoginFromMe()
        login.click(R.id.agreementCheckView)
        login.enterPhoneAndCode()
        login.click(R.id.loginView)
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("100001", AccountManager.instance.user?.userId)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("书友甲", home.selfName())

        // Signed in, the header opens the profile; its edit button the nickname input.
        home.click(R.id.userLoginLayout)
        val profile = startNext(navigation.FragmentContainerActivity::class.java)
        waitUntil { profile.findViewById<TextView>(R.id.bigNameView)?.text == "书友甲" }
        profile.click(R.id.editProfileView)
        profile.type(R.id.editTextView, "新的书友昵称")
        profile.click(R.id.saveView)
        waitUntil { AccountManager.instance.user?.nickname == "新的书友昵称" }
        assertEquals("新的书友昵称", backend.server.data.users.single { it.userId == "100001" }.nickname)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheBackendsMessage() {
        val (_, login) = openLoginFromMe()
        login.click(R.id.agreementCheckView)
        login.enterPhoneAndCode(code = "000000x")
        login.click(R.id.loginView)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertEquals(null, AccountManager.instance.user)
    }

    @Test
    fun withoutTheTickLoginAsksForTheRulesAndAgreeingGoesOn() {
        val (_, login) = openLoginFromMe()
        login.enterPhoneAndCode()
        login.click(R.id.loginView)
        waitUntil { login.supportFragmentManager.findFragmentByTag(LandingPrivateRuleDialog::class.java.name) != null }
        assertEquals(null, AccountManager.instance.user)
        val dialog = login.supportFragmentManager.findFragmentByTag(LandingPrivateRuleDialog::class.java.name) as LandingPrivateRuleDialog
        dialog.requireView().findViewById<View>(R.id.agreeView).performClick()
        waitUntil { login.isFinishing }
        assertTrue(login.findViewById<View>(R.id.agreementCheckView).isActivated)
        assertNotNull(AccountManager.instance.user)
    }

    @Test
    fun aNicknameOutside4To24CharactersIsNotSent() {
        AccountManager.instance.signIn(com.brirarix.reader.model.profile.UserAccountBean("100001", phone, "书友甲"))
        navigation.ActivityNavigator.startFragment(app, com.brirarix.reader.ui.profile.ProfileFragment::class.java.name, null, null)
        val profile = startNext(navigation.FragmentContainerActivity::class.java)
        profile.click(R.id.editProfileView)
        profile.type(R.id.editTextView, "abc")
        profile.click(R.id.saveView)
        assertEquals("昵称需要在4-24个字符之内哦", ShadowToast.getTextOfLatestToast())
        assertEquals("书友甲", backend.server.data.users.single { it.userId == "100001" }.nickname)
    }

    @Test
    fun wechatLoginAsksWechatForTheUsersInfoOnlyWhenItIsInstalled() {
        val (_, login) = openLoginFromMe()
        login.click(R.id.agreementCheckView)
        login.click(R.id.thirdLoginView)
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertTrue(WXAPIFactory.sentRequests.isEmpty())

        WXAPIFactory.installed = true
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        login.click(R.id.thirdLoginView)
        assertEquals("snsapi_userinfo", (WXAPIFactory.sentRequests.single() as SendAuth.Req).scope)
        assertFalse(login.isFinishing)
    }
}
