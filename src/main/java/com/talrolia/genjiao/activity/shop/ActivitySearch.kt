/*
 * Runs a shop search screen that loads recommended goods, recommended shops and hot-search labels
 * from the server, and shows keyword history read from shopKeywords as labels. A search action, a
 * tap on a history or hot label, or a pull to refresh resets page to 1, empties datasGoods and
 * calls loadingGoodsData. That call posts the keyword, page, a page size of 10 and storeid. Each
 * successful response is appended by bindingDataToView, which also advances page, and
 * loadingComplete then sets the adapter's load-more state. Opening any goods item starts
 * ActivityGoodsWebView with request code 1000, and a result of 2000 reloads the recommendations
 * and labels.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.donkingliang.labels.LabelsView
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.shopKeywords
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.RecomendGoodsAdapter
import com.talrolia.genjiao.adapter.shop.ProductListAdapter
import com.talrolia.genjiao.adapter.shop.RecommentShopAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.FindShopSerachRequest
import com.talrolia.genjiao.http.business.FindShopSerachResult
import com.talrolia.genjiao.http.business.HotSearchEntity
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.business.ProductRecomend
import com.talrolia.genjiao.http.business.ProductRecommondRequest
import com.talrolia.genjiao.http.business.ProductRecommondResult
import com.talrolia.genjiao.http.business.ProductSearchRequest
import com.talrolia.genjiao.http.business.ProductSearchResult
import com.talrolia.genjiao.http.business.ShopRecommend
import com.talrolia.genjiao.http.business.ShopSearch
import kotlinx.android.synthetic.main.activity_search.*
import pers.victor.ext.toast

class ActivitySearch : SrtBaseActivity() {

    /**
     * These adapters are assigned in initWidgets; any callback that reaches them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapter:RecomendGoodsAdapter
    lateinit var srAdapter:RecommentShopAdapter
    lateinit var adapterGoods: ProductListAdapter

    /**
     * Each backing list is shared with its adapter or label view and changed in place, then
     * followed by a notify or setLabels call: datas feeds adapter, lsLables feeds lvLs and
     * rmLables feeds lvRm.
     */
    var datas: ArrayList<ProductRecomend> = ArrayList()
    var lsLables:ArrayList<String> = ArrayList()
    var rmLables:ArrayList<HotSearchEntity> = ArrayList()

    var shopRecomends:ArrayList<ShopRecommend> = ArrayList()

    /**
     * The next page to request, 1-based; bindingDataToView increments it after each successful
     * load.
     */
    var page = 1
    var viewFlag = 1

    /**
     * Filled from the "storeid" extra in initData and sent with every product search.
     */
    var storeid:String=""

    /**
     * Accumulates search results across pages; skinActivity(Int) indexes it by adapter position,
     * so it must stay in step with adapterGoods.
     */
    var datasGoods:ArrayList<ProductListEntity> = ArrayList()

    override fun bindLayout(): Int {
        return R.layout.activity_search
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("搜索")

        rvData6.layoutManager = GridLayoutManager(this, 2)
        adapter = RecomendGoodsAdapter(this, datas)
        adapter.onItemClickListener = object : RecomendGoodsAdapter.OnItemClickListener{
            override fun onItemClick(data: ProductRecomend) {
                skinActivity(data)
            }
        }
        rvData6.adapter = adapter

        // Empty pieces are skipped, so "a;;b;" yields the labels a and b, and an empty
        // shopKeywords yields no labels.
        for (item in shopKeywords.split(";")){
            if(!item.equals("")){
                lsLables.add(item)
            }
        }
        lvLs.setLabels(lsLables)


        rvData3.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        srAdapter = RecommentShopAdapter(this, shopRecomends)
        rvData3.adapter = srAdapter


        rvDatag.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        adapterGoods = ProductListAdapter(this, datasGoods)
        // The click position is used directly as an index into datasGoods.
        adapterGoods.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvDatag.adapter = adapterGoods

    }

    override fun setListener() {
        super.setListener()
        click(tvCancle)
        click(tvQk)

        srlData.setOnRefreshListener {
            page = 1
            datasGoods.clear()
            adapterGoods.notifyDataSetChanged()
            loadingGoodsData()
        }

        // Stops any load animation still running before the load-more listener is attached.
        if (adapterGoods.isLoading) {
            adapterGoods.closeLoadAnimation()
        }
        // Load-more reuses the current page, which the last successful load has already advanced,
        // so it fetches the following page.
        adapterGoods.setOnLoadMoreListener({
            loadingGoodsData()
        },rvDatag)
        adapterGoods.disableLoadMoreIfNotFullPage(rvDatag)


        lvLs.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                etKeyword.setText(lsLables.get(position))
                // A label starts a new search: page 1 and an empty list, as a refresh does.
                page = 1
                datasGoods.clear()
                adapterGoods.notifyDataSetChanged()
                loadingGoodsData()
            }
        })

        // The keyword comes from the name of the rmLables entry at the tapped position, matching
        // the text provider given in bindingLabel.
        lvRm.setOnLabelClickListener(object : LabelsView.OnLabelClickListener {
            override fun onLabelClick(label: TextView?, data: Any?, position: Int) {
                etKeyword.setText(rmLables.get(position).name)
                page = 1
                datasGoods.clear()
                adapterGoods.notifyDataSetChanged()
                loadingGoodsData()
            }
        })

        etKeyword.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action is consumed; returning false leaves other editor actions
                // to default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etKeyword)
                    // The keyword enters history before the request is sent, so it is kept even if
                    // the request fails.
                    saveKeyword()
                    // The search action starts a new search at page 1 with an empty list.
                    page = 1
                    datasGoods.clear()
                    adapterGoods.notifyDataSetChanged()
                    loadingGoodsData()
                    true
                } else {
                    false
                }
            }
        })

        etKeyword.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field brings back the hint panel and drops the results without
                // sending a request; the next search starts again at page 1.
                if(s.toString().equals("")){
                    svHint.visibility = View.VISIBLE
                    srlData.visibility = View.GONE

                    page = 1
                    datasGoods.clear()
                    adapterGoods.notifyDataSetChanged()
                }
            }

        })
    }

    /**
     * Adds the current keyword only if it is not already in history, then rebuilds the stored
     * string by joining with ";". Example: ["a","b"] plus "c" gives "a;b;c"; entering "a" again
     * changes nothing.
     */
    private fun saveKeyword(){
        if(!lsLables.contains(etKeyword.text.toString())){
            lsLables.add(etKeyword.text.toString())
            var str = ""
            for (item in lsLables){
                if(!str.equals("")){
                    str+=";"
                }
                str+=item
            }
            shopKeywords = str
            lvLs.setLabels(lsLables)
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when(v.id){
            R.id.tvCancle->{
                finish()
            }
            // Clears history both in shopKeywords and in the label view.
            R.id.tvQk->{
                shopKeywords = ""
                lsLables.clear()
                lvLs.setLabels(lsLables)
            }
        }
    }

    override fun initData() {
        super.initData()
        // storeid is set here and used only later, when a search runs.
        storeid = getStringExtra("storeid")
        loadingData()
    }

    /**
     * Both requests run independently; a failure in one does not stop the other.
     */
    private fun loadingData(){
        loadingRecommendGoods()
        loadingLabel()
    }

    /**
     * A status other than "ok" is ignored silently; only a transport failure shows a toast.
     */
    private fun loadingLabel() {
        val request = FindShopSerachRequest()
        request.token = token

        http {
            url = ServiceUrl.findShopSerachUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, FindShopSerachResult::class.java)
                when(result.status){
                    "ok" -> {
                        bindingLabel(result.data)
                    }
                    else -> {}
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    internal fun bindingLabel(data: ShopSearch?){
        if(data != null){
            // The shop and hot-search lists are replaced, not appended. Calling loadingData again
            // after returning from the goods page shows each entry once.
            shopRecomends.clear()
            shopRecomends.addAll(data.shopRecommends!!)
            srAdapter.notifyDataSetChanged()

            rmLables.clear()
            rmLables.addAll(data.hotSearchs!!)
            // The text provider shows each entry's name, or an empty string when the label or
            // entry is null.
            lvRm.setLabels(rmLables
            ) { label, position, data -> if (label != null && data != null) data.name else "" }
        }
    }


    private fun loadingRecommendGoods(){
        val request = ProductRecommondRequest()
        request.token = token
        request.type = 2

        http {
            url = ServiceUrl.recommendListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ProductRecommondResult::class.java)
                when(result.status){
                    "ok" -> {
                        // Recommended goods replace the contents of datas. A reload after
                        // onActivityResult shows each item once.
                        bindingRecommendToAdapter(result.data!!)
                    }
                    else -> {}
                }
            }
            fail {
                toast(it.msg)
            }
        }
    }

    /**
     * Replaces the grid contents with a copy of the given list.
     */
    internal fun bindingRecommendToAdapter(datas: List<ProductRecomend>){
        this.datas.clear()
        this.datas.addAll(datas.toList())
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens the goods page for a search result, passing its name, image and a URL formed by
     * filling goodsInfoUrl with token and productid.
     */
    fun skinActivity(point: Int){
        val data = datasGoods[point]
        if(data != null){
            val intent = Intent(this, ActivityGoodsWebView::class.java)
            intent.putExtra("title", data.name)
            intent.putExtra("image", data.image)
            intent.putExtra("url", java.lang.String.format(ServiceUrl.goodsInfoUrl, token, data.productid))
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * Same as the position overload but for a recommended item; a null item does nothing.
     */
    fun skinActivity(data: ProductRecomend?){
        if(data != null){
            val intent = Intent(this, ActivityGoodsWebView::class.java)
            intent.putExtra("title", data.name)
            intent.putExtra("image", data.image)
            intent.putExtra("url", java.lang.String.format(ServiceUrl.goodsInfoUrl, token, data.productid))
            startActivityForResult(intent, 1000)
        }
    }

    /**
     * Only request 1000 with result 2000 triggers a reload; every other combination is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1000 -> if(resultCode == 2000){
                loadingData()
            }else{}
            else -> {
            }
        }
    }

    /**
     * Sends the current keyword text, page and storeid with a fixed amount of 10, matching the
     * size checked in the success branch.
     */
    fun loadingGoodsData(){
        val request = ProductSearchRequest()
        request.token = token
        request.word = etKeyword.text.toString()
        request.page = page
        request.amount = 10
        request.storeid = storeid

        http {
            url = ServiceUrl.productSearchUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                val result = Gson().fromJson(it, ProductSearchResult::class.java)
                when(result.status){
                    "ok" -> {
                        bindingDataToView(result.data)
                    }
                    else -> {
                    }
                }

                // This runs even when the status is not "ok". Example: 7 items gives 1 (no more
                // pages), 10 items gives 2 (more may follow), and a null list also gives 2.
                if(result.data != null && result.data!!.size < 10){
                    loadingComplete(1)
                }else{
                    loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                loadingComplete(0)
            }
        }
    }



    /**
     * 0 marks a failed load after a 1000 ms delay, 1 ends paging at once, and 2 marks the page
     * complete after 1000 ms; each also stops the refresh spinner.
     */
    fun loadingComplete(showType: Int) {
        //请求结束,隐藏请求结果
        when (showType) {
            0->{
                mHandler.postDelayed({
                    if (srlData.isRefreshing) srlData.isRefreshing = false
                    //数据加载失败
                    adapterGoods.loadMoreFail()
                }, 1000)
            }
            1->{
                mHandler.post {
                    if (srlData.isRefreshing) srlData.isRefreshing = false
                    //当前分页没数据，屏蔽分页
                    adapterGoods.loadMoreEnd()
                }
            }
            2->{
                mHandler.postDelayed({
                    if (srlData.isRefreshing)  srlData.isRefreshing = false
                    //当前加载完成
                    adapterGoods.loadMoreComplete()
                }, 1000)
            }

        }
    }


    /**
     * Used only for post and postDelayed; its message handling adds nothing beyond the default.
     */
    var mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
        }
    }

    /**
     * page advances even when data is null, so the next load asks for the following page.
     */
    internal fun bindingDataToView(data: List<ProductListEntity>?){
        page++

        if(data != null){
            datasGoods.addAll(data.toList())
        }

        // The first result swaps the hint panel for the result list.
        svHint.visibility = View.GONE
        srlData.visibility = View.VISIBLE

        adapterGoods.notifyDataSetChanged()
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
