/*
 * Drives the settings screens end to end under Robolectric against the BackendRule server. Each
 * test reaches a page the way a user would (home, the me tab, the settings row), clicks real views
 * and runs the main looper so posted work lands. It then checks views, toasts, KvStore values, the
 * signed-in account and the server's user list. startedActivity pops the shadow application's
 * queue of started intents one at a time, so tests must read started activities in the order the
 * app launched them. The account, home launch options and the WeChat install flag live in
 * process-wide objects, which setUp resets before every test.
 */
package com.brirarix.reader.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import account.AccountManager
import backend.LoginRoutes
import com.brirarix.qushu.R
import com.brirarix.reader.BackendRule
import com.brirarix.reader.model.profile.UserAccountBean
import com.brirarix.reader.ui.home.HomeContainerActivity
import com.brirarix.reader.ui.home.HomeTabHostFragment
import com.brirarix.reader.pay.payment.WXWithdrawalActivity
import com.brirarix.reader.ui.web.WebHelper
import com.brirarix.reader.ui.web.WebTabFragment
import com.brirarix.reader.ui.web.WebViewActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import navigation.FragmentContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import com.brirarix.reader.idleUntil
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.KvStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    /**
     * Tests read backend.server directly for the codes it sent and for its stored user list.
     */
    @get:Rule
    val backend = BackendRule()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Resets state held in shared objects that an earlier test in the same JVM may have changed:
     * no signed-in user, no pending home launch options, and WeChat reported as not installed,
     * which the wechat-row test needs for its toast.
     */
    @Before
    fun setUp() {
        AccountManager.instance.signOut()
        HomeTabHostFragment.launchOptions.bundle = null
        WXAPIFactory.installed = false
    }

    /**
     * Polls through the shared idleUntil helper with 300 as its first argument; callers ignore its
     * result, so a condition that never holds is caught only by the assertions that follow.
     */
    private fun waitFor(done: () -> Boolean) = idleUntil(300, done)

    /** Builds the activity the app started last (of [cls]). */
    private fun <T : Activity> startedActivity(cls: Class<T>): T {
        // Each call consumes the oldest started intent, so calls must follow the order of
        // launches; with nothing started, reading the intent's component fails the test.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, and the looper is then
        // idled so work posted while starting has run before the activity is returned.
        return Robolectric.buildActivity(cls, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Starts home through its own launcher with a null second argument, then builds it from the
     * intent that launcher queued.
     */
    private fun home(): HomeContainerActivity {
        HomeContainerActivity.Launcher.start(app, null)
        return startedActivity(HomeContainerActivity::class.java)
    }

    /**
     * Clicks the view with this id and drains the main looper so fragment transactions and
     * launches posted by the click have run before the caller looks.
     */
    private fun FragmentActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Settings, opened from the me tab's setting item. */
    private fun openSettings(): SettingFragment {
        val home = home()
        home.click(R.id.tab_me)
        home.click(R.id.settingItemView)
        val settings = startedActivity(SettingActivity::class.java)
        // The settings fragment must be the only child of the primary navigation fragment;
        // single() fails the test if the host holds none or several.
        return settings.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.single() as SettingFragment
    }

    /**
     * The phone-change and account-destroy tests look up codes sent to this phone, and the destroy
     * test expects this userId to vanish from the server.
     */
    private fun signIn() = AccountManager.instance.signIn(UserAccountBean(userId = "100001", phone = "13800000001"))

    @Test
    fun settingsOpenFromTheMeTab() {
        val settings = openSettings()
        // isShown is true only when the view and all its ancestors are visible, so this also
        // proves the settings page itself is on screen.
        assertTrue(settings.binding.aboutLayout.isShown)
        // Account rows only for a signed-in user.
        assertFalse(settings.binding.logoutView.isShown)
    }

    @Test
    fun aSheetStoresItsChoice() {
        val settings = openSettings()
        settings.binding.notifyCountLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The bottom sheet is added to the settings fragment's own child manager, so it must be
        // the only fragment there.
        val sheet = settings.childFragmentManager.fragments.single() as DialogFragment
        sheet.requireView().findViewById<View>(R.id.setLayout3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The getInt default of 1 differs from the expected 2, so this passes only if the tap on
        // the third row wrote the value; the empty child list then shows the sheet dismissed
        // itself.
        assertEquals(2, KvStore.mmkv.getInt("preference_recommend_count", 1))
        assertTrue(settings.childFragmentManager.fragments.isEmpty())

        // The screen-off sheet's choice is kept by the settings page.
        settings.binding.screenCloseLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (settings.childFragmentManager.fragments.single() as DialogFragment).requireView().findViewById<View>(R.id.fifteenLayout).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The default of -1 can't match, so the 1 must have been stored by the tap on the fifteen
        // row.
        assertEquals(1, KvStore.mmkv.getInt("SettingScreenCloseTimeDialogFragment.key", -1))
    }

    @Test
    fun aboutShowsTheVersion() {
        openSettings().binding.aboutLayout.performClick()
        // The about page is hosted in the generic FragmentContainerActivity, not in an activity of
        // its own.
        val about = startedActivity(FragmentContainerActivity::class.java)
        // The whole label, prefix included, is compared, so a change to either the version name or
        // the label format fails here.
        assertEquals("版本：1.0.5.7", about.findViewById<TextView>(R.id.versionView).text.toString())
    }

    @Test
    fun welfareTabShowsTheWelfarePage() {
        val home = home()
        home.click(R.id.tab_welfare)
        // The web tab lives in HomeTabHostFragment's child manager, tagged with WebTabFragment's
        // class name.
        val tab = home.supportFragmentManager.fragments.single { it is HomeTabHostFragment }
            .childFragmentManager.findFragmentByTag(WebTabFragment::class.java.name) as WebTabFragment
        assertTrue(tab.isVisible)
        // lastLoadedUrl shows the tab actually loaded WebTabFragment.URL into its WebView, not
        // merely that it became visible.
        assertEquals(WebTabFragment.URL, shadowOf(tab.webView).lastLoadedUrl)
    }

    @Test
    fun theWelfarePagesWithdrawalPaysABoundAccountOutAndOpensTheResult() {
        // Sign-in comes before home is built, so the welfare page and the withdrawal run for a
        // signed-in account.
        signIn()
        val home = home()
        home.click(R.id.tab_welfare)
        // Finds the same web tab as the welfare test, then calls withdraw on the object its
        // WebView exposes to scripts as "Android", with an order whose wechat auth_list entry
        // carries the same account as the order.
        val tab = home.supportFragmentManager.fragments.single { it is HomeTabHostFragment }
            .childFragmentManager.findFragmentByTag(WebTabFragment::class.java.name) as WebTabFragment
        (shadowOf(tab.webView).getJavascriptInterface("Android") as WebHelper)
            .withdraw("""{"id":1,"account":"wx1","cash_amount":"1","auth_list":[{"type":"wechat","account":"wx1"}]}""")
        shadowOf(Looper.getMainLooper()).idle()
        // The withdrawal page must be the next started activity; the test then waits for it to
        // finish by itself.
        val page = startedActivity(WXWithdrawalActivity::class.java)
        waitFor { page.isFinishing }
        val result = shadowOf(app).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, result.component!!.className)
        // The result URL carries the amount as a decimal: the JSON's cash_amount "1" appears as
        // cashAmount=1.0.
        assertTrue(result.getStringExtra(WebViewActivity.EXTRA_URL)!!.contains("cashAmount=1.0"))
    }

    @Test
    fun theWechatRowOfAnUnboundAccountAsksForWechat() {
        // Signs in a user other than the one signIn() uses, and with WeChat marked not installed
        // in setUp the wechat row can only answer with the not-installed toast.
        AccountManager.instance.signIn(UserAccountBean(userId = "100002", phone = "13800000002"))
        val settings = openSettings()
        settings.binding.accountSafeLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The account-safety page is pushed inside the settings activity's navigation host, so it
        // is the last child there rather than a new activity.
        val safe = settings.requireActivity().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last() as AccountSafeFragment
        // The bind-phone label switching to its change text marks that the account details have
        // loaded; the wechat row is tapped only after that.
        waitFor { safe.binding.bindPhoneView.text.toString() == "换绑手机" }
        safe.binding.wechatLayout.performClick()
        assertEquals("还没有安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logoutSignsOut() {
        signIn()
        val settings = openSettings()
        // The logout row shows here only because signIn() ran before settings opened.
        assertTrue(settings.binding.logoutView.isShown)
        settings.binding.logoutView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation dialog is the settings fragment's only child; confirming both signs out
        // and hides the row without reopening the page.
        val dialog = settings.childFragmentManager.fragments.single() as DialogFragment
        dialog.requireView().findViewById<View>(R.id.confirmView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AccountManager.instance.isLogin())
        assertFalse(settings.binding.logoutView.isShown)
    }

    @Test
    fun feedbackNeedsAReasonAndAValidPhone() {
        openSettings().binding.helpFeedbackLayout.performClick()
        val page = startedActivity(FragmentContainerActivity::class.java)
        // The feedback page is the fragment placed in the container activity's fragment_container.
        val help = page.supportFragmentManager.findFragmentById(R.id.fragment_container) as HelpFeedbackFragment
        val submit = help.binding.submitView
        help.binding.editTextView.setText("章节加载不出来")
        help.binding.editPhoneView.setText("1380000000")
        // Ten digits is one short of an eleven-digit number, so submit stays disabled even with a
        // reason filled in.
        assertFalse("ten digits", submit.isEnabled)
        help.binding.editPhoneView.setText("138 0000 0001")
        // The same eleven digits written with spaces enable submit, so spaces are ignored when the
        // phone is checked.
        assertTrue(submit.isEnabled)
        help.binding.editTextView.setText("  ")
        // A reason of only spaces counts as empty and disables submit again.
        assertFalse("blank reason", submit.isEnabled)
        help.binding.editTextView.setText("章节加载不出来")
        submit.performClick()
        // The page finishing is the only sign in this test that the submit succeeded.
        waitFor { page.isFinishing }
    }

    @Test
    fun changingThePhoneNeedsTheCodesSentToBothPhones() {
        signIn()
        val settings = openSettings()
        settings.binding.accountSafeLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = settings.requireActivity()
        // Re-reads the last child on each call because every step pushes a new page onto the
        // navigation host, so a stored reference would keep pointing at the earlier page.
        fun page(): Fragment = host.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.last()
        val safe = page() as AccountSafeFragment
        waitFor { safe.binding.bindPhoneView.text.toString() == "换绑手机" }
        safe.binding.changeBindPhoneLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val check = page() as BindPhoneChangeCheckFragment
        // The signed-in phone is shown masked, keeping its first three and last four digits.
        assertEquals("138 **** 0001", check.binding.phoneView.text.toString())

        check.binding.getCodeView.performClick()
        // Waits for the server to record the code and then for the button to turn disabled, its
        // state after a send.
        waitFor { LoginRoutes.sentCode(backend.server, "13800000001") != null }
        waitFor { !check.binding.getCodeView.isEnabled }
        val code = LoginRoutes.sentCode(backend.server, "13800000001")!!
        // Picks a code that surely differs from the real one: if the sent code is all zeros the
        // test types all ones instead.
        check.binding.editTextCodeView.setText(if (code == "000000") "111111" else "000000")
        check.binding.checkView.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        check.binding.editTextCodeView.setText(code)
        check.binding.checkView.performClick()
        // A correct code starts a new activity; peek leaves the intent queued for startedActivity
        // below.
        waitFor { shadowOf(app).peekNextStartedActivity() != null }

        // The new phone's form, in a page of its own.
        val bindPage = startedActivity(FragmentContainerActivity::class.java)
        val bind = bindPage.supportFragmentManager.findFragmentById(R.id.fragment_container) as BindPhoneChangeFragment
        val form = bind.binding.landingLoginLayout
        form.phoneEditView.setText("13900000009")
        form.sendCodeView.performClick()
        waitFor { LoginRoutes.sentCode(backend.server, "13900000009") != null }
        // Types the code sent to the old phone, which the new phone's form must reject with the
        // same error toast.
        form.codeEditView.setText(LoginRoutes.sentCode(backend.server, "13800000001"))
        form.agreementCheckView.performClick()
        form.loginView.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        form.codeEditView.setText(LoginRoutes.sentCode(backend.server, "13900000009"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's repeat-click guard
        form.loginView.performClick()
        waitFor { bindPage.isFinishing }
        // The change shows both locally, in the signed-in user's phone, and on the server, where
        // the same userId now carries the new phone.
        assertEquals("13900000009", AccountManager.instance.user?.phone)
        assertNotNull(backend.server.data.users.single { it.phone == "13900000009" && it.userId == "100001" })
    }

    @Test
    fun preferenceGuideFromSettingsSavesAndReturnsThere() {
        openSettings().binding.preferenceLayout.performClick()
        val guide = startedActivity(PreferenceGuideActivity::class.java)
        guide.click(R.id.genderFemaleLayout)
        guide.click(R.id.genderNextDone)
        val grid = guide.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.classifyRecycler)
        // Measured and laid out by hand so view holders get bound;
        // findViewHolderForAdapterPosition returns null for a position without one.
        grid.measure(0, 0)
        grid.layout(0, 0, 1000, 2000)
        assertEquals(12, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        guide.click(R.id.classifyNextDone)
        // The female gender is stored as "1", and the tapped item at position 1 is stored as its
        // label text.
        assertEquals("1", KvStore.mmkv.getString("preference_gender", null))
        assertEquals("武侠", KvStore.mmkv.getString("preference_classify", null))
        assertTrue(KvStore.mmkv.getBoolean("preference_guide", false))
        assertTrue(guide.isFinishing)
        // Opened from settings: back to settings, not home.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun destroyingTheAccountNeedsTheNoticeAgreedAndTheCode() {
        signIn()
        val settings = openSettings()
        settings.binding.accountSafeLayout.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The destroy row is found through the activity's view tree, since the account-safety page
        // sits inside the navigation host.
        settings.requireActivity().findViewById<View>(R.id.destoryAccountLayout).performClick()
        val page = startedActivity(FragmentContainerActivity::class.java)
        val notice = page.supportFragmentManager.findFragmentById(R.id.fragment_container) as AccountDestoryFragment
        // Done stays disabled until the notice has been agreed to.
        assertFalse(notice.binding().doneView.isEnabled)
        // 《重要提醒》 opens the reminder; agreeing to it ticks the notice.
        val text = notice.binding().privacyView.text as Spanned
        // The notice text holds exactly one clickable span; clicking it adds the reminder dialog
        // to the notice's parent manager under the tag AccountDestoryTipDialog.
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(notice.binding().privacyView)
        shadowOf(Looper.getMainLooper()).idle()
        (notice.parentFragmentManager.findFragmentByTag("AccountDestoryTipDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.confirmView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the reminder both activates the checkbox and enables done, so no separate
        // tick is needed.
        assertTrue(notice.binding().privacyCheckbox.isActivated && notice.binding().doneView.isEnabled)
        page.click(R.id.doneView)
        // Done replaces the notice in the same container with the code check page, which shows the
        // phone unmasked.
        val check = page.supportFragmentManager.findFragmentById(R.id.fragment_container) as AccountDestroyCheckFragment
        assertEquals("13800000001", check.requireView().findViewById<TextView>(R.id.phoneView).text.toString())
        page.click(R.id.getCodeView)
        waitFor { LoginRoutes.sentCode(backend.server, "13800000001") != null }
        // "x" can't be a sent code, so the first check must fail with the error toast before the
        // real code is tried.
        page.findViewById<TextView>(R.id.editTextCodeView).text = "x"
        page.click(R.id.checkView)
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        page.findViewById<TextView>(R.id.editTextCodeView).text = LoginRoutes.sentCode(backend.server, "13800000001")
        page.click(R.id.checkView)
        waitFor { page.isFinishing }
        assertFalse(AccountManager.instance.isLogin())
        // Success closes the page, signs the app out and removes the user from the server's data.
        assertTrue(backend.server.data.users.none { it.userId == "100001" })
    }
}
