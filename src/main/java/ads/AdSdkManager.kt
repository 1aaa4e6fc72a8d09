/*
 * Configures and starts the ad SDK. init loads per-network app ids saved in MMKV, falling back to
 * the current field values, and pushes them, device and account identifiers and app info into
 * KMAdConfig before applying ad-source exclusions. Then, once per process, it registers event-bus
 * observers, starts KMAdSdk and may request fresh app ids. saveAppId writes a new id under a given
 * key, which init reads back when it is one of its KEY_ADS_APP_ID keys. AdSdkLogger and logInit
 * route SDK and init logs to TLog in debug builds and android Log otherwise.
 */
package ads

import account.AccountManager
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brirarix.ad.sdk.ILogger
import com.brirarix.ad.sdk.KMAdConfig
import com.brirarix.ad.sdk.KMAdSdk
import com.brirarix.network.download.EmptyEventListenerFactory
import com.brirarix.reader.KMApplication
import com.taobao.tao.log.TLog
import config.AppConfig
import device.DeviceInfo
import kv.KvKey
import kv.KvStore
import logging.Logger
import reading.ReadTimeRecorder

object AdSdkManager {
    /**
     * Set once KMAdSdk.init has been called; guards against starting the SDK and registering
     * observers more than once per process.
     */
    var adInitialized = false

    var gdtAppId: String = ""
    var csjAppId: String = ""
    var ksAppId: String = ""
    var bdAppId: String = ""
    var hlAppId: String = ""
    var flAppId: String = ""
    var kyAppId: String = ""

    var adReady = false
    /**
     * SystemClock.uptimeMillis value of the last app-id fetch; 0 until the first fetch.
     */
    var lastFetchTime: Long = 0

    /**
     * MMKV returning null or "" both give fallback, so a missing stored id keeps whatever the
     * field already holds rather than clearing it.
     */
    fun readStoredString(key: KvKey, fallback: String): String {
        val value = KvStore.mmkv.getString(key.key, "")
        return if (value.isNullOrEmpty()) fallback else value
    }

