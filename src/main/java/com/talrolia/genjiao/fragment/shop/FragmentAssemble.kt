/*
 * Shop fragment that shows the fragment_assemble layout and keeps a page counter and result list,
 * which it resets when the user pulls to refresh before loading again.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

/**
 * 集合
 */
class FragmentAssemble : SrtBaseFragment() {

    /**
     * Page index of the next load; refresh sets it back to 1.
     */
    var page = 1

    var datas = ArrayList<DataResult>()

    private fun bindingDataToView(data: DataResult) {

    }

    private fun loadingData() {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_assemble
    }

    override fun initData() {
        super.initData()
    }

    override fun initWidgets() {

    }

    /**
     * Runs the base class load step first, then the same loader that refresh uses.
     */
    override fun loadData() {
        super.loadData()

        loadingData()
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun setListener() {
        // view!! throws if the fragment's view does not exist yet, so this must run after the
        // layout is inflated.
        val srlData = view!!.findViewById<SwipeRefreshLayout>(R.id.srlData)
        srlData.setOnRefreshListener {
            // Reset the page and clear the list before loading, so the refresh starts from page 1
            // with no old results.
            page = 1

            datas.clear()

            loadingData()
        }
    }

    var viewFlag = 1
    fun skinActivity(position: Int) {

    }

}
