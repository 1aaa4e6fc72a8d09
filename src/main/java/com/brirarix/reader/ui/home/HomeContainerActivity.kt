/*
 * Hosts the home screen in one container and chooses between the green-mode page and the regular
 * tab host from the "green_mode" flag in KvStore, both on creation and on each new intent. Tab
 * changes go through HomeViewModel: the back press returns to the shelf before it closes the
 * activity, and ACTION_VIEW deep links pick a tab by their "page" query parameter. Launcher.start
 * puts an options bundle into the static HomeTabHostFragment.launchOptions and then starts the
 * activity with CLEAR_TOP, so a running instance gets onNewIntent. On a fresh creation in
 * chargeable builds it may add a VIP purchase dialog, and each onStart checks for an app update.
 */
package com.brirarix.reader.ui.home

import ad.AdReporter
import analytics.EventTracker
import logging.Logger
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import channel.ChannelConfig
import com.brirarix.qushu.R
import com.brirarix.reader.KMApplication
import com.brirarix.reader.databinding.ActivityFragmentContainerBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.greenmode.GreenModePageFragment
import com.brirarix.reader.vip.VipFeedDialogFragment
import config.AppConfig
import event.EventData
import event.EventType
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vip.ui.VipManager
import pay.PayParams
import pay.PayScene
import storage.KvStore
import theme.isNightMode
import update.UpdateManager
import update.UpdateType
import util.FragmentReplacer
import util.setStatusBarStyle

class HomeContainerActivity : BaseActivity(R.layout.activity_fragment_container) {
    /**
     * Holds the last dialog added by showVipBuyDialogIfNeed and stays null if none was shown.
     */
    var vipFeedDialog: VipFeedDialogFragment? = null

