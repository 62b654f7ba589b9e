/*
 * Shows a store's service items as a vertical list and opens a web page for the tapped item.
 * initWidgets connects a LocalProductAdapter to the datas list. loadData then posts one request
 * for the store in storeid, and an "ok" response replaces datas with the returned service entries.
 * A tap reads the item back out of datas by position and starts ActivityGoodsWebView for a result
 * with request code 1000.
 */
package com.talrolia.genjiao.fragment.local

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.adapter.local.LocalProductAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalProductList
import com.talrolia.genjiao.http.localService.LocalStoreProductRequest
import com.talrolia.genjiao.http.localService.LocalStoreProductResult
import com.talrolia.genjiao.utils.CustomLinearLayoutManager
import kotlinx.android.synthetic.main.fragment_local_shop_service.*
import pers.victor.ext.toast

class FragmentLocalShopService : SrtBaseFragment() {

    var page = 1
    var viewFlag = 1

    /**
     * Read when the request is built, so it must be assigned before loadData runs; nothing in this
     * class assigns it.
     */
    var storeid: String = ""
    var datas: ArrayList<LocalProductList> = ArrayList()
    /**
     * Assigned in initWidgets and used by bindingDataToView, so the widgets must be set up before
     * a response arrives.
     */
    lateinit var adapter: LocalProductAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false, so the container attaches the returned view.
        return inflater.inflate(bindLayout(), container, false)
    }

    override fun bindLayout(): Int = R.layout.fragment_local_shop_service

    override fun initWidgets() {
        val ll = CustomLinearLayoutManager(mContext)
        ll.orientation = LinearLayoutManager.VERTICAL

        rvData.layoutManager = ll
        // The adapter is built over the same datas list that bindingDataToView refills and
        // skinActivity indexes by position.
        adapter = LocalProductAdapter(mContext, datas)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    override fun setListener() {
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    private fun loadingData() {
        val requestEntity = LocalStoreProductRequest()
        requestEntity.token = token
        requestEntity.storeid = storeid
        // Everything is fetched at once: page 1 with up to 1000 entries.
        requestEntity.page = 1
        requestEntity.amount = 1000
        requestEntity.type = 1

        http {
            url = ServiceUrl.localStoreProductUrl
            httpType = HttpType.POST
            body = requestEntity.parameters
            success {
                val result = Gson().fromJson(it, LocalStoreProductResult::class.java)
                // Responses with any other status leave the list unchanged and show no message.
                if (result.status == "ok") {
                    bindingDataToView(result.data!!.service)
                }
            }

            fail {
                it.msg.toast()
            }
        }
    }

    fun bindingDataToView(data: List<LocalProductList>?) {
        page++
        datas.clear()
        if (data != null) {
            datas.addAll(data.toList())
        }
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        val dataBean = datas.get(position)
        val intent = Intent(mContext, ActivityGoodsWebView::class.java)
        intent.putExtra("title", dataBean.name)
        intent.putExtra("image", dataBean.image)
        // The placeholders are filled in order: token first, then the item's id.
        val url = String.format(ServiceUrl.locserviceInfoUrl, token, dataBean.id)
        intent.putExtra("url", url)
        startActivityForResult(intent, 1000)
    }

    override fun onWidgetsClick(v: View) {
    }
}
