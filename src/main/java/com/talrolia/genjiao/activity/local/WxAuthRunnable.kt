/*
 * When run, builds a WeChat PayReq from the fields of the WxpayModel and sends it through the
 * IWXAPI held in the Ref.
 */
package com.talrolia.genjiao.activity.local

import com.talrolia.genjiao.http.pay.WxpayModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI

import kotlin.jvm.internal.Ref

class WxAuthRunnable(private val data: WxpayModel?, private val iwxapi: Ref.ObjectRef<IWXAPI>) : Runnable {
    override fun run() {
        val req = PayReq()
        // data must be non-null by the time run is called, and each model field is copied into the
        // request as is.
        req.appId = data!!.appid
        req.partnerId = data!!.partnerid
        req.prepayId = data!!.prepayid
        req.packageValue = "Sign=WXPay"
        req.nonceStr = data!!.noncestr
        req.timeStamp = data!!.timestamp
        req.sign = data!!.sign
        // The API is taken from the Ref at run time, so it must be set before this runs.
        iwxapi.element.sendReq(req)
    }
}
