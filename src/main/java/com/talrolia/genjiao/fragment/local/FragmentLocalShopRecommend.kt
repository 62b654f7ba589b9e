/*
 * Lists a store's items in a two-column grid and opens a detail web page for the tapped one.
 * loadData posts one request for storeid (page 1, up to 1000 rows, type 0). An "ok" reply goes to
 * bindingDataToView, which refills the datas list shared with the adapter made in initWidgets.
 * skinActivity chooses the detail URL from each item's own type. storeid must be assigned before
 * loadData, because it is read when the request is built.
 */
package com.talrolia.genjiao.fragment.local

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.adapter.local.LocalProductListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalProductListEntity
import com.talrolia.genjiao.http.localService.LocalStoreProductRequest
import com.talrolia.genjiao.http.localService.LocalStoreProductResult
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import kotlinx.android.synthetic.main.fragment_local_shop_recommend.*
import pers.victor.ext.toast

class FragmentLocalShopRecommend : SrtBaseFragment() {

    lateinit var adapter: LocalProductListAdapter
    /**
     * Incremented on each successful bind; the request body sets its own page to 1 regardless of
     * this value.
     */
    var page=1
    var viewFlag=1
    var storeid: String = ""
    var datas = arrayListOf<LocalProductListEntity>()

    override fun bindLayout() = R.layout.fragment_local_shop_recommend

    override fun onWidgetsClick(v: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(bindLayout(), container, false)
    }

    override fun initWidgets() {
        val layoutManager = CustomGradLayoutManager(mContext, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvData.layoutManager = layoutManager
        adapter = LocalProductListAdapter(mContext,datas)
        adapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                skinActivity(position)
            }
        }
        rvData.adapter=adapter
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

    private fun loadingData(){
        var body=LocalStoreProductRequest()
        body.token= token
        body.storeid=storeid
        body.page=1
        body.amount=1000
        // Type 0 is what separates this request from the pet screen's type 2, and here the reply's
        // products field is the one bound.
        body.type=0
        http {
            url= ServiceUrl.localStoreProductUrl
            httpType= HttpType.POST
            this.body=body.parameters
            success {
                var model=Gson().fromJson(it,LocalStoreProductResult::class.java)
                // Any other status leaves the grid as it was and shows nothing; only the fail
                // block produces a toast.
                if(model.status=="ok"){
                    bindingDataToView(model.data!!.products)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * Replaces rather than appends: datas is cleared first, so a null argument leaves the grid
     * empty.
     */
    fun bindingDataToView(data:List<LocalProductListEntity>?){
        page++
        datas.clear()
        if(data!=null)datas.addAll(data.toList())
        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position:Int){
        var data=datas[position]
        var intent=Intent(mContext,ActivityGoodsWebView::class.java)
        intent.putExtra("title",data.name)
        intent.putExtra("image",data.proimg)
        // Items of type 1 open locserviceInfoUrl, and every other type, 0 included, opens
        // locpetInfoUrl. Both templates are filled with the token and then productid, so an item
        // with type 1 and productid "7" gets the service template with "7" as its second value.
        if(data.type==1){
            intent.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, token,data.productid))
        }else{
            intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, token,data.productid))
        }
        startActivityForResult(intent,1000)
    }
}
