/*
 * Asks for a password twice, checks both entries, and posts a bind-phone request carrying the
 * stored token. Two eye icons switch their own fields between masked and visible input, each by
 * flipping its own flag. ok() runs its checks in a fixed order and stops at the first failure with
 * a toast. The reply's msg is shown whatever its status.
 */
package com.talrolia.genjiao.fragment.account

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.BindPhoneRequest
import com.talrolia.genjiao.http.account.BindPhoneResult
import pers.victor.ext.toast

class FragmentBindingPhoneSettingLoginPwd : SrtBaseFragment() {

    /**
     * Toggle state for etOldPwd. The flag is read before it flips, so the first tap (false)
     * applies the masked type with icon_223, and the next tap applies the visible type with
     * icon_222.
     */
    var pwsShow = false
    /**
     * Same toggle state for etOkPwd, driven by ivOkPwd.
     */
    var okPwsShow = false

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData(){

    }

    private fun bindingDataToView(data: DataResult){

    }

    override fun bindLayout(): Int  = R.layout.fragment_binding_phone_setting_login_pwd

    override fun initWidgets() {
    }

    /**
     * Registering all three views through click() sends their taps to onWidgetsClick, which picks
     * a branch by view id.
     */
    override fun setListener() {
        val btnOk: Button = requireView().findViewById(R.id.btnOk)
        click(btnOk)
        val ivOldPwd: ImageView = requireView().findViewById(R.id.ivOldPwd)
        click(ivOldPwd)
        val ivOkPwd: ImageView = requireView().findViewById(R.id.ivOkPwd)
        click(ivOkPwd)
    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.btnOk -> {
                ok()
            }
            R.id.ivOkPwd -> {
                if (okPwsShow) {
                    requireView().findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_222)
                    // This sets both TYPE_CLASS_TEXT and the variation, like the masked branch.
                    requireView().findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    requireView().findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_223)
                    requireView().findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                okPwsShow = !okPwsShow
            }
            R.id.ivOldPwd -> {
                if (pwsShow) {
                    requireView().findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_222)
                    requireView().findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    requireView().findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_223)
                    requireView().findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                pwsShow = !pwsShow
            }
        }

    }

    fun ok() {
        if (requireView().findViewById<EditText>(R.id.etOldPwd).text.toString() == "") {
            toast("密码不能为空")
            return
        }
        // Length counts characters, so "abc12" (5) fails and "abc123" (6) passes.
        if (requireView().findViewById<EditText>(R.id.etOldPwd).text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }
        if (requireView().findViewById<EditText>(R.id.etOkPwd).text.toString() == "") {
            toast("密码不能为空")
            return
        }
        if (requireView().findViewById<EditText>(R.id.etOkPwd).text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }

        // The two fields are compared only after both pass the empty and length checks. They must
        // match exactly, case included.
        if (requireView().findViewById<EditText>(R.id.etOldPwd).text.toString() != requireView().findViewById<EditText>(R.id.etOkPwd).text.toString()) {
            toast("两次密码上一至")
            return
        }

         val request = BindPhoneRequest().apply {
            // This is the same shared token that SrtBaseFragment.isLogin checks.
            this.token = com.talrolia.common.utils.token
            this.mid = ""
            this.phone = ""
            this.authCode = ""
        }
        http {
            url = ServiceUrl.bindPhoneUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {

                // Gson parses the reply into BindPhoneResult, and its msg is shown before the
                // status is checked.
                var result = Gson().fromJson(it, BindPhoneResult::class.java)
                toast(result.msg)
                if ("ok" == result.status) {
                }

            }
            fail {
                // On failure, the toast shows the msg of the object passed to the fail callback.
                toast(it.msg)
            }
        }

    }

    fun skinActivity(position: Int){

    }

}
