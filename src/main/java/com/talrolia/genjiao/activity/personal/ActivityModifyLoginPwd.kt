package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ForgotNewPwdRequest
import com.talrolia.genjiao.http.account.ForgotNewPwdResult
import pers.victor.ext.toast

/**
 * Screen for changing the login password, built from HeadBaseActivity overrides: the layout and
 * title are set up, four views are registered for clicks, and onWidgetsClick sends each tap either
 * to one of three show/hide toggles or to modifyPwd, which checks the fields and posts the
 * request.
 */
class ActivityModifyLoginPwd : HeadBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_modify_login_pwd
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("修改登录密码")

    }

    override fun setListener() {
        super.setListener()

        // These four ids are exactly the ones onWidgetsClick handles, so a view added to the
        // layout needs both a registration here and a branch there.
        click(findViewById<Button>(R.id.btnCheck))
        click(findViewById<ImageView>(R.id.ivNewsPwd))
        click(findViewById<ImageView>(R.id.ivOldPwd))
        click(findViewById<ImageView>(R.id.ivOkPwd))

    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // The visible-password type shows the password as plain text, the password type hides it
        when (v.id) {
            R.id.btnCheck -> modifyPwd()
            R.id.ivOldPwd -> {
                // The flag starts true, so the first tap on this icon makes the field
                // visible-password and the next tap hides it again; flipping the flag after the
                // if/else makes every tap alternate the state.
                if (oldpwsShow) {
                    findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_223)
                    findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_222)
                    findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                oldpwsShow = !oldpwsShow
            }
            R.id.ivNewsPwd -> {
                if (pwsShow) {
                    findViewById<ImageView>(R.id.ivNewsPwd).setImageResource(R.mipmap.icon_223)
                    findViewById<EditText>(R.id.etNewsPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    findViewById<ImageView>(R.id.ivNewsPwd).setImageResource(R.mipmap.icon_222)
                    findViewById<EditText>(R.id.etNewsPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                pwsShow = !pwsShow
            }
            R.id.ivOkPwd -> {
                if (okPwsShow) {
                    findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_223)
                    findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_222)
                    findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                okPwsShow = !okPwsShow
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * One show/hide flag per password field, read and flipped only in onWidgetsClick; true means
     * the next tap reveals that field's text.
     */
    var okPwsShow = true
    var pwsShow = true
    var oldpwsShow = true
    /**
     * Checks run in a fixed order and the first failing one shows a toast and returns before any
     * request is sent. etNewsPwd, etOldPwd and etOkPwd must each be non-empty and at least 6
     * characters long, and then etNewsPwd must equal etOkPwd.
     */
    fun modifyPwd() {
        if (findViewById<EditText>(R.id.etNewsPwd).text.toString() == "") {
            toast("原密码不能为空")
            return
        }
        // The limit is strict: "12345" (5 characters) stops here, while "123456" passes on to the
        // next check.
        if (findViewById<EditText>(R.id.etNewsPwd).text.toString().length < 6) {
            toast("原密码不能少于6位")
            return
        }

        if (findViewById<EditText>(R.id.etOldPwd).text.toString() == "") {
            toast("密码不能为空")
            return
        }
        if (findViewById<EditText>(R.id.etOldPwd).text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }
        if (findViewById<EditText>(R.id.etOkPwd).text.toString() == "") {
            toast("密码不能为空")
            return
        }
        if (findViewById<EditText>(R.id.etOkPwd).text.toString().length < 6) {
            toast("密码不能少于6位")
            return
        }
        // Example: "abc123" in one field and "abc124" in the other pass every length check but
        // stop here, so no request is sent.
        if (findViewById<EditText>(R.id.etNewsPwd).text.toString() != findViewById<EditText>(R.id.etOkPwd).text.toString()) {
            toast("两次密码上一至")
            return
        }


        // newsPwd takes its text from etOkPwd, which at this point is known to equal etNewsPwd.
        // The token comes from the shared utils import and is sent with the request.
        val data = ForgotNewPwdRequest()
        data.token = token
        data.oldpwd = findViewById<EditText>(R.id.etOldPwd).text.toString()
        data.newsPwd = findViewById<EditText>(R.id.etOkPwd).text.toString()
        data.type = 1
        // The http block sets the target URL, the POST method and the request body from
        // data.parameters, then registers callbacks. success receives the raw reply, which is
        // parsed with Gson into ForgotNewPwdResult. fail receives an object whose msg is shown.
        http {
            url = ServiceUrl.forgotNewPwdUrl
            httpType = HttpType.POST
            body = data.parameters
            //请求成功的回调
            success {
                // The server message shows for every successful HTTP reply.
                val data = Gson().fromJson(it, ForgotNewPwdResult::class.java)
                toast(data.msg)
                if (data.status == "ok") {
                    // Result code 2000 is what a caller started for result sees on success; a
                    // failed status keeps the screen open with the entered values.
                    setResult(2000)
                    finish()
                }
            }
            //请求失败的回调
            fail {
                // A failed request only shows its message; the screen and the entered values stay
                // as they are, so the button can be pressed again.
                toast(it.msg)
            }
        }


    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {

    }


    /**
     * Starts this same activity class with request code 1000, the code that onActivityResult below
     * checks for.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityModifyLoginPwd::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 with result 2000 reloads, so any other result code leaves the data as
        // it is.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                loadingData()
            }
        }
    }
}
