/*
 * Loads a store's products page by page and appends each page to a vertical list. loadData sends
 * one POST with the current page, and a response with status "ok" hands its upproducts to
 * bindingDataToView. That method grows the shared list and advances page, so repeated loads walk
 * through later pages.
 */
package com.talrolia.genjiao.fragment.shop

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.adapter.shop.UpProductAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.StoreProductRequest
import com.talrolia.genjiao.http.business.StoreProductResult
import com.talrolia.genjiao.http.business.UpProduct
import kotlinx.android.synthetic.main.fragment_shop_bews.*
import pers.victor.ext.toast

class FragmentShopBews : SrtBaseFragment() {

    lateinit var adapter : UpProductAdapter

    var storeid = ""
    /**
     * Starts at 1 and is advanced only by bindingDataToView.
     */
    var page = 1
    var viewFlag : Int = 1
    /**
     * Shared with the adapter and never cleared, so it accumulates across loads.
     */
    var datas =  arrayListOf<UpProduct>()

    override fun bindLayout(): Int = R.layout.fragment_shop_bews

    override fun initWidgets() {
        // 设置RecyclerView..
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        // 创建Adaper.
        adapter = UpProductAdapter(mContext, datas)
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
        request.amount = 100
        // Same request as the coupon fragment except type 2.
        request.type = 2
        request.classfy = 1

        http {
            url = ServiceUrl.storeProductUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val product = Gson().fromJson(it, StoreProductResult::class.java)
                // With a status other than "ok", nothing is appended and page stays the same.
                if (product.status == "ok") {
                    product.data.let { data ->
                        bindingDataToView(data?.upproducts)
                    }
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * Appends without clearing and moves page forward, so the next load requests the following
     * page. For example, after two loads, page is 3.
     */
    fun bindingDataToView(data: List<UpProduct>?) {
        // The page advances even when the response has no upproducts, since orEmpty turns null
        // into an empty list to append.
        page++
        datas.addAll(data.orEmpty())
        adapter.notifyDataSetChanged()
    }

    override fun onWidgetsClick(v: View) {}

    override fun setListener() {}

    fun skinActivity(position: Int) {
    }
}
