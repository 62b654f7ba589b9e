/*
 * Walks the user through binding a phone number across three pager pages: number, verification
 * code, then login password. The activity keeps phone, code, authTimeLength and loginData as
 * public fields for the flow. It moves forward with setNext and completes with setOk. initData
 * reads loginData from the "data" extra and copies its token into the shared token. setOk later
 * stores the entity's mid and token, registers the push alias and returns result 2000.
 */
package com.talrolia.genjiao.activity.account

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.account.FragmentBindingPhone
import com.talrolia.genjiao.fragment.account.FragmentBindingPhoneCode
import com.talrolia.genjiao.fragment.account.FragmentBindingPhoneSettingLoginPwd
import com.talrolia.genjiao.http.account.LoginEntity
import kotlinx.android.synthetic.main.activity_binding_phone.*
import org.greenrobot.eventbus.EventBus

class ActivityBindingPhone : HeadBaseActivity() {


    /**
     * Null when the activity is opened without a "data" extra. In that case setOk skips storing
     * mid and token and only returns result 2000.
     */
    var loginData: LoginEntity? = null

    private val fragments by lazy {
        (arrayListOf<SrtBaseFragment>(
            FragmentBindingPhone(),
            FragmentBindingPhoneCode(),
            FragmentBindingPhoneSettingLoginPwd()
        ))
    }


    //手机号码
    var phone = ""

    //授权的过期时间
    var authTimeLength = 90L

    //验证码
    var code = ""

    /**
     * Taken from the shared token when the activity is created. It is replaced by loginData's
     * token in initData if a "data" extra is present.
     */
    var curToken = token


    override fun bindLayout(): Int = R.layout.activity_binding_phone


    override fun initWidgets() {
        super.initWidgets()
        setTitle("绑定手机号")
        val fgAdapter = ViewPagerAdapter(fragments, supportFragmentManager)
        vpComment.adapter = fgAdapter
    }


    fun setNext() {
        // Moves one page forward without animation. For example, from page 0 cur is 1, so the code
        // page is shown and its loadingData is called. No other page gets an extra call.
        val cur = vpComment.currentItem + 1
        vpComment.setCurrentItem(cur, false)
        when (cur) {

            1 -> {
                (fragments[cur] as FragmentBindingPhoneCode).loadingData()
            }
            else -> {
            }
        }
    }

    //绑定成功
    fun setOk() {
        loginData?.let {
            mid = it.mid
            // The push alias is set only when the newly stored mid is non-empty.
            if (mid != "") {
                JPushInterface.setAlias(this, 1, mid)
            }
            token = it.token
            EventBus.getDefault().post(EventBusModel(2000, "登录成功"))
        }
        // Result 2000 is sent even when loginData is null.
        setResult(2000)
        finish()
    }


    override fun setListener() {
        super.setListener()
        vpComment.setCurrentItem(0, false)
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {

            R.id.tvFinish -> {
                finish()
            }
            R.id.ivBack -> {
                // Going back reports 4000 and clears the shared token, so the token set in
                // initData does not outlive an abandoned binding.
                setResult(4000)
                token = ""
                finish()
            }
            else -> {
            }
        }
    }


    override fun initData() {
        super.initData()
        // The non-null check guards the cast to LoginEntity and the !! accesses that follow.
        if (intent.getSerializableExtra("data") != null) {
            loginData = intent.getSerializableExtra("data") as LoginEntity
            curToken = loginData!!.token
            token = loginData!!.token
        }
        loadingData()
    }


    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * 数据
     */
    private fun loadingData() {

    }

    fun skinActivity(position: Int) {

        startActivityForResult(Intent(this, ActivityBindingPhone::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result 2000 for request 1000 triggers a reload. Other results are ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()

        }
    }


    override fun invasionStatusBar(): Boolean {
        return true
    }
}
