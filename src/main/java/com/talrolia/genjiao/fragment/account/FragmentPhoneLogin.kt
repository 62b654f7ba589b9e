/*
 * Drives a login screen with three routes to a signed-in state: phone number plus SMS code, Alipay
 * authorization and WeChat authorization. Each route builds a request object, posts its parameters
 * through the http DSL and parses the JSON reply with Gson. When the status is "ok", the returned
 * LoginEntity goes to skinActivity, which stores mid and token, posts an EventBus event and
 * finishes the host activity. The Alipay route takes two hops: a server call returns an auth
 * string, a background thread runs AuthTask on it, and the result comes back through handler
 * before the second server call. Requesting a code starts a per-second countdown whose
 * Subscription is kept in mSubscription, so that a successful login or view teardown can stop it.
 */
package com.talrolia.genjiao.fragment.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.alipay.sdk.app.AuthTask
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.http
import com.talrolia.common.utils.checkPhoneNum
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityBindingPhone
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.LoginEntity
import com.talrolia.genjiao.http.account.PhoneLoginRequest
import com.talrolia.genjiao.http.account.PhoneLoginResult
import com.talrolia.genjiao.http.account.WxLoginRequest
import com.talrolia.genjiao.http.account.WxLoginResult
import com.talrolia.genjiao.http.common.AliLoginRequest
import com.talrolia.genjiao.http.common.AliLoginResult
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult
import com.talrolia.common.http.HttpType
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import com.google.gson.Gson

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import pers.victor.ext.toast

class FragmentPhoneLogin:SrtBaseFragment() {

    override fun bindLayout(): Int =R.layout.fragment_phone_login

    override fun initWidgets() {

    }

    /**
     * Relies on view!!, so it has to run after the layout from bindLayout has been inflated, or it
     * throws.
     */
    override fun setListener() {
        click(view!!.findViewById<Button>(R.id.btnLogin))
        click(view!!.findViewById<Button>(R.id.btnSendCode))

        click(view!!.findViewById<ImageView>(R.id.ivAlpayLogin))
        click(view!!.findViewById<ImageView>(R.id.ivWxLogin))
    }

