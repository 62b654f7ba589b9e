/*
 * Holds the month ranking page's paging state (page, viewFlag and the datas list) and wires
 * pull-to-refresh to reset it. Both loadData and each refresh go through loadingData.
 */
package com.talrolia.genjiao.fragment.community

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

import kotlinx.android.synthetic.main.fragment_happy_month_ranking.*

/**
 * fragment的主页的幸福月排行
 */
class FragmentHappyMonthRanking: SrtBaseFragment() {

    var page = 1
    var viewFlag = 1
    var datas = ArrayList<DataResult>()

    override fun bindLayout(): Int {
        return R.layout.fragment_happy_month_ranking
    }

    override fun setListener() {
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // A refresh restarts from page 1 with an empty list. The spinner is cleared as
                // soon as loadingData returns, without waiting for any asynchronous work it
                // starts.
                page = 1
                datas.clear()
                loadingData()
                srlData.isRefreshing = false
            }
        })
    }

    override fun initWidgets() {
    }

    override fun onWidgetsClick(v: View) {
    }

    fun skinActivity(position:Int){
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
    }

    /**
     * 绑定数据
     */
    private fun bindingDataToView(dataResult: DataResult) {

    }
}
