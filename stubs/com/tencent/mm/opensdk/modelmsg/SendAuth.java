// Stands in for the WeChat OpenSDK's sign-in request (see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class SendAuth {
    private SendAuth() {
    }

    /** Asks WeChat to authorise [scope]; WeChat echoes [state] back. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
