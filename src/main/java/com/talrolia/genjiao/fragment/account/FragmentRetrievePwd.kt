/*
 * Requests a verification code for a phone number. On success it hands the number and the server's
 * reply to the host ActivityRetrievePwd so that activity can move to the next step. next() is both
 * the button handler and public. It needs the fragment's activity to be an ActivityRetrievePwd,
 * because the success path casts to it.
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
import com.talrolia.genjiao.activity.account.ActivityRetrievePwd
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult
import pers.victor.ext.toast

class FragmentRetrievePwd : SrtBaseFragment() {

    override fun initWidgets() {

    }

    override fun setListener() {
        click(requireView().findViewById<Button>(R.id.btnNext))

    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                next()
            }
        }
    }

    override fun initData() {
        super.initData()


    }

    override fun loadData() {
        super.loadData()

        loadingData()
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_retrieve_pwd
    }

    private fun bindingDataToView(data: DataResult) {


    }

    /**
     * Stops with a toast on an empty number, then on one that checkPhoneNum rejects, before any
     * request is built.
     */
    public fun next() {
        if ("" == requireView().findViewById<EditText>(R.id.etPhone).text.toString()) {
            toast("请输入手机号")
            return
        }
        if (!checkPhoneNum(requireView().findViewById<EditText>(R.id.etPhone).text.toString())) {
            toast("请输入有效手机号")
            return
        }
        val request = AuthCodeRequest()
        request.flag = 3
        request.phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
        http {
            url = ServiceUrl.authCodeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, AuthCodeResult::class.java)
                // Only status "ok" counts as success. The host gets authTimeLength from
                // result.data, the entered phone, and acode from result.msg, all set before
                // setNext() so the next step can read them. Any other status shows result.msg
                // instead.
                if (result.status == "ok") {
                    (activity as ActivityRetrievePwd).authTimeLength = result.data.toLong()

                    (activity as ActivityRetrievePwd).phone = requireView().findViewById<EditText>(R.id.etPhone).text.toString()
                    (activity as ActivityRetrievePwd).acode = result.msg
                    (activity as ActivityRetrievePwd).setNext()
                    toast(
                        "发送成功"
                    )
                } else {
                    toast(result.msg)
                }

            }
            // The fail callback shows the message that the http helper supplies.
            fail {


                toast(it.msg)
            }
        }
    }


    private fun loadingData() {

    }


    fun skinActivity(position: Int) {

    }

}
