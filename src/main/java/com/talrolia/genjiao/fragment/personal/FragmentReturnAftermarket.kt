/*
 * Sets up a pull-to-refresh screen from fragment_return_aftermarket, where a refresh on srlData
 * resets page to 1, clears datas and calls loadingData, the same method loadData calls after the
 * base class's loadData.
 */
package com.talrolia.genjiao.fragment.personal

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentReturnAftermarket : SrtBaseFragment() {


    var page: Int = 1 //装载数据的页码
    var viewFlag: Int = 1 //装载数据的标签

    var datas: ArrayList<DataResult> = ArrayList()


    override fun setListener() {

        // requireView throws when the fragment has no view, so this lookup works only once the
        // layout has been inflated.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
    }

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

    private fun bindingDataToView(data: DataResult) {

    }


    fun skinActivity(position: Int) {


    }


    override fun bindLayout(): Int = R.layout.fragment_return_aftermarket
}
