/*
 * Drives the verification-code step of password retrieval, with six digit boxes that mirror the
 * text typed into etNum. Typing triggers onTextChanged, which fills the boxes, and focusableNum,
 * which highlights the next empty box. authCode requests a code for the host's phone, stores the
 * returned code in acode and starts the timer countdown on the resend button. authNext checks the
 * typed text against acode, passes it to the host ActivityRetrievePwd and calls setNext. Every
 * host call casts activity, so the fragment must be attached to ActivityRetrievePwd, and
 * mSubscription is shared by timer and authNext.
 */
package com.talrolia.genjiao.fragment.account

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.http
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebContent
import com.talrolia.genjiao.activity.account.ActivityRetrievePwd
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.AuthCodeRequest
import com.talrolia.genjiao.http.common.AuthCodeResult
import com.talrolia.common.http.HttpType

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_retrieve_pwd_code.*

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

import pers.victor.ext.toast

class FragmentRetrievePwdCode : SrtBaseFragment(), TextWatcher {
    /**
     * Expected code, compared by authNext; it is seeded by loadingData and replaced by the msg of
     * each successful send. While it is empty, any six-character input fails the check.
     */
    var acode = ""

    fun skinActivity(position: Int) {}

    private fun bindingDataToView(data: DataResult) {}

    override fun initWidgets() {}

    /**
     * The fragment is its own TextWatcher, so each edit of etNum reaches onTextChanged. The final
     * focusableNum call highlights the first box before anything is typed.
     */
    override fun setListener() {
        click(btnNext)
        click(btnSendCode)
        click(tvHint2)
        etNum.addTextChangedListener(this)
        click(tvNum1)
        click(tvNum2)
        click(tvNum3)
        click(tvNum4)
        click(tvNum5)
        click(tvNum6)
        focusableNum()
    }

