/*
 * Login screen offering three ways in: phone number with password, Alipay authorization, and
 * WeChat authorization through the Umeng share API. Each path ends in a POST built with the http
 * DSL, and Gson parses its JSON reply. On status "ok", the returned LoginEntity goes to
 * skinActivity, which stores mid and token, sets the JPush alias, posts an EventBus model and
 * finishes the host activity. The Alipay path takes two steps: alpayLogin fetches an auth-info
 * string from the server, getAuthResultFromAuthInfo runs the SDK's AuthTask on a worker thread,
 * and handler brings the result back before the second request. UMShareAPI is fed activity results
 * and released in onDestroy.
 */
package com.talrolia.genjiao.fragment.account

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.alipay.sdk.app.AuthTask
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.http
import com.talrolia.common.utils.checkPhoneNum
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityRetrievePwd
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.LoginEntity
import com.talrolia.genjiao.http.account.PwdLoginRequest
import com.talrolia.genjiao.http.account.PwdLoginResult
import com.talrolia.genjiao.http.account.WxLoginRequest
import com.talrolia.genjiao.http.account.WxLoginResult
import com.talrolia.genjiao.http.common.AliLoginRequest
import com.talrolia.genjiao.http.common.AliLoginResult
import com.talrolia.common.http.HttpType
import com.google.gson.Gson
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.fragment_login.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class FragmentLogin : SrtBaseFragment() {

    /**
     * 是否显示密码
     */

    var pwsShow: Boolean = false;

    /**
     * These five views are the ones whose ids onWidgetsClick handles.
     */
    override fun setListener() {

        click(tvWjmm)
        click(btnLogin)
        click(ivPwd)
        click(ivAlpayLogin)
        click(ivWxLogin)
    }

    /**
     * Dispatches by view id; an exception from any branch is printed and otherwise ignored, so no
     * toast appears.
     */
    override fun onWidgetsClick(v: View) {

        try {

            when (v.id) {

                R.id.ivAlpayLogin -> {

                    alpayLogin()
                }

                R.id.ivWxLogin -> {

                    wxLogin()
                }

                R.id.tvWjmm -> {
                    startActivity(Intent(activity, ActivityRetrievePwd::class.java));
                }

                R.id.ivPwd -> {
                    // The icon and inputType switch together, then pwsShow flips. Starting from
                    // false, the first tap shows plain text, the second masks it again, and so on.
                    if (!pwsShow) {
                        ivPwd.setImageResource(R.mipmap.icon_223);
                        etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                    } else {

                        ivPwd.setImageResource(R.mipmap.icon_222);
                        etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    }

                    pwsShow = !pwsShow;

                }
                R.id.btnLogin -> {
                    login();
                }

            }


        } catch (e: Exception) {
            e.printStackTrace();
        }


    }


    private fun loadingData() {


    }

    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * Handler bound to the looper of the thread that constructs the fragment; it receives the
     * AuthTask result from the worker thread so the toast and the login request start there.
     */
    var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message?) {
            try {

                super.handleMessage(msg)

                // Only code 3000 is acted on, the code getAuthResultFromAuthInfo sets. msg is
                // asserted non-null.
                if (msg!!.what == 3000) {

                    /**
                     * resultStatus 为 9000 且 resultCode 为 200 时授权成功
                     */


                    val authResult = AuthResult(msg.obj as Map<String, String>, true);
                    val resultStatus = authResult.resultStatus;

                    if ("9000" == resultStatus && "200" == authResult.resultCode) {
                        /**
                         * 授权成功拿获authcode，向后台发起登录
                         */

                        val parameters = com.talrolia.genjiao.http.account.AliLoginRequest()

                        // authCode and alipayOpenId are force-unwrapped; a null throws into the
                        // catch below, so no request and no toast follow.
                        parameters.token = authResult.authCode!!;
                        parameters.openkey = authResult.alipayOpenId!!;
                        parameters.nickname = "";
                        parameters.headimg = "";
                        // Fixed values are sent for the profile fields; phonetype is 0 here, while
                        // the WeChat path sends 1.
                        parameters.sex = 1;
                        parameters.phonetype = 0;
                        http {
                            this.url = ServiceUrl.aliLoginUrl
                            this.httpType = HttpType.POST
                            this.body = parameters.getParameters()
                            this.success {

                                val result = Gson().fromJson<com.talrolia.genjiao.http.account.AliLoginResult>(it, com.talrolia.genjiao.http.account.AliLoginResult::class.java)
                                toast(result.msg)
                                // The server message is shown whatever the status; only "ok"
                                // continues, passing type 1 to skinActivity.
                                if (result.status == "ok") {
                                    skinActivity(result.data!!, 1);
                                }

                            }

                            this.fail {

                                toast(it.msg)
                            }

                        }

                    } else {
                        // Reached for any resultStatus and resultCode pair other than the success
                        // pair.
                        toast("支付宝授权失败")
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace();
            }

        }

    }


    /**
     * 获取授权信息
     */
    fun getAuthResultFromAuthInfo(alipay_sdk_auth_info: String) {

        // authV2 blocks until the user leaves the Alipay flow, so it runs on a new thread; its
        // result map is posted to handler with what set to 3000.
        val authRunnable = Runnable {


            try {

                var authTask = AuthTask(mContext);

                val result = authTask.authV2(alipay_sdk_auth_info, true)
                var msg = Message();
                msg.what = 3000;
                msg.obj = result;
                handler.sendMessage(msg);


            } catch (e: Exception) {

                e.printStackTrace();

            }


        }

        // 异步调用
        val authThread = Thread(authRunnable)
        authThread.start()

    }


    /**
     *
     * *支付宝授权登录
     */

    fun alpayLogin() {


        try {


            // First Alipay step. This AliLoginRequest is the common-package type, not the
            // account-package one built in handler. Given the current token, the server returns in
            // data the auth-info string handed to the SDK.
            val loginPara = AliLoginRequest()

            loginPara.token = token

            http {

                this.url = ServiceUrl.alifLoginUrl
                this.httpType = HttpType.POST
                this.body = loginPara.getParameters()
                this.success {


                    val result = Gson().fromJson<AliLoginResult>(it, AliLoginResult::class.java)
                    // A non-ok status is dropped without a toast; only fail shows one.
                    if (result.status == "ok") {

                        getAuthResultFromAuthInfo(result.data)
                    }


                }

                this.fail {

                    toast(it.msg)
                }
            }


        } catch (e: Exception) {

            e.printStackTrace();

        }
    }


    /**
     *
     * 微信登录
     */

    fun wxLogin() {


        try {


            // When WeChat is not installed, nothing happens and no message is shown.
            if (UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {

                // getPlatformInfo authorizes and fetches the user profile, delivering it to
                // onComplete as a string map.
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, object : UMAuthListener {

                    override fun onStart(p0: SHARE_MEDIA?) {

                    }

                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, info: MutableMap<String, String>?) {


                        // The request is built only when the platform info contains an openid.
                        // A missing unionid, name or iconurl is sent empty.
                        if ((info != null) && info!!.containsKey("openid")) {

                            var parameters = WxLoginRequest()

                            parameters.token = token
                            parameters.openid = info!!["openid"]!!
                            parameters.unionid = info!!["unionid"] ?: ""
                            parameters.nickname = info!!["name"] ?: ""
                            parameters.headimg = info!!["iconurl"] ?: ""
                            // Any gender other than the exact string 男, including a missing one,
                            // is sent as 2.
                            parameters.sex = if (info!!["gender"] == "男") 1 else 2
                            parameters.phonetype = 1

                            http {

                                this.url = ServiceUrl.wxLoginUrl
                                this.httpType = HttpType.POST
                                this.body = parameters.getParameters()
                                this.success {

                                    val result = Gson().fromJson<WxLoginResult>(it, WxLoginResult::class.java)
                                    toast(result.msg)
                                    if (result.status == "ok") {
                                        // Like the Alipay path, WeChat login passes type 1.
                                        skinActivity(result.data!!, 1)
                                    }


                                }

                                this.fail {

                                    toast(it.msg)
                                }

                            }

                        } else {
                            toast("微信授权登录失败")
                        }


                    }

                    // Errors and cancels are ignored, leaving the screen unchanged.
                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {


                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                    }


                })


            }

        } catch
            (e: Exception) {

            e.printStackTrace();
        }


    }

    /**
     * 密码登录
     *
     */

    fun login() {

        try {


            // The checks run in order and stop at the first failure, each with its own toast:
            // empty phone, phone rejected by checkPhoneNum, empty password, then a password under
            // 6 characters. For example, "12345" passes the empty check but fails on length 5 < 6.
            if (etUsername.text.toString() == "") {

                toast("手机号不能为空");
                return;
            }


            if (!checkPhoneNum(etUsername.text.toString())) {
                toast("请输入有效手机号");
                return;
            }

            if (etPwd.text.toString() == "") {
                toast("密码不能为空");
                return;
            }
            if (etPwd.text.toString().length < 6) {
                toast("密码不能少于6位");
                return;
            }
            var requestPara = PwdLoginRequest();
            requestPara.phone = etUsername.text.toString();
            requestPara.pwd = etPwd.text.toString();

            http {

                this.url = ServiceUrl.pwdLoginUrl
                this.httpType = HttpType.POST
                this.body = requestPara.getParameters()
                this.success {

                    val result = Gson().fromJson<PwdLoginResult>(it, PwdLoginResult::class.java)
                    toast(result.msg)
                    if (result.status == "ok") {
                        // Password login passes type 2 to skinActivity.
                        skinActivity(result.data!!, 2)
                    }

                }

                this.fail {

                    toast(it.msg)
                }
            }


        } catch (e: Exception) {

            e.printStackTrace()
        }


    }


    /**
     * 登录成功后的共用处理
     */
    fun skinActivity(data: LoginEntity, type: Int) {

        try {


            // Both branches store mid and token, set the alias, post the event and finish. Type 1
            // comes from Alipay and WeChat, type 2 from password login.
            if (type == 1) {


                if ("" != data.phone) data.phone;
                // mid and token are the top-level properties imported from common utils. Assigning
                // them here replaces the values later requests read, such as the token sent by
                // alpayLogin and wxLogin.
                mid = data.mid;

                if (mid != "") {
                    // The alias is set only for a non-empty mid; 1 is the sequence number JPush
                    // echoes back in its alias callback.
                    JPushInterface.setAlias(mContext, 1, mid);
                }
                token = data.token


                // Posted before finish, so EventBus subscribers learn of the login with code 2000.
                EventBus.getDefault().post(EventBusModel(2000, "登录成功"));
                mContext.finish();


            } else {

                mid = data.mid;

                if (mid != "") {
                    JPushInterface.setAlias(mContext, 1, mid);
                }
                token = data.token
                EventBus.getDefault().post(EventBusModel(2000, "登录成功"));
                mContext.finish();

            }


        } catch (e: Exception) {
            e.printStackTrace();
        }


    }


    /**
     * Releases what UMShareAPI holds for this context before the fragment's own teardown.
     */
    override fun onDestroy() {

        try {

            UMShareAPI.get(mContext).release();
            super.onDestroy()

        } catch (e: Exception) {

            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        try {


            super.onActivityResult(requestCode, resultCode, data)

            // Request 1000 with result 2000 closes the host activity. Every result is still
            // forwarded to UMShareAPI below, which the WeChat authorization callbacks need.
            if (requestCode == 1000 && resultCode == 2000) {
                mContext.finish();
            }

            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);

        } catch (e: Exception) {

            e.printStackTrace()

        }

    }

    /**
     * Supplies the layout whose synthetic views (etUsername, etPwd, ivPwd, tvWjmm, btnLogin,
     * ivAlpayLogin, ivWxLogin) this fragment uses.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_login
    }

    override fun initWidgets() {

    }

    override fun initData() {
        super.initData()
    }

    /**
     * Runs the base load step first, then loadingData; any exception is printed.
     */
    override fun loadData() {
        try {
            super.loadData();

            loadingData()
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
