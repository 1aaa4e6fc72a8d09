/*
 * Treats anything but a BaseResp with ERR_OK as a refusal and passes errStr to the toast, or null
 * when resp is not a BaseResp. It finishes the activity in every case.
 */
package authobserver

import android.app.Activity
import com.tencent.mm.opensdk.modelbase.BaseResp
import toast.ToastUtil

/**
 * The WeChat sign-in answer a withdrawal page waits for: the page closes, showing WeChat's
 * reason when it did not grant the sign-in.
 */
class WechatAuthObserver(private val activity: Activity) : (Any?) -> Unit {
    override fun invoke(resp: Any?) {
        val answer = resp as? BaseResp
        if (answer?.errCode != BaseResp.ErrCode.ERR_OK) ToastUtil.show(answer?.errStr)
        activity.finish()
    }
}
