/*
 * Goods tab of the product screen, inflating fragment_product_info, with helpers that convert
 * between dp and pixels using the current screen density.
 */
package com.talrolia.genjiao.fragment.goods

import android.view.View

import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopGooodsInfo
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentProductGoods(var activity: ActivityShopGooodsInfo? = null) : SrtBaseFragment() {

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: at density 2.75, 10dp
     * gives 27.5 + 0.5 = 28. resources needs an attached fragment, or it throws.
     */
    fun dip2px(dpValue: Float): Int { // dp 转像素
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Reverse of dip2px with the same rounding: 100px at density 3 gives 33.33 + 0.5, truncated to
     * 33.
     */
    fun px2dp(pxValue: Float): Int { // 像素转 dp
        val scale = resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    override fun bindLayout(): Int = R.layout.fragment_product_info

    override fun initWidgets() {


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

    override fun onWidgetsClick(v: View) {

    }

    override fun setListener() {

    }

    fun skinActivity(position: Int) {

    }

}
