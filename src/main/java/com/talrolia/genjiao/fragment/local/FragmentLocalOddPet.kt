/*
 * List of other pet entries with pull-to-refresh. A refresh empties the cached results, goes back
 * to page 1 and calls the same loadingData that loadData runs on first load.
 */
package com.talrolia.genjiao.fragment.local

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

class FragmentLocalOddPet : SrtBaseFragment() {

    var page = 1
    var viewFlag = 1
    var datas = ArrayList<DataResult>()


    override fun bindLayout(): Int = R.layout.fragment_local_odd_pet

    override fun initWidgets() {


    }


    override fun initData() {
        super.initData()
    }

    override fun setListener() {

        // The order matters: page is reset and datas is emptied before loadingData runs, so the
        // reload starts fresh from page 1. Like the other widget setup, this needs the fragment's
        // view to exist.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
        }
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {

    }

    private fun bindingDataToView(data: DataResult?) {
    }

    override fun onWidgetsClick(v: View) {

    }

    fun skinActivity(position: Int) {

    }

}
