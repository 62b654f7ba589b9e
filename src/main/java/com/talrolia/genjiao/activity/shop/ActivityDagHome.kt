/*
 * Shows the dog-supplies screen on SrtBaseActivity and wires a back row that closes it. The usual
 * lifecycle hooks are overridden: the layout, the title, one click listener, and an initial
 * loadingData call from initData. A child screen started with request code 1000 that returns
 * result 2000 causes loadingData to run again.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

/**
 * 狗狗用品
 */
class ActivityDagHome : SrtBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_dag_home
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("狗狗用品")
    }

    override fun setListener() {
        super.setListener()
        // Registering llBack with click routes its taps into onWidgetsClick below, where the id is
        // matched.
        click(findViewById<LinearLayout>(R.id.llBack))
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            // Finishing is the only action here, so the back row returns to whichever screen
            // started this one.
            R.id.llBack -> finish()
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityDagHome::class.java), 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }
}
