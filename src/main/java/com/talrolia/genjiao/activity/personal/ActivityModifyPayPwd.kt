/*
 * Collects three password entries, checks them on the device and posts a change request to the
 * server. Each of the three eye icons switches its own field between masked and visible text, and
 * each icon has its own boolean flag. The confirm button runs modifyPwd, which stops at the first
 * failed check and shows a toast. Only when every check passes is the request built with the saved
 * token and sent as a POST. A successful change sets result 2000 and finishes, and
 * onActivityResult watches for that result under request code 1000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.text.InputType
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.FailureBean
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ForgotNewPwdRequest
import com.talrolia.genjiao.http.account.ForgotNewPwdResult
import kotlinx.android.synthetic.main.activity_modify_pay_pwd.*
import pers.victor.ext.toast

class ActivityModifyPayPwd:HeadBaseActivity() {
    override fun initWidgets() {
        super.initWidgets()
        setTitle("修改支付密码")
    }
    /**
     * Each flag starts true, so the first tap reveals its field, and the flag flips after every
     * tap so taps alternate between reveal and mask. oldpwsShow drives ivNewsPwd and pwsShow
     * drives ivOldPwd.
     */
    var oldpwsShow=true
    var pwsShow =true
    var okPwsShow=true
    override fun setListener() {
        super.setListener()
        click(btnCheck)
        click(ivNewsPwd)
        click(ivOldPwd)
        click(ivOkPwd)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivNewsPwd->{
                if (oldpwsShow) {
                    ivNewsPwd.setImageResource(R.mipmap.icon_223)
                    // The visible variation is paired with the text class so the typed characters
                    // show in plain form.
                    etNewsPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    ivNewsPwd.setImageResource(R.mipmap.icon_222)
                    // Combines the password variation with the text class.
                    etNewsPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                oldpwsShow = !oldpwsShow
            }
            R.id.ivOldPwd->{
                if (pwsShow) {
                    ivOldPwd.setImageResource(R.mipmap.icon_223)
                    etOldPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    ivOldPwd.setImageResource(R.mipmap.icon_222)
                    etOldPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                pwsShow = !pwsShow
            }
            R.id.ivOkPwd->{
                if (okPwsShow) {
                    ivOkPwd.setImageResource(R.mipmap.icon_223)
                    etOkPwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    ivOkPwd.setImageResource(R.mipmap.icon_222)
                    etOkPwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
                okPwsShow = !okPwsShow
            }
            R.id.btnCheck->{
                modifyPwd()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {

    }
    fun modifyPwd(){
        // Checks run in field order: etNewsPwd, then etOldPwd, then etOkPwd. Each field is checked
        // first for being empty and then for having fewer than 6 characters, so a 5-character
        // entry such as "abc12" is rejected while "123456" passes.
        if(etNewsPwd.text.toString()==""){
            toast("原密码不能为空")
            return
        }
        if(etNewsPwd.text.toString().length<6){
            toast("原密码不能少于6位")
            return
        }
        if(etOldPwd.text.toString()==""){
            toast("密码不能为空")
            return
        }
        if(etOldPwd.text.toString().length<6){
            toast("密码不能少于6位")
            return
        }
        if(etOkPwd.text.toString()==""){
            toast("密码不能为空")
            return
        }
        if(etOkPwd.text.toString().length<6){
            toast("密码不能少于6位")
            return
        }
        // etOldPwd and etOkPwd must match exactly, including case and spaces, while etNewsPwd is
        // not compared with either of them.
        if(etOldPwd.text.toString()!=etOkPwd.text.toString()){
            toast("两次密码上一至")
            return
        }
        // etNewsPwd is sent as oldpwd and etOkPwd as newsPwd, and after the match check above
        // etOkPwd holds the same text as etOldPwd.
        val forgotNewPwd= ForgotNewPwdRequest()
        forgotNewPwd.token=token
        forgotNewPwd.oldpwd=etNewsPwd.text.toString()
        forgotNewPwd.newsPwd=etOkPwd.text.toString()
        forgotNewPwd.type=2
        http {
            url=ServiceUrl.forgotNewPwdUrl
            httpType= HttpType.POST
            body=forgotNewPwd.getParameters()

            // The server message is shown whether or not the change worked. Only status "ok"
            // returns result 2000 and closes the screen. On any other status the screen stays open
            // for another try.
            success { json->

                val gson= Gson()
                val forgotNewPwdResult=gson.fromJson(json,ForgotNewPwdResult::class.java)
                toast(forgotNewPwdResult.msg)
                if(forgotNewPwdResult.status=="ok"){
                    setResult(2000)
                    finish()
                }
            }
            // A failed request only shows its message, so the screen stays open, no result is set
            // and the fields keep their text for another try.
            fail {  failureBean: FailureBean ->
                toast(failureBean.msg)
            }
        }
    }
    private fun bindingDataToView(data: DataResult) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_modify_pay_pwd
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }


    fun skinActivity(position: Int) {
        // Starts this same screen with request code 1000 so that its result comes back to
        // onActivityResult below.
        startActivityForResult(Intent(this@ActivityModifyPayPwd, ActivityModifyPayPwd::class.java),1000)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: 1000 comes from skinActivity, and 2000 is set only when modifyPwd
        // gets status "ok".
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }
}
