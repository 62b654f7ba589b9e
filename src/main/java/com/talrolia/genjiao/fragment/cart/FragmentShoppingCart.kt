/*
 * Shows the user's shopping cart, grouped by store, above a two-column grid of recommended goods,
 * and lets the user select items, see the total, delete items or go to checkout. loadingData posts
 * the token to the cart URL and passes the parsed stores to bindingDataToView, which refills
 * datas2, switches between the empty hint and the list, and calls calTotal. Selection flags live
 * on the ShopCar and ShopProduct objects in datas2, and the total, delete and checkout all read
 * them there. Checkout and the product page both start with request code 1000, so coming back from
 * either reloads the cart.
 */
package com.talrolia.genjiao.fragment.cart

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.shop.ActivityShopCartFillinOrder
import com.talrolia.genjiao.activity.shop.ActivityTimeSeckill
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.ShopCartStoreAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.businessBehavior.DelShopCarRequest
import com.talrolia.genjiao.http.businessBehavior.DelShopCarResult
import com.talrolia.genjiao.http.businessBehavior.MyShopCarListRequest
import com.talrolia.genjiao.http.businessBehavior.MyShopCarListResult
import com.talrolia.genjiao.http.businessBehavior.ShopCar
import com.talrolia.genjiao.http.businessBehavior.ShopProduct
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel
import com.talrolia.genjiao.utils.CustomGradLayoutManager
import com.talrolia.genjiao.utils.CustomLinearLayoutManager
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_shopping_cart.*
import pers.victor.ext.dp2px
import pers.victor.ext.toast

/**
 * Every handler body is wrapped in try/catch that only prints the stack trace, so a failure leaves
 * the screen in whatever state it reached.
 */
class FragmentShoppingCart : SrtBaseFragment() {
    protected override fun bindLayout(): Int {
        return R.layout.fragment_shopping_cart
    }

