/*
 * An Activity for a transaction dispute application screen that sets a fixed title, returns true
 * from invasionStatusBar and calls loadingData once from initData. skinActivity starts another
 * instance of this same class with request code 1000. When that request comes back with result
 * 2000, the screen loads its data again.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityTransactionDisputesApp :SrtBaseActivity(){


    override fun bindLayout(): Int {
        return R.layout.activity_transaction_disputes_app
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("交易纠纷申请")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData(){

    }

    private fun bindingDataToView(data: DataResult){

    }
    /**
     * 跳转界面
     */
    fun skinActivity(position :Int){
        val intent = Intent(this,ActivityTransactionDisputesApp::class.java)
        startActivityForResult(intent,1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code, such as a cancelled return, skips the reload.
        if (requestCode == 1000 && resultCode == 2000){
            loadingData()
        }

    }


}
