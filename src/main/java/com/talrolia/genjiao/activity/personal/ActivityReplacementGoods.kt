/*
 * Shows the screen for reissuing goods, inflated from activity_replacement_goods and titled in
 * initWidgets. Initialization runs through the base class hooks, with initData calling
 * loadingData. skinActivity launches a new copy of this screen with request code 1000, and
 * onActivityResult calls loadingData again only when that launch returns result code 2000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 *  * 补发商品
 *
 */
class ActivityReplacementGoods : SrtBaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_replacement_goods
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("补发商品")
    }

    override fun setListener() {
        super.setListener()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            else -> {
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }


    fun skinActivity(position: Int) {
        val intent = Intent(this@ActivityReplacementGoods, ActivityReplacementGoods::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request or result code, such as a cancelled child screen, leaves the current
        // data as it is.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    private fun loadingData() {
    }

    private fun bindingDataToView(data: DataResult) {

    }
}
