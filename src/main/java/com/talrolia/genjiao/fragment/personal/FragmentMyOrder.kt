/*
 * Runs an order screen whose check button posts an EventBusModel with code 3001 and an empty
 * payload on the default EventBus and then finishes the host activity, while pull-to-refresh
 * restarts paging and calls loadingData.
 */
package com.talrolia.genjiao.fragment.personal

import android.view.View
import android.widget.Button

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.fragment.SrtBaseFragment

import org.greenrobot.eventbus.EventBus

class FragmentMyOrder : SrtBaseFragment() {


    var page: Int = 1 //装载数据的页码
    var viewFlag: Int = 1 //装载数据的标签

    var datas: ArrayList<DataResult> = ArrayList()


    override fun setListener() {
        val btnCheck = requireView().findViewById<Button>(R.id.btnCheck)
        click(btnCheck)
        // Each refresh goes back to page 1 and empties datas before loadingData runs, so rows from
        // earlier loads are dropped.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datas.clear()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.btnCheck -> {
                EventBus.getDefault().post(EventBusModel(3001, ""))
                mContext.finish()
            }
        }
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


    /**
     * The inflated layout must contain btnCheck and srlData, because setListener looks both up
     * through requireView.
     */
    override fun bindLayout(): Int = R.layout.fragment_my_order
}
