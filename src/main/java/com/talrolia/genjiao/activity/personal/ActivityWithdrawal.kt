/*
 * Shows a withdrawal screen: on start it shows the member's balance and requests the bank card
 * list, taking the first card as the default and showing its number masked. Tapping the card row
 * opens ActivityBank, and a card it returns under result code 2000 replaces the default. The
 * confirm button checks the amount against the card, a minimum of 1 and the balance. It then asks
 * for the pay password and posts the cash request. On an "ok" status it opens the result screen,
 * broadcasts an EventBus event and closes itself. The field data holds the selected card, which
 * the confirm step and the result screen both read.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.FailureBean
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.dialog.PayPwdDialog
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.BankEntity
import com.talrolia.genjiao.http.member.MemberBankListRequest
import com.talrolia.genjiao.http.member.MemberBankListResult
import com.talrolia.genjiao.http.member.MemberCashRequest
import com.talrolia.genjiao.http.member.MemberCashResult
import kotlinx.android.synthetic.main.activity_withdrawal.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast
import java.io.Serializable

/**
 * 提现
 */
class ActivityWithdrawal : HeadBaseActivity() {

    /**
     * Filled by the password dialog callback and copied into the cash request.
     */
    var paypwd = ""
    /**
     * Selected card; stays null until the list loads or a card is picked, and the confirm button
     * refuses to proceed while it is null or has an empty bank name.
     */
    var data : BankEntity? = null


    //初始化控件
    override fun initWidgets() {
        super.initWidgets()
        setTitle("提现")
    }

    //绑定响应
    override fun setListener() {
        super.setListener()
        click(*arrayOf(llYhk))
        click(*arrayOf(tvAllAmount))
        click(*arrayOf(btnOk))
    }

    //点击响应
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.llYhk -> {
                // The chosen card comes back in onActivityResult, which only handles request code
                // 1000 and result code 2000.
                val i = Intent(this,ActivityBank::class.java)
                i.putExtra("viewFlag", 2)
                // 选卡结果在 onActivityResult 中按 1000 处理
                startActivityForResult(i,1000)
            }
            R.id.tvAllAmount -> {
                // Puts the whole balance into the amount field so the user can withdraw
                // everything.
                etAmount.setText(app?.member!!.money.toString())
            }
            R.id.btnOk -> {
                if (data == null || data!!.bank == ""){
                    "请先添加银行卡".toast()
                    return
                }

                if (etAmount.text.toString() == ""){
                    "请输入提现金额".toast()
                    return
                }

                var amount = 0.0

                // Text that is not a number, such as "1.2.3", gives null here, so the user sees
                // the prompt and nothing is sent.
                amount = etAmount.text.toString().toDoubleOrNull() ?: run {
                    "请输入提现金额".toast()
                    return
                }

                // Enforces a minimum of 1, so 0.5 is rejected, while an amount equal to the
                // balance passes the next check.
                if (amount < 1){
                    "提现金额不能少于1元".toast()
                    return
                }

                if (amount > app?.member!!.money){
                    "提现金额不能大于余额".toast()
                    return
                }

                // The dialog hands back the entered password; amount is the value that passed the
                // checks above.
                PayPwdDialog(this) { item : String ->
                    run {
                        this@ActivityWithdrawal.paypwd = item

                        val request = MemberCashRequest()
                        request.token = getToken()
                        request.bankid = data!!.bankid
                        request.money = amount
                        request.paypwd = paypwd

                        http {
                            url = ServiceUrl.memberCashUrl
                            httpType = HttpType.POST
                            body = request.parameters

                            success { it: String ->
                                val result = Gson().fromJson<MemberCashResult>(it, MemberCashResult::class.java)
                                // The server message is shown whatever the status; only "ok" leads
                                // on to the result screen.
                                result.msg.toast()
                                if (result.status == "ok") {
                                    amountOk()
                                }
                            }

                            fail { it: FailureBean ->
                                it.msg.toast()
                            }
                        }

                    }
                }.show()

            }
        }
    }

    //申请提现成功
    fun amountOk(){
        val i = Intent(this, ActivityWithdrawalResult::class.java)
        // The result screen gets the selected card and the amount exactly as typed.
        i.putExtra("data",data as Serializable?)
        i.putExtra("amount",etAmount.text.toString())
        // A negative request code means no result is delivered back, so this behaves like a plain
        // start.
        startActivityForResult(i,-1)

        EventBus.getDefault().post(EventBusModel(2000,""))

        // Closing here keeps the user from returning to a form that has already been submitted.
        finish()
    }

    //初始化获取数据
    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData(){

        // The balance label is only filled when member data is already loaded.
        if (app?.member != null){
            app?.member!!
            tvAmount.text = app?.member!!.money.toString() + "元"
        }

        val request = MemberBankListRequest()
        request.token = getToken()

        http {
            url = ServiceUrl.memberBankListUrl
            httpType = HttpType.POST
            body = request.parameters

            success { it: String ->
                val result = Gson().fromJson<MemberBankListResult>(it, MemberBankListResult::class.java)
                // The message is shown even on a non-ok status.
                result.msg.toast()
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
            }

            fail { it: FailureBean ->
                it.msg.toast()
            }
        }
    }

    fun bindingDataToView(datas : List<BankEntity>?){

        // A null or empty list leaves data and the labels as they were.
        if (datas != null && datas.count() > 0){
            data = datas[0]

            if (data == null || data!!.bank == ""){ return }

            // Shows only the text before the first comma; a name without a comma is shown whole.
            tvOpenBank.text = data!!.bank.split(",")[0]

            // For example, "6222021234567890" (16 characters) becomes "6222  ****  ****  7890". A
            // 6-character account shows only its last four after the stars, and one shorter than 4
            // is shown unmasked.
            if (data!!.account.length > 8){
                val count = data!!.account.length
                tvCardNum.text = data!!.account.subSequence(0,4).toString() + "  ****  ****  " + data!!.account.subSequence((count - 4),count).toString()
            }else {
                if (data!!.account.length >= 4) {
                    val count = data!!.account.length
                    tvCardNum.text = "  ****  ****  " + data!!.account.subSequence((count - 4), count).toString()
                } else {
                    tvCardNum.text = data!!.account
                }
            }
        }
    }

    //更换皮肤
    fun skinActivity(position: Int) {
        val i = Intent(this,ActivityWithdrawal::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000 matches the request sent from the card row, and 2000 is the result code expected
        // when a card was chosen; any other pair is ignored.
        val didSelectRequestCode = 1000
        val didSelectResultCode = 2000

        when(requestCode){
            didSelectRequestCode -> {
                when(resultCode){
                    didSelectResultCode -> {
                        if (data != null){
                            // The parameter named data shadows the field, so the field is reached
                            // through this.
                            this.data = data.getSerializableExtra("data") as BankEntity
                            if (this.data == null || this.data!!.bank == ""){ return }

                            tvOpenBank.text = this.data!!.bank.split(",")[0]

                            // Uses the same masking rules as bindingDataToView.
                            if (this.data!!.account.length > 8){
                                val count = this.data!!.account.length
                                tvCardNum.text = this.data!!.account.subSequence(0,4).toString() + "  ****  ****  " + this.data!!.account.subSequence((count - 4),count).toString()
                            }else {
                                if (this.data!!.account.length >= 4) {
                                    val count = this.data!!.account.length
                                    tvCardNum.text = "  ****  ****  " + this.data!!.account.subSequence((count - 4), count).toString()
                                } else {
                                    tvCardNum.text = this.data!!.account
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_withdrawal
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

}
