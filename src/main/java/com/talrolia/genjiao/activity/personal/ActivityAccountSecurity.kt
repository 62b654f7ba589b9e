/*
 * Shows the signed-in member's account-security status and routes each row tap to a password,
 * phone, real-name or bank screen, or to a WeChat or Alipay bind or unbind flow. On start,
 * loadingData fetches the member record, stores it in app.member, repaints the status labels
 * through bindingDataToView and posts an EventBus event. Every click branch reads its flag from
 * app.member. Child screens are launched with request code 1000, and a return with result code
 * 2000 reloads the data. WeChat binding gets an openid through UMShareAPI. Alipay binding fetches
 * auth info from the server, runs AuthTask on a worker thread and passes the result back through
 * handler; both flows end in bindingLogin.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ModifyIdentityRequest
import com.talrolia.genjiao.http.account.ModifyIdentityResult
import com.talrolia.genjiao.http.account.ObtainMemberInfoRequest
import com.talrolia.genjiao.http.account.ObtainMemberInfoResult
import com.talrolia.genjiao.http.common.AliLoginRequest
import com.talrolia.genjiao.http.common.AliLoginResult
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

/**
 * Fills the HeadBaseActivity hooks initWidgets, setListener, onWidgetsClick, initData and
 * bindLayout. app.member is the shared state behind every click decision and every status label.
 */
class ActivityAccountSecurity : HeadBaseActivity() {
    override fun initWidgets() {
        super.initWidgets()
        setTitle("账号与安全")
    }

    override fun setListener() {
        super.setListener()
        // Each row passed to click has an id that onWidgetsClick handles. The seven ids here match
        // the seven branches there, so a new row needs an entry in both places.
        click(findViewById<View>(R.id.llSetLoginPwd) as LinearLayout)
        click(findViewById<View>(R.id.llSetPayPwd) as LinearLayout)
        click(findViewById<View>(R.id.llPhoneAuth) as LinearLayout)
        click(findViewById<View>(R.id.llSmrz) as LinearLayout)
        click(findViewById<View>(R.id.llBindingBank) as LinearLayout)
        click(findViewById<View>(R.id.llBindingWx) as LinearLayout)
        click(findViewById<View>(R.id.llBindingAlipay) as LinearLayout)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        // Taps do nothing until loadingData has stored a member. Flag values outside the listed
        // cases also fall through without any action or message.
        if (app?.member != null) {
            when(v.id){
                R.id.llSetLoginPwd ->{
                    // loginpwdflag 0 opens the screen for setting a first login password and 1
                    // opens the screen for changing it. Every launch in this method uses request
                    // code 1000, which onActivityResult checks before reloading.
                    when(app?.member?.loginpwdflag){
                        0 -> {
                            startActivityForResult(Intent(this, ActivitySettingLoginPwd::class.java), 1000)
                        }
                        1 -> {
                            startActivityForResult(Intent(this, ActivityModifyLoginPwd::class.java), 1000)
                        }
                    }
                }

                R.id.llSetPayPwd ->{
                    // Same choice as the login password, driven by paypwdflag.
                    when(app?.member?.paypwdflag){
                        0 -> {
                            startActivityForResult(Intent(this, ActivitySettingPayPwd::class.java), 1000)
                        }
                        1 -> {
                            startActivityForResult(Intent(this, ActivityModifyPayPwd::class.java), 1000)
                        }
                    }
                }

                R.id.llPhoneAuth ->{
                    // A non-empty phone opens the info screen and an empty string opens the
                    // verification flow. A null phone is also unequal to "", so it takes the info
                    // branch.
                    var flag = app?.member?.phone != ""
                    if(flag){
                        startActivityForResult(Intent(this, ActivityPhoneAttestationInfo::class.java), 1000)
                    }else{
                        startActivityForResult(Intent(this, ActivityPhoneAttestation::class.java), 1000)
                    }
                }

                R.id.llSmrz ->{

                    // realflag 0 starts certification. Values 1, 2 and 3 all open the info screen,
                    // matching the under-review, certified and rejected labels in
                    // bindingDataToView.
                    when(app!!.member!!.realflag){
                        0 -> {
                            startActivityForResult(Intent(this, ActivityCertification::class.java), 1000)
                        }
                        1,2,3 -> {
                            startActivityForResult(Intent(this, ActivityCertificationInfo::class.java), 1000)
                        }
                    }
                }

                R.id.llBindingBank ->{
                    startActivityForResult(Intent(this, ActivityBank::class.java), 1000)
                }
                R.id.llBindingWx ->{
                    // wxflag 0 starts WeChat authorization. Value 1 asks for confirmation, then
                    // sends key 12 with an empty value, the same key used when binding a WeChat
                    // openid.
                    when(app?.member?.wxflag){
                        0 ->{
                            wxBindingLogin()
                        }
                        1 ->{
                            CommonDialog("取消微信绑定", "您确定要取消微信绑定吗？", this, {
                                bindingLogin(12, "")
                            }).show()
                        }
                    }
                }
                R.id.llBindingAlipay ->{
                    // Same pattern as WeChat, using alifllag and key 11, the key that handler
                    // sends for Alipay binding.
                    when(app?.member?.alifllag){
                        0 ->{
                            alpayBindingLogin()
                        }
                        1 ->{
                            CommonDialog("取消支付宝绑定", "您确定要取消支付宝绑定吗？", this, {
                                bindingLogin(11, "")
                            }).show()
                        }
                    }
                }
            }
        }

    }