    /**
     * Binds to the first child of the content view, so it must not be read before the layout is
     * set; only switchPage reads it, and it does so on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFragmentContainerBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }

    private val viewModel: HomeViewModel by viewModels()

    /**
     * From any other tab the first back press selects the shelf. Only a press while
     * isShelfSelected is true finishes the activity, and a null value counts as not selected.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isShelfSelected.value == true) {
                finish()
            } else {
                viewModel.selectShelf()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this activity as owner, so the callback is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        window.setStatusBarStyle(
            color = ContextCompat.getColor(this, R.color.neutral2_daynight),
            dark = !isNightMode(resources)
        )

        val isGreen = KvStore.mmkv.getBoolean("green_mode", false)
        switchPage(isGreen)

        if ("".toBoolean()) {
            AdReporter.report("VIDEOHEAR")
        }

        // 协议确认时
        // 安装超过24小时
        // 距离上次请求>48小时
        val mmkv = KvStore.mmkv
        // Runs only while READ_PHONE_STATE is not granted and privacy version 1 is confirmed. The
        // install must be at least 24 h old (86,400,000 ms); a missing install time defaults to
        // now and fails this check. The last request must be at least 48 h old; a missing value
        // counts as 0 and passes. When all of these hold, the current time is stored.
        if (ContextCompat.checkSelfPermission(
                KMApplication.instance(), Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (mmkv.getInt("privacy_confirm_version", 0) == 1) {
                val curTimeMillis = System.currentTimeMillis()
                if (curTimeMillis - mmkv.getLong(
                        "first_install_time", curTimeMillis
                    ) >= 24 * 60 * 60 * 1000L && curTimeMillis - mmkv.getLong(
                        "last_req_phone_state", 0L
                    ) >= 48 * 60 * 60 * 1000L && !isDestroyed && !isFinishing
                ) {
                    mmkv.putLong("last_req_phone_state", curTimeMillis)
                }
            }
        }

        EventTracker.track(
            EventData(
                eventType = EventType.EVENT,
                action = "home_screen"
            )
        )

        // Handles a launch that came by a deep link; later links arrive through onNewIntent.
        handleDeeplink(intent)

        // A null savedInstanceState means a fresh start, so the VIP dialog is not offered again
        // after the activity is recreated; channels containing "baidu" never get it.
        if (savedInstanceState == null && AppConfig.IS_CHARGEABLE) {
            if (!ChannelConfig.CHANNEL.contains("baidu")) {
                val payParams = PayParams("", PayScene.HOME_POPUP, null, null)
                showVipBuyDialogIfNeed(payParams)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Read the saved mode again.
        val isGreen = KvStore.mmkv.getBoolean("green_mode", false)
        switchPage(isGreen)
        handleDeeplink(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so an update prompt can reappear each time the activity comes to
        // the foreground; it is forced only for UpdateType.FORCE.
        val type = UpdateManager.getUpdateType()
        if (type != UpdateType.NONE) {
            UpdateManager.showUpdate(
                this@HomeContainerActivity, type == UpdateType.FORCE
            )
        }
    }

    /**
     * Shows the green-mode page or the regular tab host in the container.
     */
    private fun switchPage(isGreen: Boolean) {
        // The other mode's page is looked up by its class-name tag and removed only when the
        // container holds no fragment; after that, replace always puts the chosen page in the
        // container.
        val fragmentReplacer = FragmentReplacer(supportFragmentManager)
        if (!fragmentReplacer.containsFragment(binding.fragmentContainer.id)) {
            // Remove the page of the other mode.
            val previousTag =
                (if (isGreen) HomeTabHostFragment::class.java else GreenModePageFragment::class.java).name
            // Lookup or commit errors are printed and ignored, so the replace below still runs.
            try {
                val manager = fragmentReplacer.fragmentManager
                val fragment = manager.findFragmentByTag(previousTag)
                if (fragment != null) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        fragmentReplacer.replace(
            FragmentReplacer.Options(binding.fragmentContainer.id).apply {
                this.classLoader = this@HomeContainerActivity.classLoader
                this.fragmentClass = if (isGreen) GreenModePageFragment::class.java else HomeTabHostFragment::class.java
            }
        )
    }

    object Launcher {

        /**
         * The bundle is assigned even when null, which clears any earlier options. NEW_TASK allows
         * starting from a non-activity context, and CLEAR_TOP finishes activities above an
         * existing instance.
         */
        fun start(context: Context, optionsBundle: Bundle?) {
            // Handed to the tab host before the activity starts.
            HomeTabHostFragment.launchOptions.bundle = optionsBundle
            val intent = Intent(context, HomeContainerActivity::class.java).apply {
                putExtra(BaseActivity.INTENT_ANIMATION_TYPE, 6)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            context.startActivity(intent)
        }
    }

    private fun handleDeeplink(intent: Intent) {
        // Intents without ACTION_VIEW or without data are ignored.
        if (intent.action != Intent.ACTION_VIEW) return
        if (intent.data != null) {
            lifecycleScope.launch {
                // The tab change runs 500 ms later in lifecycleScope, so it is cancelled if the
                // activity is destroyed first.
                delay(500L)
                val data = intent.data!!
                Logger.log("Home", "Init deeplink : $data")
                // A missing or unknown page value does nothing; for example, a link ending in
                // ?page=category calls selectCategory.
                when (data.getQueryParameter("page")) {
                    "library" -> {
                        viewModel.selectLibrary()
                    }
                    "category" -> {
                        viewModel.selectCategory()
                    }
                    "shelf" -> {
                        viewModel.selectShelf()
                    }
                    "me" -> {
                        HomeTabHostFragment.launchOptions.bundle = bundleOf(
                            "BUNDLE_URI" to Uri.Builder().scheme("brirarix").encodedAuthority(
                                "mine"
                            ).build()
                        )
                        viewModel.showTabHost()
                        viewModel.isShelfSelected.postValue(false)
                    }
                    "welfare" -> {
                        viewModel.selectWelfare()
                    }
                }
            }
        }
    }


    /**
     * Suspends on fetchIfPrivacyConfirmed first. The dialog is added only if both
     * VipManager.isVipUser and the fetched info say the user is not VIP and the info has a product
     * list or a single product; null info shows nothing.
     */
    fun showVipBuyDialogIfNeed(c: PayParams) {
        lifecycleScope.launch {
            VipManager.fetchIfPrivacyConfirmed()
            val info = VipManager.vipInfoState.value
            if (!VipManager.isVipUser() && info != null && !info.isVip &&
                (info.productList.isNotEmpty() || info.product != null)
            ) {
                vipFeedDialog = VipFeedDialogFragment(info, c)
                // commitAllowingStateLoss is used because the coroutine can resume after the
                // activity has saved its state.
                supportFragmentManager.beginTransaction().add(vipFeedDialog!!, "dialog")
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
