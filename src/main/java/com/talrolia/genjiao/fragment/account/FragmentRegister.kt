/*
 * Handles phone-number registration with an SMS code, and third-party login through Alipay and
 * WeChat, all ending in skinActivity. register and authCode check the form fields, POST through
 * the http DSL and parse the reply with Gson. The Alipay path has three steps: alpayLogin fetches
 * an auth-info string, getAuthResultFromAuthInfo runs AuthTask on a worker thread, and handler
 * receives the result as message 3000 and sends the login request. timer stores its countdown
 * subscription in mSubscription so that skinActivity can stop the countdown and re-enable the
 * send-code button once login or registration succeeds.
 */
package com.talrolia.genjiao.fragment.account

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.alipay.sdk.app.AuthTask
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.checkPhoneNum
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityBaseInfo
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.AuthResult
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.LoginEntity
import com.talrolia.genjiao.http.account.RegisterRequest
import com.talrolia.genjiao.http.account.RegisterResult
import com.talrolia.genjiao.http.account.WxLoginRequest
import com.talrolia.genjiao.http.account.WxLoginResult
import com.talrolia.genjiao.http.common.AliLoginRequest
import com.talrolia.genjiao.http.common.AliLoginResult
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_register.*
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import pers.victor.ext.toast

/**
 * 注册
 */
class FragmentRegister : SrtBaseFragment() {

    /**
     * Tracks whether the password field is currently shown in plain text; starts hidden and is
     * flipped on each tap of ivPwd.
     */
    var pwsShow = false

    /**
     * Null until the first countdown starts; set in timer's onSubscribe and cancelled by
     * skinActivity and by onComplete.
     */
    var mSubscription: Subscription? = null

    /**
     * Only registers the five widgets; onWidgetsClick tells them apart by view id.
     */
    override fun setListener() {
        click(btnRegister)
        click(btnSendCode)
        click(ivPwd)
        click(ivAlpayLogin)
        click(ivWxLogin)
    }

