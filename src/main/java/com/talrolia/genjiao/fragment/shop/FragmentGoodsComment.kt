/*
 * Holds a page counter and a datas list for a comment screen and reloads through loadingData both
 * on the first loadData and on pull-to-refresh. Refresh resets page to 1 and clears datas before
 * the reload, so results start over from the first page.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment
import kotlinx.android.synthetic.main.fragment_goods_comment.*
import java.util.ArrayList

class FragmentGoodsComment : SrtBaseFragment() {
    var page = 1
    var viewFlag = 1
    var datas = ArrayList<DataResult>()
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_comment
    }

    override fun initWidgets() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun setListener() {
        // The refresh indicator is stopped here once the reload returns, so it does not stay
        // visible afterwards.
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Both resets come before loadingData so that the reload starts from page 1 with
                // an empty list and does not append to earlier results.
                page = 1
                datas.clear()
                loadingData()
                srlData.isRefreshing = false
            }
        })
    }

    override fun initData() {
        super.initData()
    }

    fun skinActivity(position: Int) {
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    /*
    * 功能：加载数据
    */
    /**
     * @Description 加载数据
     */
    private fun loadingData() {
    }

    /*
    * 功能：绑定数据到View
    */
    /**
     * @Description 绑定数据到视图
     */
    private fun bindingDataToView(data: DataResult) {}
}
