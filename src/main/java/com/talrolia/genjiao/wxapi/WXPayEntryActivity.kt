/*
 * Receives WeChat's payment result and posts it on the default EventBus: 6000 with 支付成功 when
 * WeChat reports ERR_OK, and 6001 with 支付失败 for any other pay result. The activity shows nothing
 * of its own.
 */
package com.talrolia.genjiao.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talrolia.common.base.EventBusModel
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat hands the result of a payment to this activity. It tells the pay screens through EventBus:
 * 6000 when paid, 6001 when not, then closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
        // The activity closes as soon as the intent has been handed over. The result arrives
        // through onResp during handleIntent.
        finish()
    }

    /**
     * When the running activity is reused, the new intent is stored and handled the same way, so
     * each payment still reaches onResp.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Responses other than a pay command are ignored. A cancelled or failed payment both
        // become 6001.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val paid = resp.errCode == BaseResp.ErrCode.ERR_OK
            EventBus.getDefault().post(EventBusModel(if (paid) 6000 else 6001, if (paid) "支付成功" else "支付失败"))
        }
    }
}