    /**
     * Posts the token, mkey = type and mvalue = openid to modifyIdentityUrl. In this class 12
     * carries WeChat openids and 11 carries Alipay ids, and the unbind dialogs send an empty
     * string as the value. Only an "ok" status triggers loadingData, so the labels change only
     * after the server confirms.
     */
    fun bindingLogin(type: Int, openid: String) {
        var request = ModifyIdentityRequest()
        request.token = getToken()
        request.mkey = type
        request.mvalue = openid
        http {
            url = ServiceUrl.modifyIdentityUrl
            httpType = HttpType.POST
            body = request.parameters

            success {  jsonObject ->
                val resultBinding = Gson().fromJson(jsonObject, ModifyIdentityResult::class.java)
                resultBinding.let {
                    // The server message is shown whether the request succeeded or not. The true
                    // or false value below is the lambda's result; a change reloads the member.
                    it.msg.toast()
                    if(it.status == "ok"){
                        // 绑定账号成功
                        loadingData()
                        true
                    }else {
                        // 绑定账号失败
                        false
                    }
                }
            }

            // On request failure only the message is shown, and app.member and the labels keep
            // their previous state.
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * Alipay result, the bindingLogin call and the toasts all run on that thread instead of the
     * auth thread.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Only the what value 3000 is handled. getAuthResultFromAuthInfo sets that value, and
            // every other message is ignored.
            when (msg!!.what) {
                // 支付宝授权结果
                3000 -> {
                    // msg.obj holds the map that authV2 returned, and the cast to a String map is
                    // unchecked.
                    val authResult: AuthResult =
                        AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus
                    // resultStatus 为“9000”且result_code 为“200”代表授权成功
                    if (resultStatus == "9000" && authResult.resultCode == "200") {
                        // On success the Alipay id becomes the value bound under key 11. For
                        // example, status "9000" with result code "200" binds, while status "9000"
                        // with any other code shows the failure toast.
                        bindingLogin(11, authResult.alipayOpenId!!)
                    } else {
                        // 其他状态值则为授权失败
                        "支付宝授权失败".toast()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 获取授权方法
     *
     * @param alipay_sdk_auth_info 通过服务端接口获取的授权信息
     */
    fun getAuthResultFromAuthInfo(alipay_sdk_auth_info: String) {
        // authV2 returns only when the Alipay flow has finished, so it runs on a new thread. Its
        // result is posted to handler instead of touching the UI from that thread.
        val authRunnable =
            Runnable { // 构造AuthTask 对象
                val authTask = AuthTask(this@ActivityAccountSecurity)
                // 调用授权接口，获取授权结果
                val result =
                    authTask.authV2(alipay_sdk_auth_info, true)
                val msg = Message()
                msg.what = 3000
                msg.obj = result
                handler.sendMessage(msg)
            }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * First step of Alipay binding: requests the auth info string from alifLoginUrl. A non-"ok"
     * status ends the flow with no message; only a transport failure shows one.
     */
    fun alpayBindingLogin(){
        var request = AliLoginRequest()
        request.token = getToken()
        http {
            url = ServiceUrl.alifLoginUrl
            httpType = HttpType.POST
            body = request.parameters

            success {  jsonObject ->
                val resultLogin = Gson().fromJson(jsonObject, AliLoginResult::class.java)
                resultLogin.let {
                    if(it.status == "ok"){
                        // 获取授权信息成功
                        getAuthResultFromAuthInfo(it.data)
                    }
                }
            }

            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * Binds WeChat by fetching the user's platform info and passing its openid to bindingLogin
     * under key 12.
     */
    fun wxBindingLogin() {

        // When WeChat is not installed the method returns without any message.
        if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {


            // Only onComplete acts. Errors and cancellations are silent, so the row simply stays
            // unbound.
            UMShareAPI.get(this)
                .getPlatformInfo(
                    this,
                    SHARE_MEDIA.WEIXIN,
                    object : UMAuthListener {
                        override fun onStart(platform: SHARE_MEDIA?) {}

                        override fun onComplete(
                            platform: SHARE_MEDIA?,
                            action: Int,
                            data: Map<String, String>?
                        ) {
                            // The data map must contain an "openid" key. Without it, or with a
                            // null map, the user sees an authorization-failed toast and nothing is
                            // sent.
                            if (data != null && data.containsKey("openid")) {
                                bindingLogin(12, data["openid"]!!)
                            } else {
                                "微信授权登录失败".toast()
                            }
                        }

                        override fun onError(
                            platform: SHARE_MEDIA?,
                            action: Int,
                            t: Throwable?
                        ) {
                        }

                        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                    })
        }
    }

    /**
     * The first member load happens here, so clicks stay inert until this request succeeds.
     */
    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Refreshes app.member from obtainMemberInfoUrl. It is called by initData, by a successful
     * bindingLogin and by onActivityResult on result code 2000. A failure or a non-"ok" status
     * leaves the old member and labels in place.
     */
    private fun loadingData(){
        val request = ObtainMemberInfoRequest()
        request.token = getToken()
        http {
            url = ServiceUrl.obtainMemberInfoUrl
            httpType = HttpType.POST
            body = request.parameters

            success {  jsonObject ->
                val result = Gson().fromJson(jsonObject, ObtainMemberInfoResult::class.java)
                result.let {
                    if(it.status == "ok"){
                        // The server record replaces the shared member, so later clicks and other
                        // readers of app.member see the new flags.
                        app?.member = it.data

                        bindingDataToView()
                        // Posted after every successful reload, whichever of the three callers
                        // started it.
                        EventBus.getDefault().post(EventBusModel(2100, "登录成功"))
                    }
                }
            }

            fail {
            }
        }
    }

    /**
     * Turns each member flag into a status text and color. One color marks the unset, pending and
     * rejected states, and the other marks set, certified and bound. A flag value outside the
     * listed cases leaves that label as it was.
     */
    fun bindingDataToView(){

        if(app!!.member != null){
            app!!.member!!.let {
                // The login-password state is written into the view with id tvBirthday.
                when(it.loginpwdflag){
                    0 ->{
                        findViewById<TextView>(R.id.tvBirthday).text = "未设置"
                        findViewById<TextView>(R.id.tvBirthday).setTextColor(Color.parseColor("#9e9e9e"))

                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvBirthday).text = "已设置"
                        findViewById<TextView>(R.id.tvBirthday).setTextColor(Color.parseColor("#e31e1c"))
                    }
                }


                when(it.paypwdflag){
                    0 ->{
                        findViewById<TextView>(R.id.tvPayPwd).text = "未设置"
                        findViewById<TextView>(R.id.tvPayPwd).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvPayPwd).text = "已设置"
                        findViewById<TextView>(R.id.tvPayPwd).setTextColor(Color.parseColor("#e31e1c"))
                    }
                }


                var flag = it.phone != ""
                if(flag){
                    findViewById<TextView>(R.id.tvPhone).text = "已设置"
                    findViewById<TextView>(R.id.tvPhone).setTextColor(Color.parseColor("#e31e1c"))
                }else{
                    findViewById<TextView>(R.id.tvPhone).text = "未设置"
                    findViewById<TextView>(R.id.tvPhone).setTextColor(Color.parseColor("#9e9e9e"))
                }

                // realflag and bankflag share four states: 0 not certified, 1 under review, 2
                // certified and 3 rejected. Only 2 gets the highlight color.
                when(it.realflag){
                    0 ->{
                        findViewById<TextView>(R.id.tvAuthStatus).text = "未认证"
                        findViewById<TextView>(R.id.tvAuthStatus).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvAuthStatus).text = "审核中"
                        findViewById<TextView>(R.id.tvAuthStatus).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    2 ->{
                        findViewById<TextView>(R.id.tvAuthStatus).text = "已认证"
                        findViewById<TextView>(R.id.tvAuthStatus).setTextColor(Color.parseColor("#e31e1c"))
                    }
                    3 ->{
                        findViewById<TextView>(R.id.tvAuthStatus).text = "已驳回"
                        findViewById<TextView>(R.id.tvAuthStatus).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                }

                when(it.bankflag){
                    0 ->{
                        findViewById<TextView>(R.id.tvBankStatus).text = "未认证"
                        findViewById<TextView>(R.id.tvBankStatus).setTextColor(Color.parseColor("#9e9e9e"))

                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvBankStatus).text = "审核中"
                        findViewById<TextView>(R.id.tvBankStatus).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    2 ->{
                        findViewById<TextView>(R.id.tvBankStatus).text = "已认证"
                        findViewById<TextView>(R.id.tvBankStatus).setTextColor(Color.parseColor("#e31e1c"))
                    }
                    3 ->{
                        findViewById<TextView>(R.id.tvBankStatus).text = "已驳回"
                        findViewById<TextView>(R.id.tvBankStatus).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                }

                // wxflag and alifllag use 0 for unbound and 1 for bound, the same values that
                // onWidgetsClick checks to choose between binding and unbinding.
                when(it.wxflag){
                    0 ->{
                        findViewById<TextView>(R.id.tvWxBingd).text = "未绑定"
                        findViewById<TextView>(R.id.tvWxBingd).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvWxBingd).text = "已绑定"
                        findViewById<TextView>(R.id.tvWxBingd).setTextColor(Color.parseColor("#e31e1c"))
                    }
                }

                when(it.alifllag){
                    0 ->{
                        findViewById<TextView>(R.id.tvAliBind).text = "未绑定"
                        findViewById<TextView>(R.id.tvAliBind).setTextColor(Color.parseColor("#9e9e9e"))
                    }
                    1 ->{
                        findViewById<TextView>(R.id.tvAliBind).text = "已绑定"
                        findViewById<TextView>(R.id.tvAliBind).setTextColor(Color.parseColor("#e31e1c"))
                    }
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_account_security
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityAccountSecurity::class.java), 1000)
    }

    /**
     * A reload happens only for request code 1000 combined with result code 2000. A child screen
     * that ends with any other result leaves the displayed status unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                loadingData()
            }
        }
    }
}
