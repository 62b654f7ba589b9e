/*
 * Collects a bank card to bind to the logged-in member: holder name, card number, issuing bank and
 * reserved phone. The bank is not typed in; it is picked in ActivityBankList and written into
 * tvOpenBank by onActivityResult. Tapping btnOk runs the field checks, asks for confirmation in a
 * CommonDialog, and only then calls save, which posts the fields to memberBankAddUrl and, on an ok
 * status, returns result code 2000 to the caller and closes.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.BankInfoModel
import com.talrolia.genjiao.http.member.MemberBankAddRequest
import com.talrolia.genjiao.http.member.MemberBankAddResult
import pers.victor.ext.toast

class ActivityBankcardCertification : HeadBaseActivity() {
    var cardId=-1

    override fun initWidgets() {
        super.initWidgets()
        setTitle("银行卡")
    }

    override fun setListener() {
        super.setListener()
        click(findViewById<ImageView>(R.id.ivzcyhk))
        click(findViewById<TextView>(R.id.tvzcyhk))
        click(findViewById<TextView>(R.id.tvzcyhk))
        click(findViewById<Button>(R.id.btnOk))
        click(findViewById<LinearLayout>(R.id.llOpenBank))
        cardId=intent.getIntExtra("cardId",-1)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id){
            R.id.llOpenBank->{
                // Request code 1000 is the one onActivityResult checks; the bank list is expected
                // to answer with result 2000 and a serializable bank extra.
                startActivityForResult(Intent(this,ActivityBankList::class.java),1000)
            }
            R.id.tvzcyhk,R.id.ivzcyhk->{
                val intent=Intent(this,ActivityWebView::class.java)
                intent.putExtra("title","支持银行卡")
                intent.putExtra("url",String.format(ServiceUrl.articleUrl,"10007"))
                startActivity(intent)
            }
            R.id.btnOk->{
                // Checks run in order and stop at the first failing field, so one tap shows one
                // toast; text is compared as-is, so a value of only spaces passes.
                if("" == findViewById<EditText>(R.id.tvRealName).text.toString()){
                    toast("请输入持卡人姓名")
                }else if("" == findViewById<EditText>(R.id.etCardNum).text.toString()){
                    toast("请输入银行卡卡号")
                }else if("请选择银行卡发卡银行" == findViewById<TextView>(R.id.tvOpenBank).text.toString()){
                    toast("请选择银行卡发卡银行")
                }else if("" == findViewById<EditText>(R.id.etPhone).text.toString()){
                    toast("请输入持卡人预留手机号")
                }else{
                    // Here save is reached only through the dialog's confirm callback, so no
                    // request goes out unless the user confirms.
                    CommonDialog("绑定银行卡"," 请确认银行卡与用户信息是否正确？",this){
                        save()
                    }.show()
                }
            }
        }
    }
    /**
     * The request is built from the current view texts, so the bank sent is the display string
     * from onActivityResult, name and branch joined by a comma.
     */
    fun save(){
        val request=MemberBankAddRequest()
        request.token=token
        request.provice=""
        request.bank=findViewById<TextView>(R.id.tvOpenBank).text.toString()
        request.owner=findViewById<EditText>(R.id.tvRealName).text.toString()
        request.phone=findViewById<EditText>(R.id.etPhone).text.toString()
        request.account=findViewById<EditText>(R.id.etCardNum).text.toString()
        http {
            url=ServiceUrl.memberBankAddUrl
            httpType=HttpType.POST
            body=request.parameters
            success {
                val res=Gson().fromJson(it,MemberBankAddResult::class.java)
                toast(res.msg)
                // The msg is toasted whatever the status, but only the exact status ok sets result
                // 2000 and closes; otherwise the form stays filled for another try.
                if(res.status=="ok"){
                    setResult(2000)
                    finish()
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_bankcard_certification
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityBankcardCertification::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A back press from the bank list gives a different result code, so the prompt text stays
        // and the btnOk check still catches it.
        if(requestCode==1000&&resultCode==2000&&data!=null){
            data.getSerializableExtra("bank")?.let {
                val bankInfo=it as BankInfoModel
                // Example: bankname A and branchname B give the text A,B; the ?.let skips the
                // update when the bank extra is missing.
                findViewById<TextView>(R.id.tvOpenBank).text=bankInfo.bankname+","+bankInfo.branchname
            }
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
