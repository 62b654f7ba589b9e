/*
 * Runs the verification-code step for binding or attesting a phone number. It reads the phone
 * number from whichever of two host activities it sits in, asks the server to send a code, and
 * posts the entered code to the bind endpoint. One EditText, etNum, holds the typed digits, and
 * six TextViews each show one character and highlight the next empty slot. Every text change goes
 * through setAuthCode, which redraws the boxes and then calls focusableNum. An RxJava countdown
 * keeps the resend button disabled, and onDestroy cancels that countdown through the stored
 * Subscription.
 */
package com.talrolia.genjiao.fragment.account

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getMid
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityBindingPhone
import com.talrolia.genjiao.activity.personal.ActivityPhoneAttestation
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.BindPhoneRequest
import com.talrolia.genjiao.http.account.BindPhoneResult
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_binding_phone_code.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import pers.victor.ext.toast

class FragmentBindingPhoneCode : SrtBaseFragment() ,TextWatcher{


    /**
     * The final focusableNum call highlights the first box and opens the keyboard as soon as
     * listeners are attached.
     */
    override fun setListener() {
        click(btnOk)
        click(btnSendCode)
        etNum.addTextChangedListener(this)
        click(tvNum1)
        click(tvNum2)
        click(tvNum3)
        click(tvNum4)
        click(tvNum5)
        click(tvNum6)
        focusableNum()
    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.btnOk -> {
                authNext()
            }
            R.id.btnSendCode -> {
                authCode()
            }
        }
        // Tapping any digit box does not edit that box. It only moves focus back to etNum and
        // shows the keyboard again, so typing always goes into the single EditText.
        if (v.id == R.id.tvNum1 || v.id == R.id.tvNum2 || v.id == R.id.tvNum3 || v.id == R.id.tvNum4 || v.id == R.id.tvNum5 || v.id == R.id.tvNum6){
            focusableNum()
        }

    }

    fun authNext(){
        // The length check already rejects empty text, so any input shorter than six characters
        // gets the prompt toast. Longer input is sent unchanged.
        if (etNum.text.toString() != "" && etNum.text.toString().length >= 6){
            when(activity){
                is ActivityBindingPhone ->{
                    (activity as ActivityBindingPhone).code = etNum.text.toString()
                }
                is ActivityPhoneAttestation -> {
                    (activity as ActivityPhoneAttestation).code = etNum.text.toString()
                }
            }
            // The token source depends on the host: ActivityBindingPhone supplies its own
            // curToken, while ActivityPhoneAttestation uses the stored getToken() value.
            val request = BindPhoneRequest()
            request.mid = getMid()
            when(activity){
                is ActivityBindingPhone -> {
                    request.phone = (activity as ActivityBindingPhone).phone
                    request.token = (activity as ActivityBindingPhone).curToken
                }
                is ActivityPhoneAttestation -> {
                    request.phone = (activity as ActivityPhoneAttestation).phone
                    request.token = getToken()
                }
            }
            request.authCode = etNum.text.toString()
            http {
                url = ServiceUrl.bindPhoneUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    val result = Gson().fromJson(it, BindPhoneResult::class.java)
                    toast(result.msg)
                    // The server message is shown whatever the status. Only an "ok" status tells
                    // the host activity, through setOk, that binding succeeded.
                    if (result.status == "ok"){
                        when(activity){
                            is ActivityBindingPhone ->{
                                (activity as ActivityBindingPhone).setOk()
                            }
                            is ActivityPhoneAttestation -> {
                                (activity as ActivityPhoneAttestation).setOk()
                            }
                        }
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        }else{
            toast("请输入验证码")
        }
    }


    override fun initWidgets() {

    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }

    /**
     * Shows the host's phone number with a "+86 " prefix and starts the countdown from the host's
     * authTimeLength. It does not send a new code.
     */
    fun loadingData(){
        when(activity){
            is ActivityBindingPhone -> {
                tvPhone.text = "+86 " + (activity as ActivityBindingPhone).phone
                timer((activity as ActivityBindingPhone).authTimeLength)
            }
            is ActivityPhoneAttestation -> {
                tvPhone.text = "+86 " + (activity as ActivityPhoneAttestation).phone
                timer((activity as ActivityPhoneAttestation).authTimeLength)
            }
        }
    }

    fun authCode(){
        val request = AuthCodeRequest()
        request.flag = 3
        when(activity) {
            is ActivityBindingPhone ->{
                request.phone = (activity as ActivityBindingPhone).phone
            }
            is ActivityPhoneAttestation ->{
                request.phone = (activity as ActivityPhoneAttestation).phone
            }
        }

        http {
            url = ServiceUrl.authCodeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, AuthCodeResult::class.java)
                if (result.status == "ok"){
                    // The server's data field gives the countdown length in seconds, so a
                    // successful send restarts the resend lockout.
                    timer(result.data.toLong())
                    toast("发送成功")
                }else{
                    toast(result.msg)
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * Holds the latest countdown subscription so onComplete and onDestroy can cancel it.
     */
    var mSubscription: Subscription?=null

    // Counts down the remaining seconds on the send-code button
    private fun timer(time: Long){
        // With time = 60, interval emits 0 to 59 (take stops after 60 items), and the map turns
        // these into 60 down to 1. The label runs from "60s" to "1s", the first one showing with
        // no delay, and then onComplete re-enables the button.
        Flowable.interval(0, 1, TimeUnit.SECONDS)
            .onBackpressureBuffer()
            .take(time)
            .map {s-> time - s  }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Long> {
                override fun onComplete() {
                    // The null checks on btnSendCode keep the callbacks from touching the button
                    // once it is no longer there.
                    if (btnSendCode != null){
                        btnSendCode.text = "点击重发"
                        btnSendCode.isEnabled = true
                    }
                    mSubscription?.cancel()
                }

                override fun onSubscribe(s: Subscription?) {
                    if (btnSendCode != null){
                        btnSendCode.isEnabled = false
                    }
                    mSubscription = s
                    // Requesting Long.MAX_VALUE makes demand unbounded, so ticks are never held
                    // back by this subscriber.
                    mSubscription?.request(java.lang.Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long) {
                    if (btnSendCode != null){
                        btnSendCode.text = "${aLong}s后重发"
                    }
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

            })
    }

    private fun bindingDataToView(data: DataResult){

    }

    fun skinActivity(position: Int) {
    }

    /**
     * Cancelling here stops further ticks from reaching the button after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        mSubscription?.cancel()
        super.onDestroy()
    }


    override fun bindLayout(): Int = R.layout.fragment_binding_phone_code

    /**
     * Only redraws when the text is exactly one character long. Other lengths rely on the other
     * two callbacks.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s?.toString()?.length == 1)
            setAuthCode(s.toString())
    }

    /**
     * This receives the text as it was before the edit, so the boxes briefly show the old value
     * until onTextChanged redraws them with the new one.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        setAuthCode(s.toString())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        setAuthCode(s.toString())
    }

    /**
     * Clears all six boxes, then fills them from the first six characters. For example, "1234"
     * fills boxes 1 to 4 and leaves 5 and 6 empty, and a seventh character is never shown.
     */
    fun setAuthCode(num: String){

        tvNum1.text = ""
        tvNum2.text = ""
        tvNum3.text = ""
        tvNum4.text = ""
        tvNum5.text = ""
        tvNum6.text = ""
        if (num.length >= 1){
            tvNum1.text = num[0].toString()
        }
        if (num.length >= 2){
            tvNum2.text = num[1].toString()
        }
        if (num.length >= 3){
            tvNum3.text = num[2].toString()
        }
        if (num.length >= 4){
            tvNum4.text = num[3].toString()
        }
        if (num.length >= 5){
            tvNum5.text = num[4].toString()
        }
        if (num.length >= 6){
            tvNum6.text = num[5].toString()
        }
        focusableNum()
    }

    /**
     * Marks exactly one box as selected: the one at the index equal to the current text length.
     * For example, "123" selects tvNum4. At six or more characters no box is selected.
     */
    fun focusableNum(){
        tvNum1.isSelected = false
        tvNum2.isSelected = false
        tvNum3.isSelected = false
        tvNum4.isSelected = false
        tvNum5.isSelected = false
        tvNum6.isSelected = false
        val num = etNum.text.toString()

        if (num.length == 0){
            tvNum1.isSelected = true
        }else if (num.length == 1){
            tvNum2.isSelected = true
        }else if (num.length == 2){
            tvNum3.isSelected = true
        }else if (num.length == 3){
            tvNum4.isSelected = true
        }else if (num.length == 4){
            tvNum5.isSelected = true
        }else if (num.length == 5){
            tvNum6.isSelected = true
        }
        // Focus is set again here because tapping a box or editing would otherwise leave the
        // keyboard pointed away from etNum.
        etNum.requestFocus()
        etNum.isFocusable = true
        etNum.isFocusableInTouchMode = true
        val inputManager = etNum.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard open.
        inputManager.showSoftInput(etNum, InputMethodManager.SHOW_FORCED)
    }

}
