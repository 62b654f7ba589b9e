/*
 * Shows a product's comments in a vertical list inside a fragment that can hold a reference to the
 * goods info activity. bindLayout names the layout, initWidgets sets up the list, and loadData
 * calls the base version and then the local loading step.
 */
package com.talrolia.genjiao.fragment.goods

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopGooodsInfo
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentProductComment(var activity: ActivityShopGooodsInfo? = null) : SrtBaseFragment() {

    var page = 1
    var viewFlag = 1

    override fun bindLayout(): Int = R.layout.fragment_product_comment

    override fun initWidgets() {
        // requireView throws IllegalStateException when the fragment has no view yet, so
        // initWidgets must only run after the layout is inflated.
        val layoutManager = LinearLayoutManager(mContext)
        val view = requireView().findViewById<RecyclerView>(R.id.rvData)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view.layoutManager = layoutManager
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
