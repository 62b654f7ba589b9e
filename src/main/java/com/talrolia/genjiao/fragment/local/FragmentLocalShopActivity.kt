/*
 * Lists a local store's coupons. initWidgets attaches a LocalCouponAdapter built on datas to the
 * RecyclerView. loadData posts a product request for storeid, and a successful reply replaces
 * datas with the returned coupons and redraws the list. The adapter is only created in
 * initWidgets, so initWidgets must run before any reply is bound. A failed request shows its
 * message as a toast.
 */
package com.talrolia.genjiao.fragment.local

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.adapter.local.LocalCouponAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalCouponEntity
import com.talrolia.genjiao.http.localService.LocalStoreProductRequest
import com.talrolia.genjiao.http.localService.LocalStoreProductResult
import com.talrolia.genjiao.utils.CustomLinearLayoutManager

import pers.victor.ext.toast

class FragmentLocalShopActivity : SrtBaseFragment() {

    var page = 1
    var viewFlag = 1
    /**
     * Sent with the request exactly as it is, so it must be set before loadData runs.
     */
    var storeid = ""
    /**
     * Assigned in initWidgets. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: LocalCouponAdapter
    /**
     * Given to the adapter. bindingDataToView refills this list in place and then notifies the
     * adapter.
     */
    var datas = ArrayList<LocalCouponEntity>()

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(bindLayout(), container, false)

    override fun bindLayout(): Int = R.layout.fragment_local_shop_activity

    override fun initWidgets() {
        val layoutManager = CustomLinearLayoutManager(mContext)
        val view = requireView().findViewById<RecyclerView>(R.id.rvData)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view.layoutManager = layoutManager

        adapter = LocalCouponAdapter(mContext, datas)
        adapter.setOnItemClickListener { v, view1, position -> }
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {

        val request = LocalStoreProductRequest()
        request.token = getToken()
        request.storeid = storeid
        // Always asks for page 1 with an amount of 1000, and the page field is not used.
        request.page = 1
        request.amount = 1000
        request.type = 3

        http {
            body = request.parameters
            url = ServiceUrl.localStoreProductUrl
            httpType = HttpType.POST
            success {
                // Only a status of "ok" is bound, and any other status is dropped without notice.
                // data is asserted non-null, so an ok reply without data throws
                // NullPointerException.
                val result = Gson().fromJson(it, LocalStoreProductResult::class.java)
                if (result.status == "ok") {
                    result.data!!.let {
                        bindingDataToView(it.coupons)
                    }
                }
            }
            fail {
                toast(it.msg)
            }
        }

    }

    private fun bindingDataToView(data: List<LocalCouponEntity>?) {
        // Clearing first makes each reply replace the list instead of adding to it. A null coupon
        // list leaves the list empty.
        datas.clear()
        data?.let {
            datas.addAll(it)
        }
        // After the redraw, the host's NestedScrollView is scrolled back to the top. This cast
        // requires mContext to be an ActivityLocalShopHome, or it throws ClassCastException.
        adapter.notifyDataSetChanged()
        (mContext as ActivityLocalShopHome).findViewById<NestedScrollView>(R.id.nsvData).scrollY = 0
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun setListener() {

    }

    fun skinActivity(position: Int) {

    }

}
