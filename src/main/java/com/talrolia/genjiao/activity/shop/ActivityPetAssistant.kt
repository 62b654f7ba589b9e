/*
 * Sets up the screen titled 宠币助手 as a vertical list in rvData inside the swipe-refresh layout
 * srlData, with paging state held in page, viewFlag and datas. initData calls loadingData once. A
 * pull to refresh resets page to 1 and empties datas before calling loadingData again. A 2000
 * result from an instance started by skinActivity under request 1000 also reruns loadingData.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import kotlinx.android.synthetic.main.activity_pet_assistant.*

class ActivityPetAssistant : HeadBaseActivity() {
    // Starts at 1, and each pull to refresh sets it back to 1.
    var page = 1
    var viewFlag = 1
    // Cleared on every refresh so that entries from earlier loads are not kept alongside the
    // reloaded ones.
    var datas = ArrayList<DataResult>()

    override fun initWidgets() {
        super.initWidgets()
        setTitle("宠币助手")
        setFunctionVisibility(true)
        setFunctionTitle("")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rvData.layoutManager = linearLayoutManager
    }

    override fun setListener() {
        super.setListener()
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                datas.clear()
                loadingData()
                // The spinner is hidden as soon as loadingData returns rather than from any
                // response callback.
                srlData.isRefreshing = false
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

    private fun loadingData() {

    }

    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPetAssistant::class.java)
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_pet_assistant
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
