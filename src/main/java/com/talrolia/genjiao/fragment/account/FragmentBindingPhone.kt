/*
 * Collects a phone number, checks it, and posts an auth-code request; on an "ok" reply it passes
 * the reply's time length and the phone number to the host activity and calls its setNext. The
 * host is either ActivityBindingPhone or ActivityPhoneAttestation, and both branches set the same
 * authTimeLength, phone and setNext members, so only the cast differs. The data-loading and
 * view-binding hooks are empty, so the field text is the only input.
 */
package com.talrolia.genjiao.fragment.account

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.checkPhoneNum
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityBindingPhone
import com.talrolia.genjiao.activity.personal.ActivityPhoneAttestation
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult
import pers.victor.ext.toast

class FragmentBindingPhone : SrtBaseFragment() {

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

    override fun bindLayout(): Int  = R.layout.fragment_binding_phone

    override fun initWidgets() {
    }

    /**
     * Registering through the base click helper is what routes taps on btnNext into
     * onWidgetsClick.
     */
    override fun setListener() {
        val btnNext : Button = requireView().findViewById(R.id.btnNext)
        click(btnNext)
    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.btnNext -> {
                next()
            }
        }

    }

    fun next() {
        // Empty input is rejected first and checkPhoneNum decides validity after that; each
        // failure shows a toast and returns before any request is built.
        if ("" == requireView().findViewById<EditText>(R.id.etPhone).text.toString()) {
            toast("请输入手机号")
            return
        }
        if (!checkPhoneNum(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            toast("请输入有效手机号")
            return
        }
        val request = AuthCodeRequest().apply {
            flag = 2
            phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
        }
        http {
            url = ServiceUrl.authCodeUrl
            httpType = HttpType.POST
            body = request.getParameters()
            success {
                val result = Gson().fromJson(it, AuthCodeResult::class.java)
                toast("发送成功")
                if ("ok" == result.status) {
                    // Any host that is not ActivityBindingPhone is treated as
                    // ActivityPhoneAttestation, so any other host activity would throw
                    // ClassCastException here.
                    if (activity is ActivityBindingPhone) {
                        val activity = this@FragmentBindingPhone.activity as ActivityBindingPhone
                        // The !! means a reply with status "ok" and null data throws instead of
                        // advancing.
                        activity.authTimeLength = result.data!!.toLong()
                        // The phone is read from the field again when the reply arrives, so the
                        // activity gets whatever the field holds at that moment.
                        activity.phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
                        activity.setNext()
                    } else {
                        val activity = this@FragmentBindingPhone.activity as ActivityPhoneAttestation
                        activity.authTimeLength = result.data!!.toLong()
                        activity.phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
                        activity.setNext()
                    }


                }

            }
            fail {
                toast(it.msg)
            }
        }

    }

    fun skinActivity(position: Int){

    }

}
