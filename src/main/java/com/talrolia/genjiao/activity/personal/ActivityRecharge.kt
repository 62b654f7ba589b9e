/*
 * Lets the user enter an amount and pay it through WeChat Pay or Alipay. Tapping btnOk checks that
 * the amount field is not empty and opens SelectedPayDialog. The choice in that dialog sends the
 * amount to wxPay or aliPay, which POST it with the user's token. On status "ok", each hands the
 * server's payment data to its payment SDK on a background thread. The Alipay result comes back
 * through handler as a 3000 message, while studentEventBus reacts to an EventBus event with action
 * 6000, which it can receive because initWidgets calls registerEventBus. Both success paths
 * broadcast EventBusModel(2000, ""), set result code 2000 and close the screen.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.dialog.SelectedPayDialog
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pay.RechargeAlipayRequest
import com.talrolia.genjiao.http.pay.RechargeAlipayResult
import com.talrolia.genjiao.http.pay.RechargeWxPayRequest
import com.talrolia.genjiao.http.pay.RechargeWxPayResult
import com.talrolia.genjiao.http.pay.WxpayModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.victor.ext.toast

/**
 *  * 设置-充值
 *
 */
class ActivityRecharge : HeadBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_recharge
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("充值")
        registerEventBus()
    }

    override fun setListener() {
        super.setListener()

        // The array is spread into click's vararg parameter, so any new clickable view on this
        // screen must be added here to reach onWidgetsClick.
        val view = arrayOf<View>(
            btnOk,
        )
        click(*view)

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {

            R.id.btnOk -> {
                // Only an exactly empty string is rejected here, so whitespace or non-numeric text
                // is sent to the server as typed.
                if (etAmount.text.toString() == "") {
                    toast("请输入充值金额")
                    return
                }

                // The callback receives the dialog's choice: 1 starts WeChat Pay, 2 starts Alipay,
                // and any other value does nothing.
                val dialog1 = SelectedPayDialog(this@ActivityRecharge){
                    when(it){
                        1 -> {
                            wxPay(etAmount.text.toString())
                        }
                        2 -> {
                            aliPay(etAmount.text.toString())
                        }
                    }
                }
                dialog1.show()
                dialog1.setAmount(etAmount.text.toString())
            }

            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 微信支付
     */
    fun wxAuthTask(data:WxpayModel?){

        // The API object is created without an app id and then registered with the appid from the
        // server response; data!! throws if that response carried no data.
        var msgApi = WXAPIFactory.createWXAPI(this@ActivityRecharge, null)
        msgApi.registerApp(data!!.appid)

        val authRunnable = Runnable {

            // Every PayReq field except packageValue is copied from the server's WxpayModel, while
            // packageValue is the fixed "Sign=WXPay" that WeChat Pay's app request format uses.
            var req = PayReq()
            req.appId = data!!.appid
            req.partnerId = data!!.partnerid
            req.prepayId = data!!.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = data!!.noncestr
            req.timeStamp = data!!.timestamp
            req.sign = data!!.sign
            msgApi.sendReq(req)
        }
        Thread(authRunnable).start()
    }
    fun wxPay(data: String) {

        val request = RechargeWxPayRequest()
        request.token= getToken()
        request.money= data
        http {
            url = ServiceUrl.rechargeWxPayUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                // The server's msg is toasted for every response whatever its status, and only
                // status "ok" goes on to the WeChat payment step.
                val data = Gson().fromJson(it, RechargeWxPayResult::class.java)
                toast(data.msg)

                if (data.status == "ok") {
                    wxAuthTask(data.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where toast and finish are called;
     * events with any action other than 6000 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        if(msg.action == 6000){
            toast("充值成功")
            // Same three steps as the Alipay success branch in handler: broadcast action 2000 with
            // empty text, return result code 2000 to the caller, then close.
            EventBus.getDefault().post(EventBusModel(2000, ""))
            this@ActivityRecharge.setResult(2000)
            finish()
        }
    }

    // 支付宝
    var handler: Handler = object : Handler() {
        @SuppressWarnings("unused")
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only what == 3000, the code alpayAuthTask puts on its message, is handled; any other
            // message falls through and is dropped.
            when (msg.what) {
                // 支付宝支付结果
                3000 -> {
                    // msg.obj is the Map returned by payV2, cast without a check, and AuthResult
                    // reads resultStatus from it.
                    val payResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("充值成功")
                        EventBus.getDefault().post(EventBusModel(2000, ""))
                        this@ActivityRecharge.setResult(2000)
                        finish()
                    } else {
                        toast("支付宝支付失败")
                    }
                }
                else -> {
                }
            }
        }
    }
    /**
     * 支付宝支付
     */
    fun alpayAuthTask(orderInfo:String){

        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result is
        // passed back through handler so the toast and finish run on handler's thread rather than
        // this one.
        val authRunnable = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(this@ActivityRecharge)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.what = 3000
            msg.obj = result
            handler.sendMessage(msg)
        }

        Thread(authRunnable).start()
    }
    fun aliPay(data: String) {
        val request = RechargeAlipayRequest()
        request.token= getToken()
        request.money= data
        http {
            url = ServiceUrl.rechargeAlipayUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                // Parsed like the WeChat response, but here data.data is the order string that
                // goes unchanged into payV2.
                val data = Gson().fromJson(it, RechargeAlipayResult::class.java)
                toast(data.msg)

                if (data.status == "ok") {
                    alpayAuthTask(data.data)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }


    fun skinActivity(position: Int) {
        val intent = Intent(this@ActivityRecharge, ActivityRecharge::class.java)
        startActivityForResult(intent, -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads only when a child screen started with request code 1000 returns 2000, the same
        // result code this screen sets on a successful payment.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {

    }
}
