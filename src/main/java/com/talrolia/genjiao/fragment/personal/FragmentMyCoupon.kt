/*
 * Lists the user's coupons ten at a time, filtered by the constructor argument, which is sent as
 * the request type. loadingData posts the current page. Each "ok" response appends its items to
 * datas and advances page. Pull-to-refresh, and a return for request code 1000 with result code
 * 2000, both reset page to 1 and clear the list before reloading. The success and fail callbacks
 * end the refresh spinner and the adapter's load-more state, and a short page switches load-more
 * off.
 */
package com.talrolia.genjiao.fragment.personal

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.adapter.personal.MyCouponListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.CouponListRequest
import com.talrolia.genjiao.http.platform.CouponListResult
import com.talrolia.genjiao.http.platform.MyCouponList
import kotlinx.android.synthetic.main.fragment_my_coupon.*
import pers.victor.ext.toast

class FragmentMyCoupon(vf: Int) : SrtBaseFragment() {

    var viewFlag = 1

    var page = 1
    var datas: ArrayList<MyCouponList> = ArrayList()
    lateinit var adapter: MyCouponListAdapter

    init {
        // Replaces the default of 1 with the constructor argument.
        this.viewFlag = vf
    }

    override fun bindLayout(): Int = R.layout.fragment_my_coupon

    override fun initWidgets() {
        val ll = LinearLayoutManager(mContext)
        ll.orientation = LinearLayoutManager.VERTICAL

        rvData.layoutManager = ll
        adapter = MyCouponListAdapter(mContext, datas)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Each load-more request asks for whatever page the last "ok" response left in page.
        adapter.setOnLoadMoreListener({
            //分页加载
            loadingData()
        }, rvData)
        // BaseQuickAdapter turns load-more off while the loaded items do not fill the
        // RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        val requestEntity = CouponListRequest()
        requestEntity.token = token
        requestEntity.type = viewFlag
        // Example: the first call sends page 1; after an "ok" response page is 2, so the next
        // load-more asks for page 2.
        requestEntity.page = page
        requestEntity.amount = 10

        http {
            url = ServiceUrl.couponListUrl
            httpType = HttpType.POST
            body = requestEntity.parameters
            success {
                val result = Gson().fromJson(it, CouponListResult::class.java)

                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                if (adapter.isLoading) {
                    adapter.loadMoreComplete()
                }
                // Runs for any status, and null data counts as 0. Example: a response with 10
                // items keeps load-more on, while one with 4 items switches it off as the last
                // page.
                if ((result?.data?.size ?: 0) < 10) {
                    adapter.setEnableLoadMore(false)
                } else {
                    adapter.setEnableLoadMore(true)
                }
            }

            fail {
                it.msg.toast()
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                if (adapter.isLoading) {
                    adapter.loadMoreFail()
                }
            }
        }
    }

    private fun bindingDataToView(data: List<MyCouponList>?) {
        // Advances even when the returned list is empty; only refresh and the activity-result
        // reload set page back to 1.
        page++
        datas.addAll(data.orEmpty())
        // When there are no coupons at all, the hint is shown in place of the refresh layout.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    override fun onWidgetsClick(v: View) {
    }
}
