/*
 * Loads a store's coupons from the server and shows them in a vertical list, replacing the list on
 * each load and scrolling the host page back to the top. initWidgets must run before loadData,
 * because the response handler uses the adapter it creates. loadData builds one request, POSTs it,
 * and passes the parsed coupons to bindingDataToView. That method refills the list that the
 * adapter also holds.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.shop.ShopCouponAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CouponEntity
import com.talrolia.genjiao.http.business.StoreProductRequest
import com.talrolia.genjiao.http.business.StoreProductResult
import kotlinx.android.synthetic.main.fragment_shop_activity.*
import pers.victor.ext.toast

class FragmentShopActivity : SrtBaseFragment() {

    /**
     * Assigned in initWidgets; bindingDataToView touches it, so a response arriving before
     * initWidgets would throw.
     */
    lateinit var adapter : ShopCouponAdapter

    /**
     * Sent unchanged in every request, so it must be set before loadData runs.
     */
    var storeid = ""
    var page = 1
    var viewFlag : Int = 1
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    var datas =  arrayListOf<CouponEntity>()

    override fun bindLayout(): Int = R.layout.fragment_shop_activity

    override fun initWidgets() {
        // 设置RecyclerView..
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        // 创建Adaper.
        adapter = ShopCouponAdapter(mContext, datas)
        adapter.setOnItemClickListener { adapter, view, position ->

        }

        rvData.adapter = adapter
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        val request = StoreProductRequest()
        request.token = token
        request.storeid = storeid
        request.page = page
        // Up to 100 items per request; page is never advanced in this fragment, so every load asks
        // for the same page.
        request.amount = 100
        // Fixed filter values; the sibling fragment sends type 2 with the same classfy.
        request.type = 3
        request.classfy = 1

        http {
            url = ServiceUrl.storeProductUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val product = Gson().fromJson(it, StoreProductResult::class.java)
                // Any other status leaves the current list as it is and shows no message.
                if (product.status == "ok") {
                    product.data.let { data ->
                        bindingDataToView(data!!.coupons)
                    }
                }
            }
            // On a request failure only the message is shown, and the list is untouched.
            fail {
                toast(it.msg)
            }
        }
    }

    fun bindingDataToView(data: List<CouponEntity>?) {
        // Clears first, so each load replaces the list; a null list leaves it empty.
        datas.clear()
        if (data != null) {
            datas.addAll(data.toList())
        }
        // After notifying, scrollY of the host's nsvData is reset to 0; the cast requires the host
        // to be ActivityShopHome, otherwise it throws ClassCastException.
        adapter.notifyDataSetChanged()
        (mContext as ActivityShopHome).findViewById<NestedScrollView>(R.id.nsvData).scrollY = 0
    }

    override fun onWidgetsClick(v: View) {}

    override fun setListener() {}

    fun skinActivity(position: Int) {
    }
}
