/*
 * Shows one brand's products as a paged list that grows as the user scrolls, loaded by POST from
 * productListByBrandUrl. initWidgets reads the title and brandId extras and binds
 * ProductListAdapter to the shared datas list, then initData reads the type extra into viewFlag
 * and starts the first load. Each successful response goes through bindingDataToView, which
 * appends rows and advances page. loadingComplete then stops the refresh spinner and sets the
 * adapter's load-more state. Pull-to-refresh, a nav click and a 2000 result for request 1000 all
 * reset page to 1 and clear datas before reloading.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.shop.ProductListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.ProductListByBrandRequest
import com.talrolia.genjiao.http.business.ProductListByBrandResult
import com.talrolia.genjiao.http.business.ProductListEntity
import kotlinx.android.synthetic.main.activity_brand_info.*
import pers.victor.ext.toast

/**
 * 品牌详情
 */
class ActivityBrandInfo : HeadBaseActivity() {
    /**
     * Next page number to request: starts at 1, rises once per successful response in
     * bindingDataToView, and is reset to 1 before any full reload.
     */
    var page= 1
    lateinit var adapter: ProductListAdapter
    /**
     * The adapter is built on this same list, so code that clears or appends here must call
     * notifyDataSetChanged to update the screen.
     */
    var datas = ArrayList<ProductListEntity>()
    /**
     * Nav headers whose selection is cleared when a nav item is clicked.
     */
    var categoryDatas = ArrayList<GoodsCategoryHeader>()
    lateinit var currentNav: GoodsCategoryHeader
    /**
     * Sent as the request's type; taken from the "type" extra in initData, defaulting to 1.
     */
    var viewFlag=1
    /**
     * Sent to the server as the request's typeid, as a string.
     */
    var brandid=0

    override fun initWidgets() {
        super.initWidgets()

        // The title is optional; without the extra the header title is left unchanged.
        if(intent.getStringExtra("title")!=null){
            setTitle(intent.getStringExtra("title")!!)
        }
        brandid=getIntExtra("brandId")
        rvData.layoutManager = LinearLayoutManager(this).apply { orientation = LinearLayoutManager.VERTICAL }
        adapter = ProductListAdapter(this, datas)
        // Forwards the tapped position to skinActivity, which ignores positions outside datas.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
               skinActivity(position)
            }
        })
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        // The list is cleared and redrawn before the request, so old rows vanish at once instead
        // of mixing with page 1.
        srlData.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        })
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more asks for the current page value, which bindingDataToView has already advanced
        // past the last page loaded.
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
              loadingData()
            }
        }, rvData)
        // Load-more is turned off while the first page does not fill the RecyclerView.
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }
    /**
     * Posts the completion callbacks in loadingComplete; handleMessage adds nothing of its own.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when {
            // The tag was set to the header object in createView, so the click recovers it, marks
            // only that header as selected, and restarts from page 1.
            v.id == R.id.llNav -> {
                val category = v.tag as GoodsCategoryHeader
                for (header in categoryDatas) {
                    header.setSelected(false)
                }
                category.setSelected(true)
                currentNav = category
                page = 1
                datas.clear()
                loadingData()
            }
        }
    }

    override fun initData() {
        super.initData()
        if(intent.getStringExtra("brandId")!=null){
            brandid =getIntExtra("brandId")
        }
        viewFlag = intent.getIntExtra("type",1)
        loadingData()
    }

    private fun loadingData()  {
        // Asks for 10 items per page; the page value comes from the activity, not the request
        // object.
        val request = ProductListByBrandRequest().apply {
            token= getToken()
            typeid= brandid.toString()
            page= this@ActivityBrandInfo!!.page
            amount = 10
            type=viewFlag
        }

        http {
            url = ServiceUrl.productListByBrandUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val msg = Gson().fromJson(it, ProductListByBrandResult::class.java)
                // Only an "ok" status appends data and advances page.
                if (msg.status == "ok") {
                    bindingDataToView(msg.data)
                }
                // Fewer than 10 items means the last page, so load-more ends, e.g. 7 items gives
                // type 1. Ten or more, or null data, gives type 2 and allows another page.
                msg.data?.let {
                    if(it.size<10){
                        loadingComplete(1)
                    }else{
                        loadingComplete(2)
                    }
                }?:loadingComplete(2)
            }
            // On failure the message is shown as a toast and the adapter switches to its
            // load-failed state.
            fail {
                it.msg.toast()
                loadingComplete(0)
            }


        }
    }

    /**
     * Type 0 means failed, 1 means no more pages, 2 means more pages may follow. Types 0 and 2 run
     * after 1000 ms and type 1 runs at once. Each first stops the refresh spinner.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 ->
                mHandler.postDelayed(object : Runnable {
                    override fun run() {
                        if (srlData.isRefreshing) {
                            srlData.isRefreshing = false
                        }
                        adapter.loadMoreFail()
                    }
                }, 1000)
            2 -> mHandler.postDelayed(object : Runnable {
                override fun run() {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }
            }, 1000)
            1 -> mHandler.post(object : Runnable {
                override fun run() {
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
            })
        }
    }
    /**
     * Result code 2000 for request 1000 makes the whole list reload from page 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            page=1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    fun bindingDataToView(data: List<ProductListEntity>?) {
        // Page advances even when data is null.
        page++
        data?.let {
            datas.addAll(it.toList())
        }
        // The refresh layout, and with it the list, is hidden when no rows exist after appending.
        if (datas.size > 0) {
            srlData.visibility = View.VISIBLE
        } else {
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the product page in ActivityGoodsWebView, passing its name and image and a
     * goodsInfoUrl filled in with the token and productid.
     */
    fun skinActivity(position: Int){
        if(position<datas.size){
            val data=datas.get(position)
            val intent = Intent(this, ActivityGoodsWebView::class.java)
            intent.putExtra("title",data.name)
            intent.putExtra("image",data.image)
            intent.putExtra("url", java.lang.String.format(ServiceUrl.goodsInfoUrl, getToken(),
               data.productid))
            startActivity(intent)
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_brand_info
    }

    /**
     * Holds the views of one nav item; createView must run before setSelected, because the views
     * are lateinit.
     */
    class GoodsCategoryHeader {
        lateinit var tvName: TextView
        lateinit var llNav: LinearLayout
        lateinit var vLIne: View
        lateinit var data: CategoryItem

        fun createView(data: CategoryItem, contact: ActivityBrandInfo): View {
            this.data = data
            val view = LayoutInflater.from(contact).inflate(R.layout.item_goods_category_nav, null)
            llNav = view.findViewById(R.id.llNav)
            // Storing this header as the tag lets onWidgetsClick get it back from the clicked
            // view.
            llNav.tag = this
            llNav.setOnClickListener(contact)
            tvName = view.findViewById(R.id.tvName)
            vLIne = view.findViewById(R.id.vLIne)
            tvName.text = data.typename
            return view
        }

        fun setSelected(isSelected: Boolean) {
            // An unselected item shows no underline and smaller 12sp text, and INVISIBLE keeps the
            // underline's space so the item does not shift.
            vLIne.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            tvName.textSize = if (isSelected) 15f else 12f
        }
    }
}
