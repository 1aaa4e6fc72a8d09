/*
 * A content-less activity that WeChat launches. onCreate hands the launching intent to the WeChat
 * API, which dispatches it to onReq or onResp, and then the screen closes. The pay subclass reuses
 * onCreate and replaces only onResp.
 */
package com.brirarix.qushu.wxapi

import android.app.Activity
import android.os.Bundle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.AppEvent

/** Where WeChat answers a sign-in request: the answer is posted as [AppEvent.WechatAuth]. */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)
        // finish takes effect after onCreate returns, so the screen never stays visible.
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Posted untyped, so observers such as WechatAuthObserver receive the raw BaseResp.
        LiveEventBus.get<Any?>(AppEvent.WechatAuth.key).post(resp)
    }
}
