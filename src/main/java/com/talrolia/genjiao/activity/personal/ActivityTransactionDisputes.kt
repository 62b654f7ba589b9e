/*
 * An Activity that shows a dispute list in a vertical RecyclerView with pull-to-refresh, and it
 * returns true from invasionStatusBar. The paging state lives in page and datas. A refresh resets
 * both and then reloads. A return from request 1000 with result 2000 reloads without resetting
 * them. skinActivity opens this same class for that request code.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity

class ActivityTransactionDisputes :SrtBaseActivity() {

    /**
     * The page to load next. Every refresh puts it back to 1, the first page.
     */
    var page : Int = 1
    var viewFlag : Int = 1
    /**
     * Rows gathered across pages. They are cleared on refresh before the reload, so rows from the
     * old load are not kept alongside the new ones.
     */
    var datas : ArrayList<DataResult> = ArrayList()


    override fun bindLayout(): Int {
        return R.layout.activity_transaction_disputes
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("交易纠纷")
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        findViewById<RecyclerView>(R.id.rvData).layoutManager = linearLayoutManager
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                page = 1
                datas.clear()
                loadingData()
                // The refresh spinner is turned off as soon as loadingData returns. Any work that
                // loadingData hands off elsewhere would finish after the spinner is gone.
                findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing = false
            }
        })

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
        val intent = Intent(this,ActivityTransactionDisputes::class.java)
        startActivityForResult(intent,1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 with result 2000 reloads the list. Other results, such as a cancelled
        // return, leave the list as it is.
        if (requestCode == 1000 && resultCode == 2000){
            loadingData()
        }

    }


}
