// Stands in for the WeChat OpenSDK (sign-in and pay through the WeChat app): see WXAPIFactory.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands [req] to WeChat; false when it cannot be sent. */
    boolean sendReq(BaseReq req);
}