    protected override fun setListener() {
        try {
            click(btnFun1)
            click(btnFun2)
            click(tvQjs)
            click(tvGl)
            click(ivSelected)
            click(tvSelected)
            // Pull-to-refresh first binds an empty list, which shows the empty hint and resets the
            // total, and then reloads; the spinner is stopped in loadingData's callbacks.
            srlData.setOnRefreshListener {
                bindingDataToView(ArrayList())
                loadingData()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    protected override fun initWidgets() {
        try {
            // Recommended goods use a two-column grid backed by datas.
            rvData2.layoutManager = CustomGradLayoutManager(mContext,2)
            adapter = RecomendGoodsAdapter(mContext, datas)
            adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener {
                override fun onItemClick(data: ProductRecomend) {
                    skinActivity(data)
                }
            }
            rvData2.adapter = adapter


            val layoutManager = CustomLinearLayoutManager(mContext)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            rvData.layoutManager = layoutManager
            adapter2 = ShopCartStoreAdapter(mContext, datas2)
            // Any click reported by the store adapter recomputes the total; the clicked ShopCar
            // argument is not used.
            adapter2.onItemClickListener = object : ShopCartStoreAdapter.OnItemClickListener {
                override fun onItemClick(data: ShopCar) {
                    calTotal()
                }
            }
            rvData.adapter = adapter2
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sums the selected items in two passes because type 2 items are priced by how many type 2
     * units are selected across all stores, which is only known after the first pass. An item
     * counts only if both it and its store are selected.
     */
    private fun calTotal() {
        try {
            var totalPrice:Double = 0.00
            var totalNumber:Int = 0
            for (storeItem:ShopCar in datas2){
                if(storeItem.isSelected){
                    // A selected store whose data is null throws here; the catch leaves the
                    // previous total on screen.
                    for (item:ShopProduct in storeItem.data!!) {
                        if(item.isSelected){
                            if(item.type == 2){
                                totalNumber = totalNumber + item.amount
                            }else{
                                totalPrice = totalPrice + (item.amount * item.price)
                            }

                        }
                    }
                }
            }
            // type 为 2 的商品按选中总件数阶梯计价
            if(totalNumber > 0){
                for (storeItem:ShopCar in datas2){
                    if(storeItem.isSelected){
                        for (item:ShopProduct in storeItem.data!!) {
                            if(item.isSelected  && item.type == 2){
                                if(totalNumber == 1){
                                    totalPrice = totalPrice + (item.amount * item.price)
                                }else if(totalNumber == 2){
                                    totalPrice = totalPrice + (item.amount * item.price1)
                                }else if(totalNumber >= 3){
                                    totalPrice = totalPrice + (item.amount * item.price2)
                                }
                            }
                        }
                    }
                }
            }

            // Always shown with two decimals; with nothing selected it shows 0.00.
            tvTotalPrice.text =String.format("%.2f",totalPrice)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    protected override fun onWidgetsClick(v: View) {
        try {
            when (v.id) {
                R.id.btnFun1 -> {
                    startActivity(Intent(activity, ActivityTimeSeckill::class.java))
                }
                R.id.btnFun2 -> {
                    // Scrolls the outer scroll view to a fixed offset converted from dp.
                    svData.scrollTo(0,200.dp2px())
                }
                //全选
                R.id.ivSelected, R.id.tvSelected -> {
                    // isAllSelected is only changed here; reloading the cart does not reset it or
                    // the icon, so the icon can disagree with freshly loaded flags.
                    isAllSelected = !isAllSelected
                    if (isAllSelected) {
                        ivSelected.setImageResource(R.mipmap.icon_52)
                    } else {
                        ivSelected.setImageResource(R.mipmap.icon_51)
                    }
                    // The displayed total comes from calTotal for the new selection.
                    for (storeItem:ShopCar in datas2){
                        storeItem.isSelected = isAllSelected
                        for (item:ShopProduct in storeItem.data!!) {
                            item.isSelected = isAllSelected
                        }
                    }
                    adapter2.notifyDataSetChanged()
                    calTotal()
                }
                R.id.tvGl -> {
                    // The label text itself is the mode: "管理" means normal checkout mode and "完成"
                    // means edit mode. The following lines read the just-updated text, so their
                    // order matters, and tvQjs becomes "删除" in edit mode.
                    tvGl.text = if(tvGl.text == "管理") "完成" else "管理"
                    tvQjs.text = if(tvGl.text == "管理") "去结算" else "删除"
                    llPrice.visibility = if(tvGl.text == "完成") View.INVISIBLE else View.VISIBLE
                    tvHj.visibility = if(tvGl.text != "完成") View.VISIBLE else View.INVISIBLE
                }
                R.id.tvQjs -> {
                    // The tvQjs button either deletes or checks out, depending on the label set by
                    // the tvGl toggle.
                    if("删除" == tvQjs.text.toString()){
                        var ids:String = ""
                        // Deletion looks only at item flags and ignores whether the store is
                        // selected, unlike the total and checkout. Ids are joined by commas; for
                        // example, a plain product "12" and an activity item "A3" give "12,A3".
                        for (storeItem:ShopCar in datas2){
                            for (item:ShopProduct in storeItem.data!!) {
                                if(item.isSelected){
                                    if(ids != ""){
                                        ids += ","
                                    }
                                    // An item with a non-empty activityid is identified by that id
                                    // instead of its productid.
                                    if(item.activityid == ""){
                                        ids += item.productid
                                    }else{
                                        ids += item.activityid
                                    }
                                }
                            }
                        }
                        if(ids == ""){
                            "请先选择要删除的商品".toast()
                            return
                        }

                        // The dialog is given a callback that calls removeGoods with the ids
                        // collected above; nothing is sent until that callback runs.
                        CommonDialog("删除商品","您确定要删除商品吗？",mContext as Activity ,{
                            removeGoods(ids);
                        }).show()
                    }else{
                        // Builds one OrderStoreModel per selected store, with a fixed fees string
                        // and an empty node. A selected store with no selected items is still
                        // added, with an empty product list.
                        var list: ArrayList<OrderStoreModel>  = ArrayList<OrderStoreModel>()

                        for (storeItem:ShopCar in datas2){
                            if(storeItem.isSelected){
                                var store:OrderStoreModel = OrderStoreModel()
                                store.fees = "包邮"
                                store.node = ""
                                store.storeName = storeItem.storename
                                store.storeId = storeItem.storeid

                                for (item:ShopProduct in storeItem.data!!) {
                                    if(item.isSelected){
                                        var product:OrderProductMdoel = OrderProductMdoel()
                                        product.productid = item.productid
                                        product.productname = item.name
                                        product.productimg = item.image
                                        product.unitname = item.unitname
                                        product.price = item.price
                                        product.price1 = item.price1
                                        product.price2 = item.price2
                                        product.amount = item.amount
                                        product.stock = item.stock
                                        product.state = item.state
                                        product.type = item.type
                                        product.unitid = item.unitid
                                        product.postage = item.postage
                                        product.activityid = item.activityid
                                        store.products.add(product)
                                    }
                                }

                                list.add(store)
                            }
                        }

                        var intent =  Intent(activity, ActivityShopCartFillinOrder::class.java)
                        // The list goes to the checkout screen as a Serializable extra under
                        // "data"; request code 1000 makes onActivityResult reload the cart on
                        // return.
                        intent.putExtra("data",list as Serializable)
                        startActivityForResult(intent,1000)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Sends the comma-joined ids as shopcarids. The server message is toasted whether or not it
     * succeeded, and the cart is reloaded only when status is "ok", so a failed delete leaves the
     * local list unchanged.
     */
    fun removeGoods(ids:String){
        try {
            var request:DelShopCarRequest = DelShopCarRequest()
            request.token = getToken()
            request.shopcarids = ids
            http {
                url = ServiceUrl.delShopCarUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    var r: DelShopCarResult = Gson().fromJson(it,DelShopCarResult::class.java)

                    r.msg.toast()
                    if(r.status == "ok"){
                        loadingData()
                    }
                }
                fail {
                    it.msg.toast()
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }
    override fun initData() {
        super.initData()
    }
    /**
     * Reloads the cart for request code 1000 whatever the resultCode, so returning from checkout
     * or from a product page both refresh it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 1000) {
                loadingData()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Each time the fragment becomes visible to the user the cart is fetched again;
     * recommendations are not.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                loadingData()
            } catch (ex: Exception){
                ex.printStackTrace()
            }
        }
    }
    /**
     * Fetches recommendations and the cart together; the two requests are independent and may
     * complete in either order.
     */
    protected override fun loadData() {
        super.loadData()
        try {
            loadingRecommendGoods()
            loadingData()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * 加载数据
     */
    internal fun loadingData() {
        try {
            // Puts the toggle back into normal checkout mode before the request, so a reload
            // always leaves edit mode.
            tvGl.text = "管理"
            tvQjs.text = "去结算"
            llPrice.visibility = View.VISIBLE
            tvHj.visibility = View.VISIBLE
            var request: MyShopCarListRequest = MyShopCarListRequest()
            request.token = getToken()
            http {
                url = ServiceUrl.myShopCarListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    var r: MyShopCarListResult = Gson().fromJson(it,MyShopCarListResult::class.java)
                    // A status other than "ok" keeps the current list but still stops the refresh
                    // spinner.
                    if (r.status == "ok") {
                        bindingDataToView(r.data)
                    }
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                }
                fail {
                    it.msg.toast()
                    // Only the fail branch checks srlData for null before using it.
                    if (srlData != null && srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 绑定数据到视图
     */
    internal fun bindingDataToView(data: List<ShopCar>?) {
        try {
            // Clears before adding; if data is null, the !! throws after the clear, the catch
            // skips the view updates and the total, and datas2 stays empty.
            datas2.clear()
            datas2.addAll(data!!)
            if (datas2.size > 0) {
                llHint.visibility = View.GONE
                rlData.visibility = View.VISIBLE
                tvGl.visibility = View.VISIBLE
                lljs.visibility = View.VISIBLE
            } else {
                llHint.visibility = View.VISIBLE
                rlData.visibility = View.GONE
                tvGl.visibility = View.GONE
                lljs.visibility = View.GONE
            }
            // The total is recomputed before the adapter redraws, using the selection flags that
            // came with the new data.
            calTotal()
            adapter2.notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 加载推荐数据
     */
    private fun loadingRecommendGoods() {
        try {
            var request: ProductRecommondRequest = ProductRecommondRequest()
            request.token = getToken()
            // The type value 4 is sent to the recommendation endpoint unchanged.
            request.type = 4
            http {
                url = ServiceUrl.recommendListUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    var r: ProductRecommondResult = Gson().fromJson(it,ProductRecommondResult::class.java)
                    if (r.status == "ok") {
                        // 推荐商品列表
                        bindingRecommendToAdapter(r.data!!)
                    }
                }
                fail {
                    it.msg.toast()
                }

            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 绑定推荐数据到列表
     */
    internal fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        try {
            // Appends without clearing, so each successful recommendation load adds to the items
            // already in the grid.
            this.datas.addAll(datas.toList())
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * 跳转链接
     */
    fun skinActivity(data: ProductRecomend?) {
        if (data == null) {
            return
        }
        try {
            val intent = Intent(mContext, ActivityGoodsWebView::class.java)
            intent.putExtra("productid", data.productid)
            intent.putExtra("title", data.name)
            intent.putExtra("image", data.image)
            val goodsUrl = ServiceUrl.goodsInfoUrl
            val doubleRebateGoodUrl = String.format(goodsUrl, getToken(), data.productid)
            intent.putExtra("url", doubleRebateGoodUrl)
            startActivityForResult(intent, 1000)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Recommended goods shown by adapter; only ever appended to.
     */
    var datas: ArrayList<ProductRecomend> = ArrayList<ProductRecomend>()
    /**
     * Cart stores with their products and selection flags; replaced by bindingDataToView and read
     * by calTotal, delete and checkout.
     */
    var datas2: ArrayList<ShopCar> = ArrayList<ShopCar>()
    lateinit var adapter: RecomendGoodsAdapter
    lateinit var adapter2: ShopCartStoreAdapter
    /**
     * Select-all state, flipped by ivSelected and tvSelected and pushed onto every store and
     * product in datas2.
     */
    var isAllSelected: Boolean = false

}
