/*
 * Lists one store's pets in a two-column grid and opens a detail web page for a tapped pet.
 * loadData sends one POST for the store in storeid (page 1, up to 1000 rows, type 2). On an "ok"
 * reply, bindingDataToView refills the datas list that the adapter from initWidgets shares, then
 * scrolls the host screen back to the top. storeid must be set before loadData runs, because it is
 * copied into the request.
 */
package com.talrolia.genjiao.fragment.local

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.adapter.local.LocalPetListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalPetListEntity
import com.talrolia.genjiao.http.localService.LocalStoreProductRequest
import com.talrolia.genjiao.http.localService.LocalStoreProductResult
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import kotlinx.android.synthetic.main.fragment_local_shop_pet.*
import pers.victor.ext.toast

class FragmentLocalShopPet : SrtBaseFragment() {
    /**
     * Built in initWidgets around datas, so it has to exist before bindingDataToView calls
     * notifyDataSetChanged.
     */
    lateinit var adapter: LocalPetListAdapter
    var storeid: String = ""
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    var datas = arrayListOf<LocalPetListEntity>()

    override fun bindLayout() = R.layout.fragment_local_shop_pet

    override fun onWidgetsClick(v: View) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(bindLayout(), container, false)
    }

    override fun initWidgets() {
        val layoutManager = CustomGradLayoutManager(mContext, 2)
        layoutManager.orientation = RecyclerView.VERTICAL
        rvData.layoutManager = layoutManager
        adapter = LocalPetListAdapter(mContext,datas)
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
        // A single page of up to 1000 rows is requested, so this screen does no paging.
        body.amount=1000
        body.type=2
        http {
            url= ServiceUrl.localStoreProductUrl
            httpType= HttpType.POST
            this.body=body.parameters
            success {
                var model=Gson().fromJson(it,LocalStoreProductResult::class.java)
                // Replies whose status is not "ok" leave the list unchanged and show no message.
                if(model.status=="ok"){
                    bindingDataToView(model.data!!.pets)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    fun bindingDataToView(data:List<LocalPetListEntity>?){
        datas.clear()
        if(data!=null)datas.addAll(data.toList())
        // After the refresh the host's scroll view is reset to the top; the cast requires that the
        // fragment is hosted by ActivityLocalShopHome.
        adapter.notifyDataSetChanged()
        (mContext as ActivityLocalShopHome).findViewById<NestedScrollView>(R.id.nsvData).scrollY=0
    }

    /**
     * The position from the click callback indexes datas directly. The URL fills locpetInfoUrl
     * with the token and then the pet id, and the activity is started with request code 1000.
     */
    fun skinActivity(position:Int){
        var data=datas[position]
        var intent=Intent(mContext,ActivityGoodsWebView::class.java)
        intent.putExtra("title",data.title)
        intent.putExtra("image",data.image)
        intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, token,data.id))
        startActivityForResult(intent,1000)
    }
}
