/*
 * Runs a search screen for local services in one store. On start it loads a two-column grid of
 * recommended goods and, in a separate request, recommended shops and hot-search labels; saved
 * keywords come from the semicolon-joined localShopKeywords value. Tapping a label or pressing the
 * keyboard search action fills etKeyword and calls loadingGoodsData, which posts the keyword with
 * page and storeid; bindingDataToView appends the results, advances page and swaps the hint view
 * for the result list. Pull-to-refresh and load-more reuse the same request, and loadingComplete
 * settles the spinner and load-more state. Opening any item starts ActivityGoodsWebView with
 * request code 1000, and a 2000 result reloads the recommendations and labels.
 */
package com.talrolia.genjiao.activity.local

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.localShopKeywords
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.LocalProductListAdapter
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.local.RecommentLocalShopAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.FindLocalShopSerachRequest
import com.talrolia.genjiao.http.business.FindLocalShopSerachResult
import com.talrolia.genjiao.http.business.HotSearchEntity
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.business.ServiceSearchRequest
import com.talrolia.genjiao.http.business.ServiceSearchResult
import com.talrolia.genjiao.http.business.ShopRecommend
import com.talrolia.genjiao.http.business.ShopSearch
import com.talrolia.genjiao.http.localService.LocalProductList
import pers.victor.ext.toast

class ActivityLocalSearch : SrtBaseActivity() {
    /**
     * Backs the recommendation grid; bindingRecommendToAdapter refills this same list in place, so
     * the adapter built in initWidgets keeps seeing it.
     */
    var datas = arrayListOf<ProductRecomend>()
    lateinit var adapter: RecomendGoodsAdapter
    /**
     * Mirrors localShopKeywords split on ';'; saveKeyword and the tvQk clear keep the list and the
     * stored string in step.
     */
    var lsLables = arrayListOf<String>()
    var rmLables = arrayListOf<HotSearchEntity>()
    var shopRecomends = arrayListOf<ShopRecommend>()
    lateinit var srAdapter: RecommentLocalShopAdapter
    /**
     * Set from the intent in initData and sent with every goods search.
     */
    var storeid = ""

    override fun initWidgets() {
        super.initWidgets()
        setTitle("搜索")
        val layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvData6).layoutManager = layoutManager
        adapter = RecomendGoodsAdapter(this, datas)
        // Grid taps go to the ProductRecomend overload of skinActivity, which opens the goods
        // detail page.
        adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener { override fun onItemClick(data: ProductRecomend) = skinActivity(data) }
        findViewById<RecyclerView>(R.id.rvData6).adapter = adapter

        // Empty pieces are skipped, so a stored "" adds no label and "a;;b" gives the labels a and
        // b.
        for (it in localShopKeywords.split(";")) {
            if (it != "") lsLables.add(it)
        }

        findViewById<LabelsView>(R.id.lvLs).setLabels(lsLables)

        // rmLables is still empty here and is filled by bindingLabel; the lambda shows each
        // entry's name, and a null entry shows as empty text.
        findViewById<LabelsView>(R.id.lvRm).setLabels(rmLables) { label, position, data ->
            if (data != null) data.name else ""
        }

        val lm = LinearLayoutManager(this)
        lm.orientation = OrientationHelper.VERTICAL
        findViewById<RecyclerView>(R.id.rvData3).layoutManager = lm
        srAdapter = RecommentLocalShopAdapter(this, shopRecomends)
        findViewById<RecyclerView>(R.id.rvData3).adapter = srAdapter

        val lm2 = LinearLayoutManager(this)
        lm2.orientation = OrientationHelper.VERTICAL
        findViewById<RecyclerView>(R.id.rvDatag).layoutManager = lm2
        // adapterGoods is lateinit, so it must be assigned here before setListener registers
        // refresh and load-more callbacks on it.
        adapterGoods = LocalProductListAdapter(this, datasGoods)

