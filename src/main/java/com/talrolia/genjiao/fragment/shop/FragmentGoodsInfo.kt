/*
 * Supplies the goods info layout to SrtBaseFragment and calls loadingData after the base loadData;
 * the other lifecycle hooks add nothing beyond the base calls.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentGoodsInfo : SrtBaseFragment() {
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_info
    }

    override fun initWidgets() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun setListener() {
    }

    override fun initData() {
        super.initData()
    }

    fun skinActivity(position: Int) {
    }

    override fun loadData() {
        // The base loadData runs first, then this fragment's own loadingData.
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
