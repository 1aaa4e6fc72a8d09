// Stands in for the WeChat OpenSDK's entry. No WeChat app is present: isWXAppInstalled() answers
// false unless a test sets installed; a request sent then is only kept in sentRequests, so no
// answer (no sign-in, no payment) ever comes back.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {
    /** Whether the WeChat app counts as installed; only tests set it. */
    public static volatile boolean installed = false;

    /** The requests sent while installed, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<>();

    private WXAPIFactory() {
    }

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
                return true;
            }
        };
    }
}
