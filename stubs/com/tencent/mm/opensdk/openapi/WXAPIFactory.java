// Stands in for the WeChat OpenSDK's entry. No WeChat app is present: isWXAppInstalled() answers
// false unless a test sets installed; a request sent then is kept in sentRequests and answered, as
// WeChat does, by starting the app's <package>.wxapi.WXEntryActivity (sign-in) or
// WXPayEntryActivity (pay): cancelled, as by a user backing out, unless a test sets nextAnswer.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    /** Whether the WeChat app counts as installed; only tests set it. */
    public static volatile boolean installed = false;

    /** The requests sent while installed, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    /** The errCode of the answer to the next request only; null: cancelled. Only tests set it. */
    public static volatile Integer nextAnswer = null;

    private WXAPIFactory() {
    }

    /**
     * appId is never used and registerApp only echoes installed; the real SDK binds the handle to
     * the app id it is given.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed) return false;
                synchronized (sentRequests) {
                    sentRequests.add(req);
                }
                Integer code = nextAnswer;
                nextAnswer = null;
                String entry = req instanceof PayReq ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
                context.startActivity(new Intent().setClassName(context, context.getPackageName() + entry)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("errCode", code != null ? code : BaseResp.ErrCode.ERR_USER_CANCEL)
                        .putExtra("errStr", code != null ? null : "用户取消"));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("errCode")) return false;
                // onResp gets a bare BaseResp carrying only errCode and errStr; the real SDK
                // passes a typed answer such as SendAuth.Resp.
                BaseResp resp = new BaseResp() {
                };
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.errStr = intent.getStringExtra("errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
