/*
 * Shows a paged, searchable and sortable pet list for one category, loaded by POST requests into a
 * pull-to-refresh RecyclerView. Every reset path (pull-to-refresh, search key, cancel, sort or
 * filter change, returning from a detail page) sets page to 1, clears datas, notifies the adapter
 * and calls loadingData. The request reads the current sort type, keyword and filter fields. A
 * successful response goes to bindingDataToView, which appends items and advances page.
 * loadingComplete then ends the refresh spinner and sets the adapter's load-more state through
 * mHandler.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.inputmethod.EditorInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.pet.LocalPetListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.LocalPetListEntity
import com.talrolia.genjiao.http.localService.PetListByTypeRequest
import com.talrolia.genjiao.http.localService.PetListByTypeResult
import com.talrolia.shop.pop.ChooseTypePopWindow
import com.talrolia.shop.pop.ScreenPetPopWindow

import kotlinx.android.synthetic.main.activity_local_pet.*

import pers.victor.ext.toast

class ActivityLocalPetList : SrtBaseActivity() {

    var page = 1
    var viewFlag = 1
    var viewType = 1
    /**
     * Sent as the request type. The combined-sort popup sets 1, 2 or 4, the sales tab sets 3, and
     * the price tab alternates between 5 and 6.
     */
    var searchtype = 1
    /**
     * Holds the combined-sort popup's own choice (1 to 3) and is passed back so the popup can show
     * it. It differs from searchtype only for choice 3, which sends 4.
     */
    var zhType = 1
    var typeid = "0"//分类编号
    var datas = ArrayList<LocalPetListEntity>()
    lateinit var adapter: LocalPetListAdapter
    var labelId = ""
    var brandId = ""
    //筛选
    var lever = 0
    var vaccin = 0
    var birthflag = 0
    var insect = 0
    var minPrice = "0"
    var maxPrice = "0"
    lateinit var screenPop: ScreenPetPopWindow
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It is
     * used only to post the load-completion steps in loadingComplete.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    override fun bindLayout() = R.layout.activity_local_pet

    override fun invasionStatusBar() = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("跟脚宝贝")
        adapter = LocalPetListAdapter(this, datas)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
        //筛选
        screenPop = ScreenPetPopWindow(llSx) { min, max, lev, vac, ins, birth ->
            lever = lev
            vaccin = vac
            birthflag = birth
            insect = ins
            minPrice = min
            maxPrice = max
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    override fun setListener() {
        super.setListener()
        click(ivBack)
        click(tvCancle)
        click(llZh)
        click(llXl)
        click(llJg)
        click(llSx)
        tvZh.isSelected = true
        //下拉刷新
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more calls loadingData with the current page. bindingDataToView has already
        // advanced it past the last page that was appended.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
        //键盘回车搜索
        etKeyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard(etKeyword)
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
                true
            } else {
                false
            }
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvCancle -> {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llZh//综合排序
            -> {
                // The callback maps the popup choice to a label and a searchtype. For example,
                // choosing 3 shows "评论" and sends type 4, not 3.
                ChooseTypePopWindow(llZh, zhType) { type ->
                    zhType = type
                    when (zhType) {
                        1 -> {
                            tvZh.text = "综合"
                            searchtype = type
                        }
                        2 -> {
                            tvZh.text = "新品"
                            searchtype = type
                        }
                        3 -> {
                            tvZh.text = "评论"
                            searchtype = 4
                        }
                    }
                    tvZh.isSelected = true
                    tvXl.isSelected = false
                    tvJg.isSelected = false
                    // Leaving the price sort puts back the neutral price arrow, so the next price
                    // tap starts again at type 5.
                    ivJg.setImageResource(R.mipmap.icon_117)
                    page = 1
                    // As in the other reset paths, the list is cleared and the adapter notified
                    // before the response is bound.
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                }.showAsDropDown(llZh, 0, 0)
            }
            R.id.llXl ->//销量
            {
                tvZh.isSelected = false
                tvXl.isSelected = true
                tvJg.isSelected = false
                ivJg.setImageResource(R.mipmap.icon_117)
                searchtype = 3
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llJg//价格
            -> {
                tvZh.isSelected = false
                tvXl.isSelected = false
                tvJg.isSelected = true
                // Price taps cycle the type. Any value up to 4 becomes 5, 5 becomes 6, and 6
                // becomes 5. After sorting by sales (3), three taps give 5, 6, then 5.
                when (searchtype) {
                    in Int.MIN_VALUE..4 -> {
                        searchtype = 5
                        ivJg.setImageResource(R.mipmap.icon_115)
                    }
                    5 -> {
                        searchtype = 6
                        ivJg.setImageResource(R.mipmap.icon_116)
                    }
                    6 -> {
                        searchtype = 5
                        ivJg.setImageResource(R.mipmap.icon_115)
                    }
                }
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
            R.id.llSx -> {
                screenPop.showAsDropDown(llSx, 0, 0)
            }
        }
    }

    override fun initData() {
        super.initData()
        // If the caller passes no typeid, the default "0" is kept.
        intent.getStringExtra("typeid")?.let {
            typeid = it
        }
        viewFlag = intent.getIntExtra("viewFlag", 1)
        viewType = intent.getIntExtra("viewType", 1)
        page = 1
        datas.clear()
        loadingData()
    }

    //加载数据
    private fun loadingData() {
        val request = PetListByTypeRequest().apply {
            token = com.talrolia.common.utils.token
            typeid = this@ActivityLocalPetList.typeid
            page = this@ActivityLocalPetList.page
            // The page size of 10 matches the size check in the success handler, which decides
            // whether more pages exist.
            amount = 10
            type = searchtype
            searchcontent = etKeyword.text.toString()
            //搜索条件
            minprice = minPrice
            maxprice = maxPrice
            lever = this@ActivityLocalPetList.lever
            vaccin = this@ActivityLocalPetList.vaccin
            birthflag = this@ActivityLocalPetList.birthflag
            insect = this@ActivityLocalPetList.insect
        }
        http {
            url = ServiceUrl.petListByTypeUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val data = Gson().fromJson(it, PetListByTypeResult::class.java)
                // Items are bound only when status is "ok", but the completion check below runs
                // either way. For example, 7 items call loadingComplete(1) and stop load-more,
                // while 10 items, or a null list, call loadingComplete(2).
                if (data.status == "ok")
                    bindingDataToView(data.data)//正常
                if (data.data != null && data.data!!.size < 10)
                    loadingComplete(1)//暂无更多数据
                else
                    loadingComplete(2)//继续加载
            }
            fail {
                // A failed request shows the message and marks load-more as failed. page is not
                // advanced, so a retry asks for the same page.
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    //停止加载动画
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {//请求数据失败
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> mHandler.post {
                if (srlData.isRefreshing) {
                    srlData.isRefreshing = false
                }
                adapter.loadMoreEnd()
            }
            2 -> {//继续加载
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    //跳转刷新页面
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 is the one skinActivity uses. Only result 2000 from that page triggers
        // a full reload from page 1.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    /**绑定数据*/
    private fun bindingDataToView(list: List<LocalPetListEntity>?) {
        // page is advanced even when list is null, so the next load-more asks for the following
        // page.
        page++
        if (list != null) {
            datas.addAll(list)
        }
        // The refresh layout, and the list inside it, is hidden whenever no items have been
        // collected.
        if (datas.isNotEmpty()) {
            srlData.visibility = View.VISIBLE
        } else {
            srlData.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the web detail page for the tapped item and waits for its result in onActivityResult.
     * The URL template is filled with the token and the item id.
     */
    fun skinActivity(position: Int) {
        val entity = datas[position]
        val intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", entity.title)
        intent.putExtra("image", entity.image)
        // pettype 1 uses pePetInfoUrl and pettype 2 uses locpetInfoUrl. Any other pettype adds no
        // "url" extra.
        when (entity.pettype) {
            1//普通宠物
            -> intent.putExtra("url", String.format(ServiceUrl.pePetInfoUrl, token, entity.id))
            2//跟脚宝贝
            ->
                intent.putExtra("url", String.format(ServiceUrl.locpetInfoUrl, token, entity.id))
        }
        startActivityForResult(intent, 1000)
    }
}
