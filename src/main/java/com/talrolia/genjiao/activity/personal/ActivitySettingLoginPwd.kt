/*
 * Lets the user set a login password by typing it twice, with an icon beside each field that
 * switches it between masked and visible text. Clicks registered in setListener arrive in
 * onWidgetsClick, which either flips one field's visibility flag or runs settingLogin.
 * settingLogin checks both fields locally, then posts a ModifyPwdRequest with type 1 to
 * ServiceUrl.modifyPwdUrl and parses the reply into ModifyPwdResult. The two boolean flags are the
 * only state the screen keeps between clicks.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.text.InputType
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ModifyPwdRequest
import com.talrolia.genjiao.http.account.ModifyPwdResult
import com.talrolia.common.http.HttpType
import kotlinx.android.synthetic.main.activity_setting_login_pwd.*
import pers.victor.ext.toast

class ActivitySettingLoginPwd : HeadBaseActivity() {


    /**
     * True means the next click on ivOldPwd switches etOldPwd to visible text, and false means it
     * switches back to masked input.
     */
    var pwsShow = true
    /**
     * Same role as pwsShow, for ivOkPwd and etOkPwd.
     */
    var okPwsShow = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("设置登录密码")
    }

    override fun setListener() {
        super.setListener()
        click(btnCheck)
        click(ivOldPwd)
        click(ivOkPwd)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivOldPwd -> {
                if (pwsShow) {
                    ivOldPwd.setImageResource(R.mipmap.icon_223)
                    // TYPE_CLASS_TEXT is OR-ed with the variation because a variation flag alone
                    // carries no input class.
                    etOldPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivOldPwd.setImageResource(R.mipmap.icon_222)
                    etOldPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Flipped after the branch runs, so the flag always names what the next click will
                // do, not the field's current state.
                pwsShow = !pwsShow
            }
            R.id.ivOkPwd -> {
                if (okPwsShow) {
                    ivOkPwd.setImageResource(R.mipmap.icon_223)
                    etOkPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    ivOkPwd.setImageResource(R.mipmap.icon_222)
                    etOkPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                okPwsShow = !okPwsShow
            }
            R.id.btnCheck -> {
                settingLogin()
            }
        }

    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Checks run in a fixed order: first field empty, first field under 6 characters, second field
     * empty, second field under 6, then a mismatch. Each failure shows one toast and returns
     * before any request is built. For example, "abc12" in the first field stops at the length
     * check even if the second field is blank.
     */
    fun settingLogin() {

        if (etOldPwd.text.toString() == "") {
            toast("密码不能为空")
            return
        }
        if (etOldPwd.text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }

        if (etOkPwd.text.toString() == "") {
            toast("密码不能为空")
            return
        }
        if (etOkPwd.text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }

        if (etOldPwd.text.toString() != etOkPwd.text.toString()) {
            toast("两次密码上一至")
            return
        }


        // Only the first field's text is sent as newspwd, and by this point it equals the second
        // field. This screen sends type 1, and the pay-password screen sends the same request with
        // type 2.
        var params = ModifyPwdRequest()
        params.token = getToken()
        params.type = 1
        params.newspwd = etOldPwd.text.toString()

        http {
            url = ServiceUrl.modifyPwdUrl
            httpType = HttpType.POST
            body = params.getParameters()

            success {
                var response = Gson().fromJson(it, ModifyPwdResult::class.java)
                toast(response.msg)
                // The server message is always shown. The screen only closes and returns result
                // 2000 when status is exactly "ok".
                if (response.status == "ok") {
                    setResult(2000)
                    finish()

                }

            }

            // A failure toasts the message carried by the error object and leaves the screen open,
            // so the user can submit again.
            fail {
                toast(it.msg)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadingData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_setting_login_pwd
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
