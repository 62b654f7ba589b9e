/*
 * Builds a WeChat PayReq from the server's WxpayModel and sends it through the IWXAPI held in the
 * shared ref.
 */
package com.talrolia.genjiao.activity.shop

import com.talrolia.genjiao.http.pay.WxpayModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlin.jvm.internal.Ref

class WxAuthRunnable(private val data: WxpayModel?, private val iwxapi: Ref.ObjectRef<IWXAPI?>): Runnable {
    override fun run() {
        val req = PayReq()
        // Data must be non-null here. The !! also smart-casts data for the lines below.
        req.appId = data!!.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        // This is a fixed value; it is not taken from the server data.
        req.packageValue = "Sign=WXPay"
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.sign = data.sign

        // The ref must hold an IWXAPI by the time run executes, or the !! throws.
        iwxapi.element!!.sendReq(req)
    }
}
