/*
 * Shows the goods exchange screen on the SrtBaseActivity frame, with its title set in initWidgets.
 * initData calls loadingData to fill the views, and the same call is repeated when a screen
 * started for a result reports back.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityExchangeGoods : SrtBaseActivity() {

    override fun initWidgets() {
        super.initWidgets()
        setTitle("换货")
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

    override fun bindLayout(): Int {
        return R.layout.activity_exchange_goods
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityExchangeGoods::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pair request 1000 and result 2000 triggers a reload; any other result,
        // including a back press, leaves the screen as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
