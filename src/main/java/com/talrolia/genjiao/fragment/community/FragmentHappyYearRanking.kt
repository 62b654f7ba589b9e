/*
 * Shows the yearly ranking screen and works the same way as the weekly one. The pull-to-refresh
 * listener on srlData resets page to 1, clears datas and calls loadingData, and loadData reaches
 * the same method after the base loadData.
 */
package com.talrolia.genjiao.fragment.community

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment
import kotlinx.android.synthetic.main.fragment_happy_year_ranking.*

class FragmentHappyYearRanking : SrtBaseFragment() {

    // page is the page number used for loading, and each pull-to-refresh sets it back to 1.
    var page = 1
    var viewFlag = 1

    var datas: ArrayList<DataResult> = arrayListOf()

    override fun bindLayout() : Int{ return R.layout.fragment_happy_year_ranking  }

    override fun initWidgets() {
    }

    override fun setListener() {
        //下拉刷新时回调
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Page and list are reset together so that a refresh never mixes earlier results
                // into the new first page.
                page = 1
                datas.clear()
                loadingData()
            }
        })
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun bindingDataToView(data : DataResult){
    }

    private fun loadingData(){
    }

    fun skinActivity(position: Int) {

    }
}
