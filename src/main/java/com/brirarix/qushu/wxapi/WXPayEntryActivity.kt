/*
 * Reuses the parent's onCreate, so the intent is handled and the screen closes. The answer becomes
 * a paid flag, emitted with tryEmit because onResp is not a coroutine.
 */
package com.brirarix.qushu.wxapi

import com.tencent.mm.opensdk.modelbase.BaseResp
import eventbus.EventBus
import toast.ToastUtil

/**
 * Where WeChat answers a pay request: the checkout gets the pay result (paid only for WeChat's OK);
 * any other answer shows WeChat's reason.
 */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp) {
        val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
        EventBus.Pay.result.tryEmit(paid)
        if (!paid) ToastUtil.show(resp.errStr)
    }
}
