/*
 * Collects a new password twice during password retrieval, checks it locally, and posts it with
 * the phone number and code held by the hosting ActivityRetrievePwd. Each of the two eye icons
 * flips one field between masked and plain text, and each icon has its own flag. Pressing btnOk
 * runs ok(), which stops at the first failed check and shows a toast. Otherwise it sends the
 * request and, on an "ok" status, calls setOk() on the host activity.
 */
package com.talrolia.genjiao.fragment.account

import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityRetrievePwd
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ForgotPwdAuthRequest
import com.talrolia.genjiao.http.account.ForgotPwdAuthResult
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import pers.victor.ext.toast

class FragmentRetrievePwdNewsPwd : SrtBaseFragment() {
    /**
     * True means the next tap on ivOldPwd reveals etOldPwd. It starts true, so the first tap shows
     * the text and the second masks it again.
     */
    var pwsShow = true
    /**
     * Same toggle state as pwsShow, but for ivOkPwd and etOkPwd. The two flags change
     * independently.
     */
    var okPwsShow = true

    override fun setListener() {
        // Views are looked up through requireView(), so this must run after the fragment's view
        // exists, or it throws.
        click(requireView().findViewById<Button>(R.id.btnOk))
        click(requireView().findViewById<ImageView>(R.id.ivOldPwd))
        click(requireView().findViewById<ImageView>(R.id.ivOkPwd))
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnOk -> {
                ok()
            }
            R.id.ivOkPwd -> {
                if(okPwsShow){
                    requireView().findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_223)
                    // Masking needs TYPE_CLASS_TEXT combined with the password variation; the
                    // visible case combines it with the visible-password variation.
                    requireView().findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    requireView().findViewById<ImageView>(R.id.ivOkPwd).setImageResource(R.mipmap.icon_222)
                    requireView().findViewById<EditText>(R.id.etOkPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                // Flipped after the branch, so the next tap takes the other path and the icon and
                // input type stay in step.
                okPwsShow = !okPwsShow
            }
            R.id.ivOldPwd -> {
                if(pwsShow){
                    requireView().findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_223)
                    requireView().findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                }else{
                    requireView().findViewById<ImageView>(R.id.ivOldPwd).setImageResource(R.mipmap.icon_222)
                    requireView().findViewById<EditText>(R.id.etOldPwd).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                pwsShow = !pwsShow
            }
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    /**
     * loadingData() is empty, so loading adds nothing beyond the base class's work.
     */
    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_retrieve_pwd_news_pwd
    }

    override fun initWidgets() {

    }

    /**
     * Checks run in order: etOldPwd empty, then shorter than 6, then the same two checks for
     * etOkPwd, then equality. For example, "abc12" fails the length check, while "abc123" against
     * "abc124" passes both length checks and fails only the match.
     */
    fun ok(){
        if(requireView().findViewById<EditText>(R.id.etOldPwd).text.toString() == ""){
            toast("密码不能为空")
            return
        }else if(requireView().findViewById<EditText>(R.id.etOldPwd).text.toString().length < 6){
            toast("密码不能少于6位")
            return
        }else if(requireView().findViewById<EditText>(R.id.etOkPwd).text.toString() == ""){
            toast("密码不能为空")
            return
        }else if(requireView().findViewById<EditText>(R.id.etOkPwd).text.toString().length < 6){
            toast("密码不能少于6位")
            return
        }else if(!requireView().findViewById<EditText>(R.id.etOldPwd).text.toString().equals(requireView().findViewById<EditText>(R.id.etOkPwd).text.toString())){
            toast("两次密码上一至")
            return
        }
        val request = ForgotPwdAuthRequest()
        // Casting to ActivityRetrievePwd throws if any other activity hosts this fragment. Phone
        // and code are read as the host holds them at the moment of the call.
        request.phone = (activity as ActivityRetrievePwd).phone
        request.authCode = (activity as ActivityRetrievePwd).code
        // Only etOldPwd's text is sent. etOkPwd matters only for the equality check above.
        request.password = requireView().findViewById<EditText>(R.id.etOldPwd).text.toString()
        request.type = 2
        http {
            url = ServiceUrl.forgotPwdAuthUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                // The raw response string is parsed with Gson. The server's message is shown
                // whether or not the status is ok.
                val result = Gson().fromJson(it, ForgotPwdAuthResult::class.java)
                toast(result.msg)
                // Only the exact string "ok" calls setOk(). Any other status shows just the toast
                // and changes no state here.
                if (result.status == "ok") {
                    (activity as ActivityRetrievePwd).setOk()
                }
            }
            fail {
                // On failure, only the failure's own message is shown, and no field or flag
                // changes.
                toast(it.msg)
            }
        }
    }

    fun skinActivity(position: Int) {

    }

}
