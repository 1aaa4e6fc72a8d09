/*
 * Receives the ad SDK's init result and logs the platform and app id, plus the error message on
 * failure, through logInit.
 */
package ads

import android.util.Log
import com.brirarix.ad.sdk.KMAdSdk
import com.taobao.tao.log.TLog
import config.AppConfig

class AdSdkInitListener : KMAdSdk.OnInitListener {
    override fun success(sdkId: String?, appId: String?) {
        logInit("初始化成功:平台:$sdkId,appId:$appId")
    }

    override fun fail(sdkId: String?, appId: String?, msg: String?) {
        logInit("初始化失败:平台:$sdkId,appId:$appId,msg:${msg}")
    }

    private fun logInit(msg: String) {
        val tag = "KMLogAd_初始化"
        // Debug builds log via TLog, release builds via android Log; both paths also send the
        // message to AdLog.logBiz.
        if (AppConfig.isDebug) {
            TLog.logi("AD", tag, msg)
        } else {
            Log.i(tag, msg)
        }
        AdLog.logBiz(tag, msg, null)
    }
}
