/*
 * Sets up the reading app's process when it starts. attachBaseContext records which process is
 * running and publishes the singleton, and onCreate then wires up networking, downloads,
 * preloading, activity tracking, the theme, and records of first install and version changes in
 * KvStore. Analytics, crash, push and ad SDK startup sit behind initIfPrivacyConfirmed and run
 * only once privacy_confirm_version is 1. Ad SDK startup always goes through handleInitAdSdk,
 * which either runs it on the main thread at once or queues message 10000 for MessageCallback.
 */
package com.brirarix.reader

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView

import androidx.appcompat.app.AppCompatDelegate

import account.AccountManager

import ads.AdSdkManager

import api.ApiProvider

import appinfo.AppInfo
import appinfo.AppInfoLoader

import appstate.AppStateMonitor

import boot.BootFlags
import boot.CrashCallback
import boot.MessageCallback

import com.brirarix.network.base.BaseHttpApiService
import com.brirarix.network.download.DownloadManager
import com.brirarix.network.download.EmptyEventListenerFactory
import com.taobao.tao.log.TLogInitializer
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.umcrash.UMCrash

import coroutine.AppScope

import display.DisplaySetup

import ha.HaConfig
import ha.HaManager
import ha.HaPlugin

import kotlinx.coroutines.launch

import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

import pagetrack.PageTracker

import preload.Preloader

import report.ReportEvent

import storage.KvStore

import theme.ThemeMode
import theme.ThemeSettings

import tracker.ActivityTracker

import update.UpdateService

class KMApplication : Application() {

    companion object {
        /**
         * Lateinit, so instance() throws until attachBaseContext assigns it.
         */
        lateinit var application: KMApplication

        /**
         * True only when the resolved process name equals "com.brirarix.qushu", and false in other
         * processes or when the name stays "UNKNOWN".
         */
        var isMainProcess = false
            private set

        var processName: String? = null
            private set

        /**
         * Read from SystemClock.uptimeMillis, which leaves out deep sleep, when the class is first
         * initialized.
         */
        val startTime = SystemClock.uptimeMillis()

        fun instance(): KMApplication {
            return application
        }
    }


    /**
     * Bound to the main looper, so delayed message 10000 is handled on the main thread by
     * MessageCallback.
     */
    private val handler = Handler(Looper.getMainLooper(), MessageCallback())

