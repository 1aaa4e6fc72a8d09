/*
 * Robolectric tests that drive the login, profile, preference sheet and read-log screens through
 * real taps, checking local state and the records held by the BackendRule's server. Each test
 * makes app code start an activity, takes the queued intent from the shadow application and builds
 * that activity with Robolectric, then clicks views. Each click idles the main looper, and work
 * that finishes later is awaited with idleUntil. AccountManager, WXAPIFactory's static fields,
 * VipManager and HomeTabHostFragment.launchOptions are shared across tests, so setUp resets them
 * before each run.
 */
package com.brirarix.reader.ui.login

import account.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ApiServiceProvider
import com.brirarix.reader.broswer.ui.BookReaderActivity
import com.brirarix.reader.db.BriraRixDatabase
import com.brirarix.reader.vip.VipBuyActivity
import launcher.ReadOriginLauncher
import origin.ReadOriginSource
import readlog.ReadLogModel
import backend.LoginRoutes
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.profile.ProfileEditFragment
import com.brirarix.reader.ui.profile.datedialog.KMDateDialog
import com.brirarix.reader.ui.profile.dialog.ProfileGenderDialogFragment
import com.brirarix.reader.ui.self.dialog.PreferenceSettingDialogFragment
import navigation.ActivityNavigator
import navigation.FragmentContainerActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.idleUntil
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.ui.login.dialog.LandingPrivateRuleDialog
import com.brirarix.reader.ui.self.SelfFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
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
    /**
     * The tests read its server's data to confirm what each screen actually saved, rather than
     * trusting the UI.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * This is a getter, so every use returns the application current for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same number is typed into the login form, used to look up the code the server recorded,
     * and stored by signIn.
     */
    private val phone = "13800000001"

    /**
     * These objects live for the whole process, so a sign-in, install flag, sent request or VIP
     * state from one test would otherwise carry into the next.
     */
    @Before
    fun setUp() {
        AccountManager.instance.signOut()
        WXAPIFactory.installed = false
        WXAPIFactory.sentRequests.clear()
        VipManager.vipInfoState.value = null
        HomeTabHostFragment.launchOptions.bundle = null
        // Runs to completion before any screen in the test is opened.
        runBlocking { UpdateManager.fetch() }
    }

    /**
     * Signs out again so an account signed in by a test never outlives it.
     */
    @After
    fun tearDown() = AccountManager.instance.signOut()

    /**
     * Every wait in this class passes the same bound of 1000 to idleUntil.
     */
    private fun waitUntil(done: () -> Boolean) = idleUntil(1000, done)

    /**
     * Pops the next queued start from the shadow application, so calls must follow the order in
     * which activities were started. It asserts the intent's class and builds the activity through
     * setup with that exact intent.
     */
    private fun <T : Activity> startNext(cls: Class<T>): T {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Idling after the click runs the work it posted, such as fragment transactions. Background
     * results still need waitUntil.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Sets the text directly, without key events.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /** Home → 我的, then the header opens login. */
    private fun openLoginFromMe(): Pair<HomeContainerActivity, LoginActivity> {
        // Starts home through its own launcher, switches to the me tab, and taps the header, which
        // opens login while signed out.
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
        // The code is only recorded once the request reaches the server, so the test waits before
        // reading it.
        waitUntil { LoginRoutes.sentCode(backend.server, phone) != null }
        // With no code given, the test types the code the server recorded. The `!!` holds because
        // of the wait above.
        type(R.id.codeEditView, code ?: LoginRoutes.sentCode(backend.server, phone)!!)
    }

    /**
     * Looks one level down, among the child fragments of home's top-level fragments. single()
     * fails if there is no SelfFragment or more than one.
     */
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
        // Login finishes with RESULT_OK, and userId 100001 is the server's account for this phone,
        // shown as "书友甲".
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("100001", AccountManager.instance.user?.userId)
        // Lets the home screen apply the new account before its name view is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("书友甲", home.selfName())

        // Signed in, the header opens the profile; its edit button the nickname input.
        home.click(R.id.userLoginLayout)
        // Once signed in, the same header opens a FragmentContainerActivity holding the profile
        // instead of login.
        val profile = startNext(FragmentContainerActivity::class.java)
        waitUntil { profile.findViewById<TextView>(R.id.bigNameView)?.text == "书友甲" }
        // The saved name's user event reaches the profile while its view is gone: no crash.
        val crashes = mutableListOf<Throwable>()
        // The test thread's handler is swapped so any uncaught exception is collected rather than
        // ending the test early.
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            profile.click(R.id.editProfileView)
            profile.type(R.id.editTextView, "新的书友昵称")
            profile.click(R.id.saveView)
            waitUntil { AccountManager.instance.user?.nickname == "新的书友昵称" }
        } finally {
            // Restored in finally, so a failed wait still leaves later tests with their original
            // handler.
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
        // The server record must also carry the new name, not just the local account.
        assertEquals("新的书友昵称", backend.server.data.users.single { it.userId == "100001" }.nickname)
    }

    @Test
    fun aWrongCodeIsRefusedWithTheBackendsMessage() {
        val (_, login) = openLoginFromMe()
        login.click(R.id.agreementCheckView)
        // "000000x" never matches the recorded code. The toast then shows the backend's message,
        // login stays open and no one is signed in.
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
        // Agreeing ticks the box (isActivated) and then carries on with the same login.
        assertTrue(login.findViewById<View>(R.id.agreementCheckView).isActivated)
        assertNotNull(AccountManager.instance.user)
    }

    @Test
    fun aNicknameOutside4To24CharactersIsNotSent() {
        signIn()
        ActivityNavigator.startFragment(app, com.brirarix.reader.ui.profile.ProfileFragment::class.java.name, null, null)
        val profile = startNext(FragmentContainerActivity::class.java)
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
        // While WXAPIFactory.installed is false, the tap only shows a toast and sends no request.
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
        assertTrue(WXAPIFactory.sentRequests.isEmpty())

        WXAPIFactory.installed = true
        // Moves the main looper clock one second on before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        login.click(R.id.thirdLoginView)
        // Once installed is true, exactly one SendAuth.Req goes out with scope snsapi_userinfo,
        // and login stays open waiting for the reply.
        assertEquals("snsapi_userinfo", (WXAPIFactory.sentRequests.single() as SendAuth.Req).scope)
        assertFalse(login.isFinishing)
    }

    /**
     * Signs in without the UI. userId 100001 is the same record that user() reads from the server.
     */
    private fun signIn() = AccountManager.instance.signIn(UserAccountBean("100001", phone, "书友甲"))

    private fun user() = backend.server.data.users.single { it.userId == "100001" }

    @Test
    fun theProfileEditorSavesGenderBirthdayAndSignatureFromItsPickers() {
        signIn()
        ActivityNavigator.startFragment(app, ProfileEditFragment::class.java.name, null, null)
        val page = startNext(FragmentContainerActivity::class.java)
        // The page is ready once it shows the saved gender "男". Its pickers are added to the child
        // manager of the primary navigation fragment, tagged with their class names.
        waitUntil { page.findViewById<TextView>(R.id.genderView).text == "男" }
        val fm = page.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager

        page.click(R.id.genderLayout)
        (fm.findFragmentByTag(ProfileGenderDialogFragment::class.java.name)!!).requireView().findViewById<View>(R.id.femaleView).performClick()
        waitUntil { page.findViewById<TextView>(R.id.genderView).text == "女" }
        // Choosing femaleView saves gender 2 on the server.
        assertEquals(2, user().gender)

        page.click(R.id.birthdayLayout)
        val date = fm.findFragmentByTag(KMDateDialog::class.java.name)!!.requireView()
        date.findViewById<View>(R.id.monthView).performClick()
        val months = date.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        months.measure(0, 0); months.layout(0, 0, 1000, 2000)
        // Position 6 is the seventh month, which is why the saved date reads "-07-".
        months.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        date.findViewById<View>(R.id.confirmView).performClick()
        waitUntil { user().birthday == "1995-07-01" }

        page.click(R.id.signLayout)
        page.type(R.id.signInput, "只看好书")
        page.click(R.id.saveView)
        waitUntil { user().sign == "只看好书" }
    }

    @Test
    fun thePreferenceSheetLoadsTheTagsClearsAndSavesThePick() {
        signIn()
        HomeContainerActivity.Launcher.start(app, null)
        val home = startNext(HomeContainerActivity::class.java)
        home.click(R.id.tab_me)
        home.click(R.id.preferenceItemView)
        // The sheet is the only child fragment of SelfFragment. Its male tag list is ready once it
        // holds 3 items.
        val sheet = home.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<SelfFragment>().single().childFragmentManager.fragments.single() as PreferenceSettingDialogFragment
        waitUntil { sheet.binding.recyclerMaleView.adapter!!.itemCount == 3 }
        val chips = sheet.binding.recyclerMaleView
        chips.measure(0, 0); chips.layout(0, 0, 1000, 2000)
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking one chip sets the count to "1" and enables ok. Clearing deselects every chip and
        // disables ok again.
        assertEquals("1", sheet.binding.leftCountView.text.toString())
        assertTrue(sheet.binding.ok.isEnabled)

        sheet.binding.clearView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(chips.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)
        assertFalse(sheet.binding.ok.isEnabled)

        chips.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Only the chip at position 1 is picked before saving. The server then stores its id, 12,
        // as the sole selection, and the sheet closes.
        sheet.binding.ok.performClick()
        waitUntil { !sheet.isAdded }
        val saved = runBlocking { ApiServiceProvider.service().getPreferenceTags("100001") }
        assertEquals(listOf(12), (saved as HttpResult.Success).data.selected)
    }

    /**
     * Stores one read log for book 1, which assertReaderOpenedFromHistory expects.
     */
    private fun logABook() = runBlocking {
        BriraRixDatabase.instance.readLogDao().save(ReadLogModel.ReadLogItem(1, "书一", "作者", null, 3, 2, "第三章", 1L))
    }

    /**
     * Lays the list out by hand so that position 0 has a view holder to click.
     */
    private fun RecyclerView.tapFirst() {
        measure(0, 0); layout(0, 0, 1000, 2000)
        findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    /**
     * Consumes the next queued start and checks that it opens the reader for book 1 with source
     * BOOK_HISTORY.
     */
    private fun assertReaderOpenedFromHistory() {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BookReaderActivity::class.java.name, intent.component?.className)
        assertEquals(1, intent.getIntExtra(ReadOriginLauncher.EXTRA_BOOK_ID, 0))
        assertEquals(ReadOriginSource.BOOK_HISTORY.name, intent.getStringExtra(ReadOriginLauncher.EXTRA_SOURCE))
    }

    @Test
    fun theMeTabsReadLogReopensTheBookAndItsBannerOpensTheVipPurchase() {
        logABook()
        HomeContainerActivity.Launcher.start(app, null)
        val home = startNext(HomeContainerActivity::class.java)
        home.click(R.id.tab_me)
        // The read-log block only becomes visible once the stored log has loaded.
        waitUntil { home.findViewById<View>(R.id.readLogLayout).visibility == View.VISIBLE }
        home.findViewById<View>(R.id.readLogLayout).findViewById<RecyclerView>(R.id.recyclerView).tapFirst()
        assertReaderOpenedFromHistory()

        home.click(R.id.vipLayout)
        // The purchase screen is started later, so the test waits until something is queued before
        // consuming it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(VipBuyActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun theProfileCountsTheReadLogsAndATapReopensTheBook() {
        logABook()
        signIn()
        ActivityNavigator.startFragment(app, com.brirarix.reader.ui.profile.ProfileFragment::class.java.name, null, null)
        val profile = startNext(FragmentContainerActivity::class.java)
        // The count label is "阅读记录  1", with two spaces between the words and the number.
        waitUntil { profile.findViewById<TextView>(R.id.readAllCountView).text == "阅读记录  1" }
        profile.findViewById<RecyclerView>(R.id.recyclerView).tapFirst()
        assertReaderOpenedFromHistory()
    }

    @Test
    fun theProfilesCompactBarShowsOnceTheSeeAllRowReachesTheToolbar() {
        // Twelve logs, ids 1 to 12, make the page long enough to scroll to the see-all row.
        runBlocking { for (id in 1..12) BriraRixDatabase.instance.readLogDao().save(ReadLogModel.ReadLogItem(id, "书$id", "作者", null, 3, 2, "第三章", 1L)) }
        ActivityNavigator.startFragment(app, com.brirarix.reader.ui.profile.ProfileFragment::class.java.name, null, null)
        val profile = startNext(FragmentContainerActivity::class.java)
        waitUntil { profile.findViewById<TextView>(R.id.readAllCountView).text == "阅读记录  12" }
        val scroll = profile.findViewById<View>(R.id.scrollView)
        val bar = profile.findViewById<View>(R.id.toolbarLayout2)
        // At 10 pixels the compact bar stays GONE. Scrolling to seeAllView's top edge makes it
        // VISIBLE, so the switch happens between those offsets.
        scroll.scrollTo(0, 10)
        assertEquals(View.GONE, bar.visibility)
        scroll.scrollTo(0, profile.findViewById<View>(R.id.seeAllView).top)
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