    /**
     * Any exception from a branch is caught and printed here, so a failed action leaves the screen
     * as it was with no toast.
     */
    override fun onWidgetsClick(v: View) {
        try {
            when (v.id) {
                R.id.btnRegister -> register()
                R.id.btnSendCode -> authCode()
                R.id.ivPwd -> {
                    if (!pwsShow) {
                        ivPwd.setImageResource(R.mipmap.icon_223)
                        // The variation flag is combined with TYPE_CLASS_TEXT because an input
                        // variation only takes effect within its input class.
                        etPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                    } else {
                        ivPwd.setImageResource(R.mipmap.icon_222)
                        etPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                    }
                    // Flipped after the icon and input type change, so the next tap takes the
                    // other branch.
                    pwsShow = !pwsShow
                }
                R.id.ivAlpayLogin -> alpayLogin()
                R.id.ivWxLogin -> wxLogin()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun initWidgets() {
    }

    override fun initData() {
        super.initData()
    }

    /**
     * loadingData is empty, so this only runs the base class load inside the catch.
     */
    override fun loadData() {
        try {
            super.loadData()
            loadingData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadingData() {

    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the fragment. It receives the Alipay result posted by getAuthResultFromAuthInfo;
     * messages with any other what value are ignored.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            try {
                super.handleMessage(msg)
                if (msg!!.what == 3000) {
                    @Suppress("UNCHECKED_CAST")
                    val map = msg.obj as Map<String, String>
                    val authResult = AuthResult(map, true)
                    val resultStatus = authResult.resultStatus
                    // Both checks must pass: resultStatus "9000" and resultCode "200". Any other
                    // combination only shows the failure toast.
                    if ("9000".equals(resultStatus) && "200".equals(authResult.resultCode)) {
                        val request = com.talrolia.genjiao.http.account.AliLoginRequest()
                        // authCode and alipayOpenId are forced non-null; if either is missing, the
                        // exception is caught below and no toast appears.
                        request.token = authResult.authCode!!
                        request.openkey = authResult.alipayOpenId!!
                        // Nickname and avatar are sent empty, with sex 1 and phonetype 0 fixed for
                        // this request.
                        request.nickname = ""
                        request.headimg = ""
                        request.sex = 1
                        request.phonetype = 0
                        http {
                            url = ServiceUrl.aliLoginUrl
                            httpType = HttpType.POST
                            body = request.parameters
                            success {
                                val result = Gson().fromJson(it, com.talrolia.genjiao.http.account.AliLoginResult::class.java)
                                toast(result.msg)
                                if (result.status == "ok") {
                                    // Type 1 takes the login branch of skinActivity, which
                                    // finishes the host without opening ActivityBaseInfo.
                                    skinActivity(result.data!!, 1)
                                }
                            }
                            fail {
                                toast(it.msg)
                            }
                        }
                    } else {
                        toast("支付宝授权失败")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 获取支付宝auth
     * @param alipay_sdk_auth_info
     */
    fun getAuthResultFromAuthInfo(alipay_sdk_auth_info: String) {
        // authV2 blocks, so it runs on a new thread, and the result is passed back through handler
        // rather than touching views here.
        Thread(Runnable {
            try {
                val authTask = AuthTask(mContext)
                val authInfo = alipay_sdk_auth_info
                val result = authTask.authV2(authInfo, true)
                val msg = Message()
                msg.what = 3000
                msg.obj = result
                handler.sendMessage(msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }).start()
    }

    /**
     * 支付宝登录
     */
    fun alpayLogin() {
        // First Alipay step: sends the stored token to alifLoginUrl. On "ok", the returned data
        // string is used as the auth info for AuthTask; any other status is ignored silently.
        try {
            val request = AliLoginRequest()
            request.token = token
            http {
                url = ServiceUrl.alifLoginUrl
                httpType = HttpType.POST
                body = request.parameters

                success {
                    val result = Gson().fromJson(it, AliLoginResult::class.java)
                    if (result.status == "ok") {
                        getAuthResultFromAuthInfo(result.data)
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 微信登录
     */
    fun wxLogin() {
        try {
            // When WeChat is not installed nothing happens and no message is shown.
            if (UMShareAPI.get(mContext).isInstall(mContext, SHARE_MEDIA.WEIXIN)) {
                val umAuthListener = object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA?) {}

                    override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: Map<String, String>?) {
                        // Only openid is checked; a missing unionid, name or iconurl is sent
                        // empty.
                        if (data != null && data.containsKey("openid")) {

                            val request = WxLoginRequest()
                            request.token = token
                            request.openid = data["openid"]!!
                            request.unionid = data["unionid"] ?: ""
                            request.nickname = data["name"] ?: ""
                            request.headimg = data["iconurl"] ?: ""
                            // Only the value "男" maps to 1; any other value, including a missing
                            // gender, is sent as 2.
                            request.sex = if (data["gender"] == "男") 1 else 2
                            request.phonetype = 1

                            http {
                                url = ServiceUrl.wxLoginUrl
                                httpType = HttpType.POST
                                body = request.parameters

                                success {
                                    val result = Gson().fromJson(it, WxLoginResult::class.java)
                                    toast(result.msg)
                                    if (result.status == "ok") {
                                        skinActivity(result.data!!, 1)
                                    }
                                }
                                fail {
                                    toast(it.msg)
                                }
                            }
                        } else {
                            toast("微信授权登录失败")
                        }
                    }

                    // Errors and cancellation are swallowed, so the user sees no feedback in these
                    // cases.
                    override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {}

                    override fun onCancel(platform: SHARE_MEDIA?, action: Int) {}
                }

                // The result comes back through onActivityResult, which forwards every result to
                // UMShareAPI.
                UMShareAPI.get(mContext).getPlatformInfo(mContext, SHARE_MEDIA.WEIXIN, umAuthListener)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 跳到下一个页面
     */
    fun skinActivity(data: LoginEntity, type: Int) {
        // Type 1 means login and any other value means registration. Both branches store mid and
        // token, set the push alias and post event 2001. Only registration opens ActivityBaseInfo
        // before the host finishes.
        try {
            // Stops a running countdown so the send-code button is usable again.
            if (mSubscription != null) {
                mSubscription!!.cancel()
                btnSendCode.text = "点击重发"
                btnSendCode.isEnabled = true
            }

            if (type == 1) {
                //登录
                if ("" != data.phone) {
                    data.phone
                }
                mid = data.mid
                if (mid != "") {
                    // The alias is set only for a non-empty mid, with sequence 1.
                    JPushInterface.setAlias(mContext, 1, mid)
                }

                token = data.token
                EventBus.getDefault().post(EventBusModel(2001, "注册成功"))
                mContext.finish()
            } else {
                //注册
                mid = data.mid
                if (mid != "") {
                    JPushInterface.setAlias(mContext, 1, mid)
                }

                token = data.token
                EventBus.getDefault().post(EventBusModel(2001, "注册成功"))

                startActivity(Intent(activity, ActivityBaseInfo::class.java))
                mContext.finish()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 注册
     */
    fun register() {
        try {
            // Checks run in this order: empty phone, invalid phone, empty code, empty password,
            // password shorter than 6. The first failure shows its toast and returns. For example,
            // a 5-character password is rejected and a 6-character one passes.
            if (etUsername.text.toString() == "") {
                toast("手机号不能为空")
                return
            }
            if (!checkPhoneNum(etUsername.text.toString())) {
                toast("请输入有效手机号")
                return
            }
            if (etAuthcode.text.toString() == "") {
                toast("验证密不能为空")
                return
            }
            if (etPwd.text.toString() == "") {
                toast("密码不能为空")
                return
            }
            if (etPwd.text.toString().length < 6) {
                toast("密码不能少于6位")
                return
            }
            val request = RegisterRequest()
            request.phone = etUsername.text.toString()
            request.authcode = etAuthcode.text.toString()
            request.password = etPwd.text.toString()
            request.phonetype = 1

            http {
                url = ServiceUrl.registerUrl
                httpType = HttpType.POST
                body = request.parameters

                success {
                    val result = Gson().fromJson(it, RegisterResult::class.java)
                    toast(result.msg)
                    if (result.status == "ok") {
                        // Type 2 sends the user to the registration branch, which continues to
                        // ActivityBaseInfo.
                        skinActivity(result.data!!, 2)
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取验证码
     */
    fun authCode() {
        try {
            // Uses the same phone checks as register, so a code can only be requested for a number
            // that passes checkPhoneNum.
            if ("" == etUsername.text.toString()) {
                toast("请输入手机号")
                return
            }
            if (!checkPhoneNum(etUsername.text.toString())) {
                toast("请输入有效手机号")
                return
            }

            val request = AuthCodeRequest()
            request.flag = 1
            request.phone = etUsername.text.toString()
            http {
                url = ServiceUrl.authCodeUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val result = Gson().fromJson(it, AuthCodeResult::class.java)
                    if (result.status == "ok") {
                        // The server's data string is parsed as the countdown length in seconds; a
                        // value that is not numeric throws NumberFormatException.
                        timer(java.lang.Long.parseLong(result.data))
                        toast("发送成功")
                    } else {
                        toast(result.msg)
                    }
                }

                fail {
                    toast(it.msg)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 计时
     */
    internal fun timer(time: Long) {
        // interval emits 0, 1, 2 and so on, the first one immediately. take(time) keeps exactly
        // time items and map turns item n into time − n. For example, time 60 shows 60s, 59s and
        // so on down to 1s, then onComplete restores the button. With time 0 the stream completes
        // at once.
        try {
            //每秒发送一次信息
            Flowable.interval(0, 1, TimeUnit.SECONDS)
                    //设置缓冲策略
                    .onBackpressureBuffer()
                    //发送time次
                    .take(time)
                    //转换为剩余秒数向下游发送
                    .map { aLong -> time - aLong }
                    //切换到主线程处理
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Long> {
                        // Disables the button for the whole countdown and stores the subscription
                        // for skinActivity. Requesting Long.MAX_VALUE lets every tick through
                        // without further requests.
                        override fun onSubscribe(s: Subscription?) {
                            // The synthetic view reference is checked for null because a tick can
                            // arrive after the fragment's view has gone.
                            if (btnSendCode != null) {
                                btnSendCode.isEnabled = false
                            }
                            this@FragmentRegister.mSubscription = s
                            s?.request(java.lang.Long.MAX_VALUE)
                        }

                        override fun onNext(aLong: Long?) {
                            if (btnSendCode != null) {
                                btnSendCode.text = aLong.toString() + "s后重发"
                            }
                        }

                        override fun onError(t: Throwable?) {
                            t?.printStackTrace()
                        }

                        override fun onComplete() {
                            if (btnSendCode != null) {
                                btnSendCode.text = "点击重发"
                                btnSendCode.isEnabled = true
                            }
                            mSubscription?.cancel()
                        }
                    })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            // Request 1000 returning result 2000 closes the host activity. Every result is still
            // passed to UMShareAPI afterwards, which the WeChat authorization callback needs.
            if (requestCode == 1000 && resultCode == 2000) {
                mContext.finish()
            }

            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Supplies the layout whose synthetic view references (etUsername, etPwd, btnSendCode and so
     * on) this fragment uses.
     */
    override fun bindLayout(): Int {
        return R.layout.fragment_register
    }

}
