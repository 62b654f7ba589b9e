/*
 * Shows the goods recommendation layout in a shop screen, where pulling down on srlData reloads
 * it. The first load through loadData and each refresh both end in loadingData, and a refresh
 * first resets page and datas.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentGoodsRecommend : SrtBaseFragment() {
    var viewFlag = 1
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_recommend
    }
    override fun initWidgets() {}
    override fun onWidgetsClick(v: View) {}
    /**
     * Uses view!!, so it must run only after the fragment's view is created, or it throws.
     */
    override fun setListener(){
        // 下拉刷新：回到第一页并清空已有数据后重新加载
        view!!.findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
            // Hides the spinner as soon as loadingData returns.
            view?.findViewById<SwipeRefreshLayout>(R.id.srlData)?.isRefreshing = false
        }
    }
    var page = 1

    var datas = ArrayList<DataResult>()
    fun skinActivity(position: Int) {
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {
    }
}
