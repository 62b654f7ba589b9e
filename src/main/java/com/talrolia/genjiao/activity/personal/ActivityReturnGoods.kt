/*
 * Builds a return-goods screen on SrtBaseActivity: it returns true from invasionStatusBar,
 * supplies its layout and a fixed title, and runs loadingData both from initData and when an
 * activity it started for result comes back with the expected codes.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityReturnGoods : SrtBaseActivity() {
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_return_goods
    }

    override fun initWidgets() {
        super.initWidgets()
        title = "退货"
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

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult) {}
    fun skinActivity(position: Int) {
        // Starts another instance of this same activity for a result under request code 1000,
        // which onActivityResult checks for.
        val intent = Intent(this, ActivityReturnGoods::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

}
