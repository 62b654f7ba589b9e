/*
 * Shows one store's products in a vertical list, lets the user switch the sort mode with four
 * tabs, and opens a product's detail page when a row is tapped. The base-fragment hooks wire the
 * tab clicks, build the adapter over the shared datas list, then select the first tab and fetch.
 * Each tab click resets page to 1, clears datas, sets viewFlag and calls loadingData. That request
 * sends viewFlag as classfy, and an "ok" reply appends its products to datas before the adapter is
 * refreshed.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.shop.ShopProductListAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.business.StoreProductEntity
import com.talrolia.genjiao.http.business.StoreProductRequest
import com.talrolia.genjiao.http.business.StoreProductResult

import kotlinx.android.synthetic.main.fragment_shop_goods.view.*

import pers.victor.ext.toast

class FragmentShopGoods: SrtBaseFragment() {

    /**
     * Sent as the store id with every request; it starts empty, so it must be set before loadData
     * runs.
     */
    var storeid = ""

    var page = 1    // 当前页数
    var viewFlag = 1    // 视图数据显示标记(1：综合 2：销量  3：新品 4、5：价格排序)
    // 商品列表数据
    var datas = ArrayList<ProductListEntity>()
    /**
     * Accessing this before initWidgets has run throws UninitializedPropertyAccessException, so
     * setCondition and bindingDataToView depend on that order.
     */
    lateinit var adapter: ShopProductListAdapter

    override fun setListener() {
        click(requireView().llZh)
        click(requireView().llXl)
        click(requireView().llXp)
        click(requireView().llJg)
    }

    override fun initWidgets() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        requireView().rvData.layoutManager = manager
        // The adapter is given the same datas instance, so changing datas and then calling
        // notifyDataSetChanged is how the list updates.
        adapter = ShopProductListAdapter(mContext, datas)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes datas directly because the adapter is backed by that list.
                skinActivity(datas[position])
            }
        })
        requireView().rvData.adapter = adapter
    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.llZh -> setCondition(1)
            R.id.llXl -> setCondition(2)
            R.id.llXp -> setCondition(3)
            // The price tab always passes 4; setCondition decides between ascending and
            // descending.
            R.id.llJg -> setCondition(4)
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        // This starting selection matches viewFlag's initial value of 1.
        requireView().tvZh.isSelected = true
        requireView().tvXl.isSelected = false
        requireView().tvXp.isSelected = false
        requireView().tvJg.isSelected = false
        loadingData()
    }

    fun setCondition(vf: Int){
        when(vf){
            1 -> {
                requireView().tvZh.isSelected = true
                requireView().tvXl.isSelected = false
                requireView().tvXp.isSelected = false
                requireView().tvJg.isSelected = false
                // The non-price tabs put ivIcon3 back to icon_117, the image used while price is
                // not the active sort.
                requireView().ivIcon3.setImageResource(R.mipmap.icon_117)
                page = 1
                // The list is cleared before reloading so that results in the new order are not
                // appended to the old rows.
                datas.clear()
                adapter.notifyDataSetChanged()
                viewFlag = 1
                loadingData()
            }
            2 -> {
                requireView().tvZh.isSelected = false
                requireView().tvXl.isSelected = true
                requireView().tvXp.isSelected = false
                requireView().tvJg.isSelected = false
                requireView().ivIcon3.setImageResource(R.mipmap.icon_117)
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                viewFlag = 2
                loadingData()
            }
            3 -> {
                requireView().tvZh.isSelected = false
                requireView().tvXl.isSelected = false
                requireView().tvXp.isSelected = true
                requireView().tvJg.isSelected = false
                requireView().ivIcon3.setImageResource(R.mipmap.icon_117)
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                viewFlag = 3
                loadingData()
            }
            4 -> {
                requireView().tvZh.isSelected = false
                requireView().tvXl.isSelected = false
                requireView().tvXp.isSelected = false
                requireView().tvJg.isSelected = true
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                // This toggles the price sort: clicks starting from flag 1 give 4, then 5, then 4
                // again, with the icon switching between icon_116 and icon_115.
                if (viewFlag == 4) {
                    viewFlag = 5
                    requireView().ivIcon3.setImageResource(R.mipmap.icon_115)
                }else{
                    viewFlag = 4
                    requireView().ivIcon3.setImageResource(R.mipmap.icon_116)
                }
                loadingData()
            }
        }
        (mContext as ActivityShopHome).setViewModel(2)
    }

    private fun loadingData(){
        val request = StoreProductRequest()
        request.token = getToken()
        request.storeid = storeid
        request.page = page
        request.amount = 200
        request.type = 1
        request.classfy = viewFlag
        http {
            url = ServiceUrl.storeProductUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, StoreProductResult::class.java)
                // Any status other than "ok" is ignored, and an "ok" reply with null data throws
                // at the !!.
                if (result.status == "ok"){
                    bindingDataToView(result.data!!)
                }
            }
            fail {
                // On failure the list stays empty, because it was cleared before the request.
                toast(it.msg)
            }
        }
    }

    fun bindingDataToView(data: StoreProductEntity?){
        data?.let {
            // The products are appended rather than replaced, and a null products field throws
            // here.
            datas.addAll(it.products!!)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 跳转商品简介界面
     */
    fun skinActivity(data: ProductListEntity) {
        val intent = Intent(mContext, ActivityGoodsWebView::class.java)
        intent.putExtra("title", data.name)
        intent.putExtra("image", data.image)
        // The goodsInfoUrl format string is filled with the token first and the product id second.
        val url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
        intent.putExtra("url", url)
        // The call goes through mContext, so the result with code 1000 is delivered to the host
        // activity's onActivityResult, not to this fragment.
        mContext.startActivityForResult(intent, 1000)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_shop_goods
    }
}