    fun init(application: KMApplication, where: String) {
        if (!AppConfig.IS_INIT_AD) {
            return
        }

        gdtAppId = readStoredString(KvKey.KEY_ADS_APP_ID_GDT, gdtAppId)
        csjAppId = readStoredString(KvKey.KEY_ADS_APP_ID_CSJ, csjAppId)
        ksAppId = readStoredString(KvKey.KEY_ADS_APP_ID_KS, ksAppId)
        bdAppId = readStoredString(KvKey.KEY_ADS_APP_ID_BD, bdAppId)
        hlAppId = readStoredString(KvKey.KEY_ADS_APP_ID_HL, hlAppId)
        flAppId = readStoredString(KvKey.KEY_ADS_APP_ID_FL, flAppId)
        kyAppId = readStoredString(KvKey.KEY_ADS_APP_ID_KY, kyAppId)

        if (!TextUtils.isEmpty("")) {
            KMAdConfig.setApp_id("")
        } else {
            logInit("APP_ID_KM:null")
        }

        if (!TextUtils.isEmpty("YOUR_WX_APP_ID")) {
            KMAdConfig.setAppIdWX("YOUR_WX_APP_ID")
        } else {
            logInit("APP_ID_WX:null")
        }

        // Each network's id is set only when non-empty; an empty id is only logged, leaving that
        // network's KMAdConfig value untouched.
        if (!TextUtils.isEmpty(gdtAppId)) {
            KMAdConfig.setAppIdGDT(gdtAppId)
        } else {
            logInit("APP_ID_GDT:null")
        }
        if (!TextUtils.isEmpty(csjAppId)) {
            KMAdConfig.setAppIdCSJ(csjAppId)
        } else {
            logInit("APP_ID_CSJ:null")
        }
        if (!TextUtils.isEmpty(ksAppId)) {
            KMAdConfig.setAppIdKS(ksAppId)
        } else {
            logInit("APP_ID_KS:null")
        }
        if (!TextUtils.isEmpty(bdAppId)) {
            KMAdConfig.setAppIdBD(bdAppId)
        } else {
            logInit("APP_ID_BD:null")
        }
        if (!TextUtils.isEmpty(hlAppId)) {
            KMAdConfig.setAppIdHL(hlAppId)
        } else {
            logInit("APP_ID_HL:null")
        }
        if (!TextUtils.isEmpty(flAppId)) {
            KMAdConfig.setAppIdFL(flAppId)
        } else {
            logInit("APP_ID_FL:null")
        }
        if (!TextUtils.isEmpty(kyAppId)) {
            KMAdConfig.setAppIdKY(kyAppId)
        } else {
            logInit("APP_ID_KY:null")
        }

        // These identifiers are re-read and re-applied on every init call, before the
        // adInitialized check, so a repeat call refreshes KMAdConfig with current values.
        val channelId = DeviceInfo.channel
        val udid = DeviceInfo.udid()
        val userId = AccountManager.getInstance().userId()
        val imei = DeviceInfo.imei()
        val oaid = DeviceInfo.oaid()
        val androidId = DeviceInfo.androidId()

        KMAdConfig.setLogger(AdSdkLogger)
        KMAdConfig.setEventTracker(AdLog.tracker)
        KMAdConfig.setDebug(false)
        KMAdConfig.setAgree_privacy(true)
        KMAdConfig.setApp_pkg("com.brirarix.qushu")
        KMAdConfig.setApp_ver("57")
        KMAdConfig.setApp_ver_name("1.0.5.7")
        KMAdConfig.setApi_ver(AppConfig.apiVersion.toString())
        KMAdConfig.setChannel_id(channelId)
        KMAdConfig.setUdid(udid)
        KMAdConfig.setUser_id(userId)
        KMAdConfig.setImei(imei)
        KMAdConfig.setOa_id(oaid)
        KMAdConfig.setAndroid_id(androidId)
        KMAdConfig.setDailyReadTime(ReadTimeRecorder.dailyReadTime)

        // On channels whose name contains "default", a stored test switch can take over source
        // selection: with KEY_TEST_IS_SUPPORT_SETTING true, every network whose own flag is false
        // or unset is marked unsupported, so with no flags set all seven are excluded. Otherwise
        // the same path as other channels is used.
        if (channelId.contains("default")) {
            val isTestOpenGdt = KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_SETTING", false)
            if (isTestOpenGdt) {
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_CSJ", false)) KMAdConfig.setUnSupportAdSource("CSJ")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_GDT", false)) KMAdConfig.setUnSupportAdSource("GDT")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_KS", false)) KMAdConfig.setUnSupportAdSource("KS")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_BD", false)) KMAdConfig.setUnSupportAdSource("BD")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_HL", false)) KMAdConfig.setUnSupportAdSource("HL")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_FL", false)) KMAdConfig.setUnSupportAdSource("FL")
                if (!KvStore.mmkv.getBoolean("KEY_TEST_IS_SUPPORT_KY", false)) KMAdConfig.setUnSupportAdSource("KY")
            } else {
                applyUnsupportedAdSources()
            }
        } else {
            applyUnsupportedAdSources()
        }

        // Built and logged on every call, including repeat calls that return right after.
        val initLog =
            StringBuilder(where).append(":isInit:").append(adInitialized)
                .append(",channelId:").append(channelId)
                .append(",udid:").append(udid)
                .append(",userId:").append(userId)
                .append(",imei:").append(imei)
                .append(",oaid:").append(oaid)
                .append(",androidId:").append(androidId)
                .toString()
        logInit(initLog)

        // Everything below runs once per process, while the configuration above is reapplied on
        // each call.
        if (adInitialized) {
            return
        }

        // observeForever has no lifecycle owner, so these observers stay registered for the life
        // of the process.
        LiveEventBus.get<Any?>("read_time_update").observeForever(AdEventObserver(0))
        LiveEventBus.get<Any?>("account_changed").observeForever(AccountChangeObserver())
        KMAdSdk.init(application, AdSdkInitListener())
        adInitialized = true

        val bootTime = SystemClock.uptimeMillis()
        // Throttles app-id fetches to one per 600000 ms of uptime. Because lastFetchTime starts at
        // 0 and this block runs once, a fetch happens only if the device has been up longer than
        // that: at uptime 300000 ms, 300000 - 0 is not above 600000, so nothing is fetched.
        if (adInitialized && bootTime - lastFetchTime > 600000L) {
            lastFetchTime = bootTime
            KMAdSdk.fetchAdsAppIds(EmptyEventListenerFactory())
        }
    }

    /**
     * Passes SDK log calls to TLog in debug builds and android Log otherwise; a null msg becomes
     * "" for android Log. Variants taking a Throwable pass tag as TLog's first argument, while the
     * others pass "AD_SDK" first and tag second.
     */
    object AdSdkLogger : ILogger {
        override fun d(tag: String?, msg: String?) {
            if (AppConfig.isDebug) {
                TLog.logd("AD_SDK", tag, msg)
            } else {
                Log.d(tag, msg.orEmpty())
            }
        }

        override fun e(tag: String?, msg: String?, tr: Throwable?) {
            if (AppConfig.isDebug) {
                TLog.loge(tag, msg, tr)
            } else {
                Log.e(tag, msg.orEmpty(), tr)
            }
        }

        override fun e(tag: String?, msg: String?) {
            if (AppConfig.isDebug) {
                TLog.loge("AD_SDK", tag, msg)
            } else {
                Log.e(tag, msg.orEmpty())
            }
        }

        override fun i(tag: String?, msg: String?) {
            if (AppConfig.isDebug) {
                TLog.logi("AD_SDK", tag, msg)
            } else {
                Log.i(tag, msg.orEmpty())
            }
        }

        override fun w(tag: String?, msg: String?, tr: Throwable?) {
            if (AppConfig.isDebug) {
                TLog.logw(tag, msg, tr)
            } else {
                Log.w(tag, msg.orEmpty(), tr)
            }
        }

        override fun w(tag: String?, msg: String?) {
            if (AppConfig.isDebug) {
                TLog.logw("AD_SDK", tag, msg)
            } else {
                Log.w(tag, msg.orEmpty())
            }
        }

        override fun v(tag: String?, msg: String?) {
            if (AppConfig.isDebug) {
                TLog.logv("AD_SDK", tag, msg)
            } else {
                Log.v(tag, msg.orEmpty())
            }
        }
    }

    /**
     * Same tag and routing as AdSdkInitListener.logInit, including the AdLog.logBiz copy.
     */
    fun logInit(msg: String) {
        val tag = "KMLogAd_初始化"
        if (AppConfig.isDebug) {
            TLog.logi("AD", tag, msg)
        } else {
            Log.i(tag, msg)
        }
        AdLog.logBiz(tag, msg, null)
    }

    fun applyUnsupportedAdSources() {
        if (TextUtils.isEmpty("")) {
            return
        }
        "".split(",").forEach {
            KMAdConfig.setUnSupportAdSource(it)
        }
    }

    /**
     * 保存appid，有变化时返回true
     */
    fun saveAppId(oldAppId: String?, newAppId: String?, key: KvKey): Boolean {
        Logger.d("KMLogAd", "Save AppIds : new=$newAppId | old=$oldAppId | key=$key")
        // A null or empty new id is neither stored nor reported as a change. Otherwise it is
        // written even when equal to the old one, and the result is plain string inequality, so an
        // old null with a new "123" returns true.
        if (newAppId.isNullOrEmpty()) {
            return false
        }
        KvStore.mmkv.putString(key.key, newAppId)
        return oldAppId != newAppId
    }
}
