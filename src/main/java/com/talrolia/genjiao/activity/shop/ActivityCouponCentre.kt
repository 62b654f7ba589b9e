/*
 * Shows a coupon centre screen: a row of five fixed category tabs built in code above a paged,
 * pull-to-refresh list of coupons for the selected tab, fetched by POST. Choosing a tab,
 * refreshing, or getting result 2000 for request 1000 resets page to 1, clears datas and reloads.
 * Each response with status "ok" goes through bindingDataToView(CoupontList), which advances page
 * and appends rows to datas. Load-more stays on only while a page brings at least 10 regular
 * coupons. The adapter is lateinit, so initWidgets must assign it before setListener or any load
 * uses it.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.shop.ShopCoupontAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.CouponListByTypeRequest
import com.talrolia.genjiao.http.business.CouponListByTypeResult
import com.talrolia.genjiao.http.business.CoupontList
import com.talrolia.genjiao.http.business.ShopCouponItem
import kotlinx.android.synthetic.main.activity_coupon_centre.*
import pers.victor.ext.toast

class ActivityCouponCentre : SrtBaseActivity() {

    /**
     * One header per tab, kept so a tab click can clear the selection of every other tab.
     */
    var categoryDatas = ArrayList<CouponCentreCategoryHeader>()
    /**
     * Next page to request; advanced only when an "ok" response is bound, so a failed or rejected
     * load retries the same page.
     */
    var page: Int = 1
    var viewFlag: Int = 1
    /**
     * Category id sent with each request; "0" matches the first tab, which bindingDataToView
     * selects at startup.
     */
    var typeid: String = "0"

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_centre
    }

    override fun initWidgets() {
        super.initWidgets()
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = manager
        adapter = ShopCoupontAdapter(this, datas)
        adapter.setOnItemClickListener { _, _, _ ->

        }
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        // A refresh drops all loaded rows and starts again from page 1 of the current tab.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more needs no page handling here because page was already advanced by the last
        // bound response.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.llFun -> {
                // The tag was set to its header in createView, so this cast matches every tab
                // view.
                val header = v.tag as CouponCentreCategoryHeader
                categoryDatas.forEach { it.setSelected(false) }
                header.setSelected(true)
                currentNav = header
                typeid = header.data.typeid
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingCategoryData()
    }

    private fun loadingCategoryData() {
        val list = ArrayList<CategoryItem>()
        list.add(CategoryItem().apply {
            typeid = "0"
            typename = "精选"
        })
        list.add(CategoryItem().apply {
            typeid = "1"
            typename = "猫咪用品"
        })
        list.add(CategoryItem().apply {
            typeid = "2"
            typename = "狗狗用品"
        })
        list.add(CategoryItem().apply {
            typeid = "3"
            typename = "奇宠用品"
        })
        list.add(CategoryItem().apply {
            typeid = "4"
            typename = "水族用品"
        })
        bindingDataToView(list)
    }

    /**
     * Builds one tab view per category into llNav, then selects the first tab and starts the first
     * coupon load; the list must not be null.
     */
    private fun bindingDataToView(data: List<CategoryItem>?) {
        llNav.removeAllViews()
        data!!.forEach {
            val header = CouponCentreCategoryHeader().apply {
                llNav.addView(this.createView(it, this@ActivityCouponCentre))
            }
            categoryDatas.add(header)
        }
        if (categoryDatas.size > 0) {
            currentNav = categoryDatas[0]
            currentNav.setSelected(true)
            loadingData()
        }
    }


    lateinit var adapter: ShopCoupontAdapter
    var datas = ArrayList<ShopCouponItem>()
    private fun loadingData() {
        val request = CouponListByTypeRequest()
        request.token = getToken()
        request.typeid = typeid
        request.page = page
        // Page size of 10; the end-of-list check below compares against this same number.
        request.amount = 10
        http {
            url = ServiceUrl.couponListByTypeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, CouponListByTypeResult::class.java)
                // Only an "ok" status is bound; any other status still stops the spinners and sets
                // load-more below.
                if (result.status == "ok") {
                    bindingDataToView(result.data)
                }
                if (srlData.isRefreshing) srlData.isRefreshing = false
                if (adapter.isLoading) adapter.loadMoreComplete()
                if (result.data != null) {
                    // Only regular coupons count toward the end test: for example, 7 regular
                    // coupons on a page turns load-more off, whatever the number of recommended
                    // ones.
                    if (result.data!!.couponLists!!.size < 10) {
                        adapter.setEnableLoadMore(false)
                        return@success
                    }
                }
                adapter.setEnableLoadMore(true)
            }
            fail {
                it.msg.toast()
                if (srlData.isRefreshing) srlData.isRefreshing = false
                if (adapter.isLoading) adapter.loadMoreFail()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 is the one skinActivity starts; result 2000 from it makes the list reload
        // from page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun bindingDataToView(data: CoupontList?) {
        // Advanced before the null check, so even a response with no data moves to the next page.
        page++
        if (data != null) {
            // Each recommended coupon becomes its own layer-1 row.
            if (data.recomondCoupons!!.size > 0) {
                data.recomondCoupons!!.forEach {
                    datas.add(ShopCouponItem().apply {
                        layer = 1
                        coupons.add(it)
                    })
                }
            }
            if (data.couponLists!!.size > 0) {
                // two coupons per row
                var max = kotlin.math.ceil(data.couponLists!!.size / 2.0).toInt() - 1
                if (max < 0) max = 0
                for (i in 0..max) {
                    datas.add(ShopCouponItem().apply {
                        layer = 2
                        this.coupons.add(data.couponLists!!.get(i * 2))
                        // With an odd count the last row holds a single coupon.
                        if (data.couponLists!!.size > i * 2 + 1)
                            this.coupons.add(
                                data.couponLists!!.get(i * 2 + 1)
                            )
                    })
                }
            }
        }
        // With no rows at all the hint replaces the list, which also hides the refresh layout.
        if (datas.size > 0) {
            llHint.visibility = View.GONE
            srlData.visibility = View.VISIBLE
        } else {
            llHint.visibility = View.VISIBLE
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }


    lateinit var currentNav: CouponCentreCategoryHeader

    fun skinActivity(position: Int) {
        // Opens another instance of this screen under request code 1000; position is not used.
        startActivityForResult(Intent(this, ActivityCouponCentre::class.java), 1000)
    }

    /**
     * Holds the views of one category tab and the category it stands for.
     */
    class CouponCentreCategoryHeader {
        lateinit var data: CategoryItem
        lateinit var llFun: LinearLayout
        lateinit var tvTitle: TextView
        lateinit var vLine: View

        fun createView(data: CategoryItem, contact: ActivityCouponCentre): View {
            this.data = data
            val view = LayoutInflater.from(contact)
                .inflate(R.layout.item_assemble_head, null)
            llFun = view.findViewById(R.id.llFun)
            llFun.tag = this
            // The activity is the click listener; the llFun branch of onWidgetsClick reads the tag
            // set above.
            llFun.setOnClickListener(contact)
            tvTitle = view.findViewById(R.id.tvTitle)
            vLine = view.findViewById(R.id.vLine)
            tvTitle.text = data.typename
            vLine.visibility = View.INVISIBLE
            return view
        }

        /**
         * A selected tab shows its underline and 15 text size; others hide the underline, keeping
         * its space, with 12.
         */
        fun setSelected(isSelected: Boolean) {
            vLine.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
            tvTitle.textSize = if (isSelected) 15f else 12f
        }

    }
}