    /**
     * The when handles the buttons and hint. The separate if below handles the six boxes, which
     * only display digits: tapping one moves focus back to etNum and forces the soft keyboard
     * open.
     */
    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnNext -> {
                authNext()
            }
            R.id.btnSendCode -> {
                authCode()
            }
            R.id.tvHint2 -> {
                // Opens the web content screen with a title and action extra under request code
                // 1000.
                val intent = Intent(mContext, ActivityWebContent::class.java)
                intent.putExtra("title", "手机号不可用")
                intent.putExtra("action", "10001")
                startActivityForResult(intent, 1000)
            }
        }
        if (v!!.id == R.id.tvNum1 || v.id == R.id.tvNum2 || v.id == R.id.tvNum3 || v.id == R.id.tvNum4 || v.id == R.id.tvNum5 || v.id == R.id.tvNum6) {
            focusableNum()
            etNum.requestFocus()
            etNum.isFocusable = true
            etNum.isFocusableInTouchMode = true
            (etNum.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(etNum, InputMethodManager.SHOW_FORCED)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_retrieve_pwd_code
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
    }


    /**
     * Needs the fragment attached to ActivityRetrievePwd with its views created; it copies the
     * host's code and phone and starts the countdown from the host's authTimeLength in seconds.
     */
    fun loadingData() {
        acode = (activity as ActivityRetrievePwd).acode
        tvPhone.text = "+86 " + (activity as ActivityRetrievePwd).phone
        timer((activity as ActivityRetrievePwd).authTimeLength.toLong())
    }

    /**
     * Input shorter than six characters is rejected before comparing, e.g. "12345" only shows the
     * prompt toast. After that the match with acode must be exact.
     */
    fun authNext() {
        if (etNum.text.toString() == "" || etNum.text.toString().length < 6) {
            toast("请输入验证码")
            return
        }
        if (acode != etNum.text.toString()) {
            toast("验证码不正确")
            return
        }

        (activity as ActivityRetrievePwd).code = etNum.text.toString()
        // Stops a running countdown and re-enables resend before the step moves on.
        if (mSubscription != null) {
            btnSendCode.text = "点击重发"
            btnSendCode.isEnabled = true
            mSubscription?.cancel()
        }

        (activity as ActivityRetrievePwd).setNext()
    }

    /**
     * Posts flag 3 and the host's phone to authCodeUrl and parses the success body into
     * AuthCodeResult with Gson.
     */
    fun authCode() {
        val request = AuthCodeRequest()
        request.flag = 3
        request.phone = (activity as ActivityRetrievePwd).phone
        http {
            url = ServiceUrl.authCodeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, AuthCodeResult::class.java)
                // On "ok", data gives the countdown length and msg the code kept in acode; on any
                // other status msg is shown as the error.
                if ("ok" == result.status) {
                    timer(result.data.toLong())
                    acode = result.msg
                    toast("发送成功")
                } else {
                    toast(result.msg)
                }
            }
            fail {
                toast(it.msg)
            }

        }
    }

    /**
     * Holds the subscription from the latest timer call, cancelled by authNext and onComplete.
     */
    var mSubscription: Subscription? = null

    /**
     * interval ticks 0, 1, 2, … each second, starting at once; take(time) stops after time ticks
     * and map turns tick n into time − n. With time = 60 the button shows 60s down to 1s, and
     * completion follows the last value straight away; with time = 0 it completes at once and the
     * button is re-enabled.
     */
    @SuppressLint("CheckResult")
    fun timer(time: Long) {
        Flowable.interval(0, 1, TimeUnit.SECONDS)//1、设置计时的时间为time
            .onBackpressureBuffer()
            .take(time)
            .map { aLong -> time - aLong }//2、把每次计数后的数字转换成需要显示的按钮显示的样式
            .observeOn(AndroidSchedulers.mainThread())//3、在主线程中显示
            .subscribe(object : Subscriber<Long> {

                // The null checks on btnSendCode guard against the view being absent when a
                // callback arrives. The unbounded request lets every tick through.
                override fun onSubscribe(s: Subscription?) {
                    if (btnSendCode != null) {
                        btnSendCode.isEnabled = false
                    }
                    mSubscription = s
                    s?.request(java.lang.Long.MAX_VALUE)
                }

                override fun onNext(aLong: Long?) {
                    if (btnSendCode != null) {
                        btnSendCode.text = "${aLong}s后重发"
                    }
                }

                // Errors are only printed, so the button stays disabled with the last countdown
                // text.
                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                }

                override fun onComplete() {
                    if (btnSendCode != null) {
                        btnSendCode.text = "点击重发"
                        btnSendCode.isEnabled = true
                    }
                    mSubscription?.cancel()
                }
            })
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (s?.toString()?.length == 6) {

        }
    }

    /**
     * All boxes are cleared first, then box i shows character i. With "123" the first three boxes
     * show 1, 2 and 3, the rest are blank, and characters past the sixth are not shown.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tvNum1.text = ""
        tvNum2.text = ""
        tvNum3.text = ""
        tvNum4.text = ""
        tvNum5.text = ""
        tvNum6.text = ""

        val nums = s.toString()
        if (nums.length >= 1) {
            tvNum1.text = nums[0].toString()
        }
        if (nums.length >= 2) {
            tvNum2.text = nums[1].toString()
        }
        if (nums.length >= 3) {
            tvNum3.text = nums[2].toString()
        }
        if (nums.length >= 4) {
            tvNum4.text = nums[3].toString()
        }
        if (nums.length >= 5) {
            tvNum5.text = nums[4].toString()
        }
        if (nums.length >= 6) {
            tvNum6.text = nums[5].toString()
        }

        focusableNum()
    }

    /**
     * Selects the box whose index equals the text length: empty selects box 1 and length 5 selects
     * box 6. At length 6 or more no box is selected.
     */
    fun focusableNum() {
        tvNum1.isSelected = false
        tvNum2.isSelected = false
        tvNum3.isSelected = false
        tvNum4.isSelected = false
        tvNum5.isSelected = false
        tvNum6.isSelected = false

        val nums = etNum.text.toString()
        if (nums.isEmpty()) {
            tvNum1.isSelected = true
        } else if (nums.length == 1) {
            tvNum2.isSelected = true
        } else if (nums.length == 2) {
            tvNum3.isSelected = true
        } else if (nums.length == 3) {
            tvNum4.isSelected = true
        } else if (nums.length == 4) {
            tvNum5.isSelected = true
        } else if (nums.length == 5) {
            tvNum6.isSelected = true
        }
    }
}