    /**
     * Routes each click by view id to one of the four flows; an exception escaping the chosen flow
     * is caught here and only printed, so the screen stays as it was.
     */
    override fun onWidgetsClick(v: View) {
        try {
            when(v.id){
                R.id.btnLogin->{login()}
                R.id.btnSendCode->{authCode()}

                R.id.ivAlpayLogin->{alpayLogin()}

                R.id.ivWxLogin->{wxLogin()}
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        try {
            super.loadData()
            loadingData()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun bindingDataToView(data: DataResult){

    }

    private fun loadingData(){

    }
    
    /**
     * 异步获取授权结果
     */
    fun getAuthResultFromAuthInfo(authInfo: String){
        // authV2 is a blocking call that waits for the Alipay flow to end, so it runs on a new
        // thread instead of the thread that handled the click.
        val authRunnable = Runnable {
            try {
                // 构造AuthTask 对象
                val alipay = AuthTask(mContext as Activity)
                // 调用授权接口，获取授权结果
                val result = alipay.authV2(authInfo, true)

                // The result must not touch views from this worker thread, so it is posted to
                // handler as msg.obj with what set to 3000.
                val msg = Message()
                msg.what = 3000
                msg.obj = result
                handler.sendMessage(msg)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }

        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this fragment; only what = 3000 is acted on, and other messages are ignored.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            try {
                when (msg!!.what) {

                    3000 -> run {
                        // The unchecked cast holds because getAuthResultFromAuthInfo is the only
                        // code here that sends 3000, and it always puts the raw authV2 result map
                        // in obj.
                        val authResult = AuthResult(msg.obj as Map<String, String>, true)
                        val resultStatus = authResult.getResultStatus()

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(resultStatus, "9000") &&
                                TextUtils.equals(authResult.getResultCode(), "200")) {
                            // This is the account package's AliLoginRequest, a different class
                            // from the common one used in alpayLogin. The auth code goes in as
                            // token and the Alipay open id as openkey; name and avatar are sent
                            // empty, sex is fixed at 1 and phonetype at 0.
                            val request=com.talrolia.genjiao.http.account.AliLoginRequest()
                            // If the auth code or open id is null, the !! throws, the catch below
                            // prints it, and no login request is sent.
                            request.token=authResult!!.authCode!!
                            request.openkey=authResult!!.alipayOpenId!!
                            request.nickname=""
                            request.headimg=""
                            request.sex=1
                            request.phonetype=0
                            http {
                                url=ServiceUrl.aliLoginUrl
                                httpType= HttpType.POST
                                body=request.parameters

                                success {
                                    val result=Gson().fromJson(it,com.talrolia.genjiao.http.account.AliLoginResult::class.java)
                                    toast(result.msg)

                                    if(result.status=="ok"){
                                        // Type 1 marks a third-party login, so skinActivity checks
                                        // for a bound phone number before finishing.
                                        skinActivity(result.data!!,1)
                                    }
                                }

                                fail {
                                    toast(msg = it.msg)
                                }
                            }
                        }
                        else {
                            toast("支付宝授权失败")
                        }
                    }
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 支付宝登录
     */
    fun alpayLogin(){
        try {
            // This is the first hop of the Alipay flow. It posts the stored token to alifLoginUrl
            // and expects data to be the auth info string that authV2 needs; a non-ok reply is
            // dropped with no toast.
            val request=AliLoginRequest()
            request.token= token
            http {
                url=ServiceUrl.alifLoginUrl
                httpType= HttpType.POST
                body=request.parameters

                success {
                    val result=Gson().fromJson(it,AliLoginResult::class.java)
                    if(result.status=="ok"){
                        getAuthResultFromAuthInfo(result.data)
                    }
                }

                fail {
                    toast(msg = it.msg)
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun wxLogin(){
        try {
            // Only proceeds when the WeChat app is installed; otherwise the method returns
            // silently. onStart, onError and onCancel have empty bodies, so only onComplete leads
            // to a request or a message.
            if(UMShareAPI.get(mContext).isInstall(mContext as Activity?,SHARE_MEDIA.WEIXIN)) {
                UMShareAPI.get(mContext).getPlatformInfo(mContext as Activity?, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA) {
                    }

                    override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
                        // Without an openid no login request is sent. A missing name or icon is
                        // sent empty.
                        if(map!=null&&map.containsKey("openid")){
                            val request=WxLoginRequest()
                            request.token= token
                            request.openid=map["openid"]!!
                            request.nickname=map["name"] ?: ""
                            request.headimg=map["iconurl"] ?: ""
                            // Any gender value other than exactly "男", including a missing key,
                            // maps to 2. phonetype is 1 here but 0 in the Alipay request.
                            request.sex=if(map["gender"] == "男") 1 else 2
                            request.phonetype=1

                            http {
                                url=ServiceUrl.wxLoginUrl
                                httpType=HttpType.POST
                                body=request.parameters

                                success {
                                    val result=Gson().fromJson(it,WxLoginResult::class.java)
                                    toast(result.msg)
                                    if(result.status=="ok"){
                                        // Type 1 here as well, so an account without a phone
                                        // number is sent to the binding screen.
                                        skinActivity(result.data!!,1)
                                    }
                                }

                                fail {
                                    toast(msg = it.msg)
                                }
                            }

                        }
                        else
                            toast("微信授权登录失败")
                    }

                    override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                    }

                    override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                    }
                })
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 登录
     */
    fun login(){
        try {
            // The checks run in order and stop at the first failure: empty number, number rejected
            // by checkPhoneNum, empty code, then a code shorter than 6 characters. For example, a
            // valid number with a 5-character code gets the last toast and no request is sent.
            if(""==view!!.findViewById<EditText>(R.id.etUsername).text.toString()) {
                toast("手机号不能为空")
                return
            }
            else if(!checkPhoneNum(view!!.findViewById<EditText>(R.id.etUsername).text.toString())){
                toast("请输入有效手机号")
                return
            }
            else if(""==view!!.findViewById<EditText>(R.id.etAuthcode).text.toString()){
                toast("密码不能为空")
                return
            }
            else if(view!!.findViewById<EditText>(R.id.etAuthcode).text.toString().length<6){
                toast("密码不能少于6位")
                return
            }

            val request=PhoneLoginRequest()
            request.phone=view!!.findViewById<EditText>(R.id.etUsername).text.toString()
            request.code=view!!.findViewById<EditText>(R.id.etAuthcode).text.toString()
            request.phonetype=1

            http {
                url=ServiceUrl.phoneLoginUrl
                httpType=HttpType.POST
                body=request.parameters

                success {
                    val result=Gson().fromJson(it,PhoneLoginResult::class.java)
                    toast(result.msg)
                    if(result.status=="ok"){
                        // Type 2 goes straight to storing mid and token in skinActivity, without
                        // the bound-phone check.
                        skinActivity(result.data!!,2)
                    }
                }

                fail {
                    toast(msg = it.msg)
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取验证码
     */
    fun authCode(){
        try {
            // Applies the same two phone checks as login, but none of the code checks.
            if(""==view!!.findViewById<EditText>(R.id.etUsername).text.toString()){
                toast("请输入手机号")
                return
            }
            else if(!checkPhoneNum(view!!.findViewById<EditText>(R.id.etUsername).text.toString())){
                toast("请输入有效手机号")
                return
            }

            val request= AuthCodeRequest()
            request.flag=1
            request.phone=view!!.findViewById<EditText>(R.id.etUsername).text.toString()
            http {
                url=ServiceUrl.authCodeUrl
                httpType=HttpType.POST
                body=request.parameters

                success {
                    val result=Gson().fromJson(it,AuthCodeResult::class.java)
                    if(result.status=="ok"){
                        // data is read as the countdown length in seconds. For example, 60 shows
                        // 60 down to 1 and then re-enables the button.
                        timer(result.data.toLong())
                        toast("发送成功")
                    }
                    else
                        toast(result.msg)
                }

                fail {
                    toast(msg = it.msg)
                }
            }

        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Holds the subscription of the latest countdown, or null before any code was sent. It is
     * never set back to null, so it stays non-null once a countdown has started.
     */
    var mSubscription:Subscription?=null

    /**
     * 倒计时
     */
    fun timer(time:Long){
        try {
            // interval emits 0, 1, 2, … one second apart, starting at once; take(time) stops after
            // time items, and map turns each into seconds left. So time = 3 shows 3, 2, 1, then
            // completes.
            Flowable.interval(0,1,TimeUnit.SECONDS)
                    .onBackpressureBuffer()
                    .take(time)
                    .map { t -> time - t }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Long> {
                        // Disables the send button for the whole countdown and keeps s so it can
                        // be cancelled from skinActivity or onDestroyView. It requests
                        // Long.MAX_VALUE so demand never holds back a tick.
                        override fun onSubscribe(s: Subscription?) {
                            if(view!!.findViewById<Button>(R.id.btnSendCode)!=null) {
                                view!!.findViewById<Button>(R.id.btnSendCode).isEnabled = false
                            }
                            mSubscription = s
                            s?.request(java.lang.Long.MAX_VALUE)
                        }

                        override fun onError(t: Throwable?) {
                            t?.printStackTrace()
                        }

                        // After the last tick the button gets the resend label and is enabled
                        // again; cancelling a stream that has already completed changes nothing.
                        override fun onComplete() {
                            if(view!!.findViewById<Button>(R.id.btnSendCode)!=null) {
                                view!!.findViewById<Button>(R.id.btnSendCode).text = "点击重发"
                                view!!.findViewById<Button>(R.id.btnSendCode).isEnabled = true
                            }
                            mSubscription?.cancel()
                        }

                        override fun onNext(aLong: Long) {
                            if(view!!.findViewById<Button>(R.id.btnSendCode)!=null)
                                view!!.findViewById<Button>(R.id.btnSendCode).text = "${aLong}s后重发"
                        }
                    })
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Cancels the countdown before the view goes away, so no later tick reaches view!! after the
     * view has been destroyed.
     */
    override fun onDestroyView() {
        mSubscription?.cancel()
        super.onDestroyView()
    }

    /**
     * Type 1 comes from the WeChat and Alipay logins, type 2 from phone login. A running countdown
     * is stopped and the send button reset first. A type 1 result with a phone number, or any type
     * 2 result, stores mid and token, posts EventBusModel 2000 and finishes the host. A type 1
     * result without a phone number opens ActivityBindingPhone with the entity as the "data"
     * extra.
     */
    fun skinActivity(data: LoginEntity,type:Int){
        try {
            if(mSubscription!=null){
                view!!.findViewById<Button>(R.id.btnSendCode).text = "点击重发"
                view!!.findViewById<Button>(R.id.btnSendCode).isEnabled = true
                mSubscription?.cancel()
            }

            if(type==1){
                // Kotlin's == with a String literal is null-safe, so a null phone fails the second
                // test and also takes the binding branch.
                if("" != data.phone&&data.phone!=null){
                    mid=data.mid
                    token=data.token
                    EventBus.getDefault().post(EventBusModel(2000,"登录成功"))
                    mContext.finish()
                }
                else{
                    val intent=Intent(mContext as Context,ActivityBindingPhone::class.java)
                    intent.putExtra("data",data)
                    // The outcome returns through onActivityResult under request code 1000.
                    startActivityForResult(intent,1000)
                }
            }
            else{
                mid=data.mid
                token=data.token
                EventBus.getDefault().post(EventBusModel(2000,"登录成功"))
                mContext.finish()
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            // Only result code 2000 on request 1000 finishes the host; any other result leaves the
            // login screen open.
            if(requestCode==1000&&resultCode==2000){
                mContext.finish()
            }

            // Every result is also passed to UMShareAPI, so the umeng SDK can deliver its WeChat
            // authorization callbacks.
            UMShareAPI.get(mContext).onActivityResult(requestCode,resultCode,data)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
