// Stands in for the WeChat OpenSDK (sign-in and pay through the WeChat app): see WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;
import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands [req] to WeChat; false when it cannot be sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer that started an entry activity and gives it to [handler]'s onResp. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
