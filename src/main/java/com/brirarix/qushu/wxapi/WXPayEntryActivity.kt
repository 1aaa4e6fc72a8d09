package com.brirarix.qushu.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import eventbus.EventBus
import toast.ToastUtil

/**
 * Where WeChat answers a pay request: the checkout gets the pay result (paid only for WeChat's OK);
 * any other answer shows WeChat's reason.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
        EventBus.Pay.result.tryEmit(paid)
        if (!paid) ToastUtil.show(resp.errStr)
    }
}