        // Result taps go to the Int overload of skinActivity, which looks up the position in
        // datasGoods.
        adapterGoods.setOnItemClickListener { _, _, position ->
            skinActivity(position)
        }
        findViewById<RecyclerView>(R.id.rvDatag).adapter = adapterGoods
    }

    override fun setListener() {
        super.setListener()
        click(findViewById(R.id.tvCancle), findViewById(R.id.tvQk))
        // Page and list are reset before reloading so the first page replaces old results instead
        // of being appended to them.
        findViewById<SwipeRefreshLayout>(R.id.srlData).setOnRefreshListener {
            page = 1
            datasGoods.clear()
            adapterGoods.notifyDataSetChanged()
            loadingGoodsData()
        }

        if (adapterGoods.isLoading) {
            adapterGoods.closeLoadAnimation()
        }
        // Load-more requests the current page, which bindingDataToView has already advanced past
        // the last page received.
        adapterGoods.setOnLoadMoreListener({
            loadingGoodsData()
        }, findViewById<RecyclerView>(R.id.rvDatag))
        adapterGoods.disableLoadMoreIfNotFullPage(findViewById<RecyclerView>(R.id.rvDatag))

        // Unlike the keyboard search, label taps neither reset page nor clear datasGoods nor save
        // the keyword, so results are appended at the current page.
        findViewById<LabelsView>(R.id.lvLs).setOnLabelClickListener { _, _, position ->
            findViewById<EditText>(R.id.etKeyword).setText(lsLables[position])
            loadingGoodsData()
        }

        findViewById<LabelsView>(R.id.lvRm).setOnLabelClickListener { _, _, position ->
            findViewById<EditText>(R.id.etKeyword).setText(rmLables[position].name)
            loadingGoodsData()
        }

        // Only the search action is consumed; returning false for other actions leaves them to the
        // default handling.
        findViewById<EditText>(R.id.etKeyword).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    hideKeyboard(findViewById(R.id.etKeyword))
                    // The keyword is saved before the list is reset and the first page is
                    // requested.
                    saveKeyword()
                    page = 1
                    datasGoods.clear()
                    adapterGoods.notifyDataSetChanged()
                    loadingGoodsData()
                    true
                }
                else -> false
            }
        }

        findViewById<EditText>(R.id.etKeyword).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only a fully cleared field resets paging and brings back the hint view; setText from
            // a label tap gives non-empty text and skips this branch.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString() == "") {
                    findViewById<ScrollView>(R.id.svHint).visibility = View.VISIBLE
                    findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.GONE
                    page = 1
                    datasGoods.clear()
                    adapterGoods.notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * Duplicates are ignored; otherwise the whole list is rejoined, e.g. labels a and b plus c
     * store "a;b;c".
     */
    private fun saveKeyword() {
        if (!lsLables.contains(findViewById<EditText>(R.id.etKeyword).text.toString())) {
            lsLables.add(findViewById<EditText>(R.id.etKeyword).text.toString())
            var tmpLabels = ""
            for (it in lsLables) {
                if (tmpLabels != "") tmpLabels += ";"
                tmpLabels += it
            }
            localShopKeywords = tmpLabels
            findViewById<LabelsView>(R.id.lvLs).setLabels(lsLables)
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.tvCancle -> finish()
            R.id.tvQk -> {
                // Clears both the stored string and the shown saved-keyword labels.
                localShopKeywords = ""
                lsLables.clear()
                findViewById<LabelsView>(R.id.lvLs).setLabels(lsLables)
            }
        }
    }

    override fun initData() {
        super.initData()
        // storeid must be set here before any goods search, since loadingGoodsData sends it with
        // each request.
        storeid = getStringExtra("storeid")
        loadingData()
    }

    /**
     * Both requests run independently, so their results may bind in either order.
     */
    private fun loadingData() {
        loadingRecommendGoods()
        loadingLabel()
    }

    private fun loadingLabel() {
        val request = FindLocalShopSerachRequest()
        request.token = token
        http {
            url = ServiceUrl.findLocalShopSerachUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, FindLocalShopSerachResult::class.java)
                // Only status "ok" is bound; other statuses are dropped without a message, while
                // request failures toast the returned msg.
                if (result.status == "ok") {
                    bindingLabel(result.data)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * A null payload leaves shops and labels untouched; otherwise both lists are replaced, and
     * every shop gets shopflag 2 before the adapter is refreshed.
     */
    fun bindingLabel(data: ShopSearch?) {
        if (data == null) return
        shopRecomends.clear()
        shopRecomends.addAll(data.shopRecommends!!)
        shopRecomends.forEach { it.shopflag = 2 }
        srAdapter.notifyDataSetChanged()
        rmLables.clear()
        rmLables.addAll(data.hotSearchs!!)
        findViewById<LabelsView>(R.id.lvRm).setLabels(rmLables) { label, position, data ->
            if (data != null) data.name else ""
        }
    }

    private fun loadingRecommendGoods() {
        val request = ProductRecommondRequest()
        request.token = token
        request.type = 2
        http {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ProductRecommondResult::class.java)
                if (result.status == "ok") {
                    bindingRecommendToAdapter(result!!.data!!)
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     * Recommendations are replaced, so each reload after a result of 2000 shows the items once
     * in the grid.
     */
    fun bindingRecommendToAdapter(datas: List<ProductRecomend>) {
        this.datas.clear()
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }


    /**
     * point indexes datasGoods; the detail URL is built by formatting locserviceInfoUrl with the
     * token and the item's id.
     */
    fun skinActivity(point: Int) {
        datasGoods[point]?.apply {
            val intent = Intent(this@ActivityLocalSearch, ActivityGoodsWebView::class.java)
            intent.putExtra("title", this.name)
            intent.putExtra("image", this.image)
            intent.putExtra("url", String.format(ServiceUrl.locserviceInfoUrl, token, this.id))
            startActivityForResult(intent, 1000)
        }
    }

    fun skinActivity(data: ProductRecomend?) {
        data ?: return
        val intent = Intent(this, ActivityGoodsWebView::class.java)
        intent.putExtra("title", data?.name)
        intent.putExtra("image", data?.image)
        // Uses goodsInfoUrl with productid, unlike the local-service overload above.
        intent.putExtra("url", String.format(ServiceUrl.goodsInfoUrl, token, data.productid))
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the recommendations and labels are reloaded here; current search results are kept.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    var viewFlag = 1
    var datasGoods = arrayListOf<LocalProductList>()
    lateinit var adapterGoods: LocalProductListAdapter
    /**
     * Next page to request, starting at 1 and advanced by bindingDataToView after each ok
     * response.
     */
    var page = 1
    fun loadingGoodsData() {
        val request = ServiceSearchRequest()
        request.token = token
        request.word = findViewById<EditText>(R.id.etKeyword).text.toString()
        request.page = page
        // Page size 10 matches the size check in the success handler, which decides whether more
        // pages exist.
        request.amount = 10
        request.storeid = storeid
        http {
            url = ServiceUrl.serviceSearchUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ServiceSearchResult::class.java)
                if (result.status == "ok") {
                    bindingDataToView(result!!.data)
                }

                // This check runs whatever the status: 7 items gives 1 (no more pages), while 10
                // items or null data gives 2 (more may follow).
                if (result.data != null && result.data!!.size < 10) {
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * Created with the looper of the thread building the activity, so posted blocks run there.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    /**
     * 0 marks a failed load after 1000 ms, 1 ends load-more at once, 2 re-enables load-more after
     * 1000 ms; each first stops the refresh spinner.
     */
    fun loadingComplete(showType: Int) {
        if (showType == 0) {
            mHandler.postDelayed({
                findViewById<SwipeRefreshLayout>(R.id.srlData).apply {
                    if (isRefreshing) {
                        isRefreshing = false
                    }
                    adapterGoods?.loadMoreFail()
                }
            }, 1000)
        } else if (showType == 1) {
            mHandler.post {
                findViewById<SwipeRefreshLayout>(R.id.srlData).apply {
                    if (isRefreshing) {
                        isRefreshing = false
                    }
                    adapterGoods?.loadMoreEnd()
                }
            }
        } else if (showType == 2) {
            mHandler.postDelayed({
                findViewById<SwipeRefreshLayout>(R.id.srlData).apply {
                    if (isRefreshing) {
                        isRefreshing = false
                    }
                    adapterGoods?.loadMoreComplete()
                }
            }, 1000)
        }
    }

    fun bindingDataToView(data: List<LocalProductList>?) {
        // page advances even when data is null, so the next request moves on a page.
        page++
        if (data != null) datasGoods.addAll(data.toList())
        // Any ok response, even an empty one, hides the hints and shows the result list.
        findViewById<ScrollView>(R.id.svHint).visibility = View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srlData).visibility = View.VISIBLE
        adapterGoods!!.notifyDataSetChanged()
    }

    override fun bindLayout(): Int = R.layout.activity_local_search

    override fun invasionStatusBar(): Boolean = true
}
