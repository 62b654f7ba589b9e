/*
 * Shows the goods specs layout in a shop screen. loadData runs the base class's loading first and
 * then loadingData, and no listeners are set.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentGoodsSpecs : SrtBaseFragment() {
    override fun bindLayout(): Int {
        return R.layout.fragment_goods_specs
    }
    override fun initWidgets() {}
    override fun onWidgetsClick(v: View) {}
    fun skinActivity(position: Int) {}
    override fun setListener(){}
    override fun initData() {
        super.initData()
    }
    /**
     * Calls super first so the base-class loading runs before this fragment's own.
     */
    override fun loadData() {
        super.loadData()
        loadingData()
    }
    private fun bindingDataToView(data: DataResult) {

    }
    private fun loadingData() {
    }
}
