/*
 * Lets the user set a payment password by entering it twice, using the same show/hide toggles and
 * local checks as the login-password screen. onWidgetsClick routes each click either to a
 * visibility toggle or to settingPay, which validates the fields and posts a ModifyPwdRequest with
 * type 2 to ServiceUrl.modifyPwdUrl. On an "ok" reply it broadcasts an EventBusModel with code
 * 2000, sets result 2000 and closes. This way, subscribers other than the calling activity also
 * learn of the change. skinActivity opens this same screen with request code 1000, and
 * onActivityResult reacts only to that request code paired with result 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.text.InputType
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ModifyPwdRequest
import com.talrolia.genjiao.http.account.ModifyPwdResult
import kotlinx.android.synthetic.main.activity_setting_pay_pwd.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast

class ActivitySettingPayPwd : HeadBaseActivity() {


    /**
     * True means the next click on ivOldPwd reveals etOldPwd's text, and false means it masks it
     * again. Each click flips it.
     */
    var pwsShow = true
    var okPwsShow = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("设置支付密码")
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
                    // The order of the OR operands doesn't matter, because the bits combine the
                    // same way as in the hide branch.
                    etOldPwd.inputType = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                            InputType.TYPE_CLASS_TEXT);
                } else {
                    ivOldPwd.setImageResource(R.mipmap.icon_222)
                    etOldPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                pwsShow = !pwsShow
            }
            R.id.ivOkPwd -> {
                if (okPwsShow) {
                    ivOkPwd.setImageResource(R.mipmap.icon_223)
                    etOkPwd.inputType = (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or
                            InputType.TYPE_CLASS_TEXT);
                } else {
                    ivOkPwd.setImageResource(R.mipmap.icon_222)
                    etOkPwd.inputType = (InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                okPwsShow = !okPwsShow
            }
            R.id.btnCheck -> {
                settingPay()
            }
        }

    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Same order of checks as the login screen: emptiness and the 6-character minimum for each
     * field, then equality. For example, "123456" and "123465" pass every length check and stop at
     * the mismatch toast, so no request is sent.
     */
    fun settingPay() {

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


        // newspwd takes only the first field, which the equality check has already matched against
        // the second.
        var params = ModifyPwdRequest()
        params.token = getToken()
        params.type = 2
        params.newspwd = etOldPwd.text.toString()

        http {
            url = ServiceUrl.modifyPwdUrl
            httpType = HttpType.POST
            body = params.getParameters()

            success {
                var response = Gson().fromJson(it, ModifyPwdResult::class.java)
                toast(response.msg)
                if (response.status == "ok") {
                    // The broadcast carries code 2000 and an empty string. It is posted before
                    // finish, so subscribers hear of the change even when nothing is waiting on
                    // the activity result.
                    EventBus.getDefault().post(EventBusModel(2000, ""))
                    // Result 2000 tells the caller that setting succeeded. It is only reached when
                    // status is "ok".
                    setResult(2000)
                    finish()

                }

            }

            // A failed request only toasts the error's message, and the screen stays open.
            fail {
                toast(it.msg)
            }

        }
    }


    /**
     * Starts another instance of this screen for result, with request code 1000, the code
     * onActivityResult matches.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(
                Intent(this, ActivitySettingPayPwd::class.java),
                1000
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match: 1000 from skinActivity, and 2000, which settingPay sets only on
        // an "ok" reply. Any other pair is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_setting_pay_pwd
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