    fun handleInitAdSdk(delayMillis: Long, where: String) {
        AdSdkManager.logInit("handleInitAdSdk:where:${where},delayMillis:$delayMillis")
        // A zero or negative delay runs the init now and drops any delayed 10000 message still
        // pending, so a queued init does not fire again later. Off the main thread the init is
        // posted, so it still runs on the main looper.
        if (delayMillis <= 0) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                handler.removeMessages(10000)
                AdSdkManager.init(instance(), where)
            } else {
                handler.removeMessages(10000)
                handler.post { AdSdkManager.init(instance(), where) }
            }
            return
        }
        // A positive delay leaves earlier pending messages in place, so two calls with, say, 500
        // ms queue two messages, each carrying its own where label.
        val message = handler.obtainMessage()
        message.what = 10000
        message.obj = where
        handler.sendMessageDelayed(message, delayMillis)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        base.apply {
            // Since processName is static, the ActivityManager lookup runs at most once per
            // process.
            if (processName == null) {
                val pid = android.os.Process.myPid()
                val manager =
                    getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                var name = "UNKNOWN"
                for (appProcess in manager.runningAppProcesses) {
                    if (appProcess.pid == pid) {
                        name = appProcess.processName
                        break
                    }
                }
                processName = name
                isMainProcess = "com.brirarix.qushu" == processName
            }



            if (isMainProcess) {
                Log.d("Application", "---------------应用启动了-----------")
            }
            // Assigned before onCreate, so instance() works for anything reached during early
            // startup.
            application = this@KMApplication
        }
    }



    override fun onCreate() {
        super.onCreate()
        // From API 28, WebView needs a separate data directory for each process, so non-default
        // processes get their process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                // 设置WebView的数据目录后缀
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // Nothing in onCreate checks isMainProcess, so these services start in every process of
        // the app.
        BaseHttpApiService.init(ApiProvider(this))

        DownloadManager.init(UpdateService, EmptyEventListenerFactory())

        Preloader.start()

        registerActivityLifecycleCallbacks(
            ActivityTracker
        )

        //设置深色模式
        if (ThemeSettings.mode == ThemeMode.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        AppInfoLoader.loadIfNeeded()

        KvStore.mmkv.apply {
            if (getString("first_version_name", "").isNullOrEmpty()) {
                putString(
                    "first_version_name",
                    "1.0.5.7"
                )
                putInt(
                    "first_version_code",
                    57
                )
                putLong(
                    "first_install_time",
                    System.currentTimeMillis()
                )
                putString(
                    "first_install_channel",
                    AppInfo.channel
                )
            }
        }


        DisplaySetup.init()

        AppInfo.init(this)

        //友盟预初始化
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppInfo.channel)

        // compareAndSet lets only the first caller register the state monitor and page tracker.
        // AppStateMonitor is created lazily under its class lock, so only one instance exists.
        if (HaManager.getInstance().started.compareAndSet(false, true)) {
            val monitor = synchronized(AppStateMonitor::class.java) {
                if (AppStateMonitor.instance == null) {
                    AppStateMonitor.instance = AppStateMonitor()
                }
                AppStateMonitor.instance
            }
            registerActivityLifecycleCallbacks(monitor)
            registerActivityLifecycleCallbacks(PageTracker())
        }
        // Nothing here runs until privacy has been confirmed, and the method is public so it can
        // be called again afterwards.
        initIfPrivacyConfirmed()
        val lastVersion = KvStore.mmkv.getString("last_version", "") ?: ""
        //版本迭代上报
        if ("1.0.5.7" != lastVersion) {
            ReportEvent.send(
                ReportEvent(
                    eventId = "version_change",
                    params = mapOf(
                        Pair("last_ver", lastVersion),
                        Pair("cur_ver", "1.0.5.7")
                    ))
            )
            KvStore.mmkv.putString(
                "last_version",
                "1.0.5.7"
            )
        }
    }

    fun initIfPrivacyConfirmed() {
        // Any value other than exactly 1, including the default 0, skips every SDK below.
        if (KvStore.mmkv.getInt("privacy_confirm_version", 0) == 1) {
            if (BootFlags.haEnabled) {
                // The plugins are added before start(it), so they are in place when HaManager
                // starts with this config.
                HaConfig().apply {
                    application = this@KMApplication
                    context = applicationContext
                    appKey = "YOUR_HA_APP_KEY"
                    appSecret = "YOUR_HA_APP_SECRET"
                    appVersion = "1.0.5.7"
                    isAliyunos = false
                    channel = AppInfo.channel
                    userNick = AccountManager.getInstance().getUserId()
                    rsaPublicKey =
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCRx/yK7eeowUnWQENVyyo9AeKQsEj89OlHKapaTsIhLEZNSeYHMEfJgnKYLlQU1SXuP6b5v+/XoxKHgByFZUJ8SDLJ+1CLiasI860N41ZMG3r2zAMSJ79S6OCnvnxOpeMXtTTE0zhQ+erYiW8yIjX15Iu/uuxiH6RiD2cf4Cco3QIDAQAB"
                }.also {
                    HaManager.getInstance().addPlugin(HaPlugin.apm)
                    HaManager.getInstance().addPlugin(HaPlugin.tlog)
                    HaManager.getInstance().addPlugin(HaPlugin.networkmonitor)
                    HaManager.getInstance().start(it)
                }
                // Debug mode turns on only for channels whose name contains "default".
                TLogInitializer.getInstance().setDebugMode(AppInfo.channel.contains("default"))
                TLogInitializer.getInstance().updateLogLevel("VERBOSE")
            }
            // SDK setup runs inside AppScope instead of inline in the method.
            AppScope.launch {
                val channel = AppInfo.channel
                val application = this@KMApplication
                UMConfigure.init(application, "YOUR_UMENG_APP_KEY", channel, 1, "YOUR_UMENG_MESSAGE_SECRET")
                UMConfigure.setLogEnabled(false)
                UMCrash.registerUMCrashCallback(CrashCallback())
                PushAgent.getInstance(application).register(object : UPushRegisterCallback {
                    override fun onSuccess(deviceToken: String?) {
                    }

                    override fun onFailure(errCode: String?, errDesc: String?) {
                    }
                })
                MiPushRegistar.register(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY", false)
                HuaWeiRegister.register(application)
                VivoRegister.register(application)
                HonorRegister.register(application)
                OppoRegister.register(application, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET")
                // Privacy is checked again inside the coroutine. On API 28+, AppInfo.init runs
                // once more when the OAID callback fires, in addition to the unconditional call
                // below.
                if (KvStore.mmkv.getInt("privacy_confirm_version", 0) == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    UMConfigure.getOaid(application) { AppInfo.init(application) }
                }
                AppInfo.init(application)
            }
            // If an OAID is already known on API 28+, the ad SDK starts immediately, an empty one
            // delays it by 500 ms, and below API 28 no OAID is needed, so it starts at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val oaid = AppInfo.getOaid()
                if (!TextUtils.isEmpty(oaid)) {
                    handleInitAdSdk(0L, "已有oaid:$oaid,初始化")
                } else {
                    handleInitAdSdk(500L, "延时500毫秒,初始化")
                }
            } else {
                handleInitAdSdk(0L, "无需oaid,初始化")
            }
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }
}
