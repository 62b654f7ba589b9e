/*
 * Shows a paged ranking list in a RecyclerView and a banner pager, each fetched by an HTTP POST
 * whose JSON reply is parsed with Gson. Three tab views, tvZb, tvYb and tvNb, set viewFlag to 1, 2
 * or 3, and that value is sent as the list request type. Switching tab, pull-to-refresh and result
 * 2000 for request 1000 all reset page to 1, clear datas and reload. Each successful reply appends
 * to datas, which the adapter shares, and advances page, so load-more fetches the next page.
 * loadingComplete then stops the refresh spinner and sets the adapter's load-more state through
 * mHandler.
 */
package com.talrolia.genjiao.fragment.community

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getPetId
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.adapter.community.RankLIstAdapter
import com.talrolia.genjiao.adapter.shop.BannerIndexAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.BannerListEntity
import com.talrolia.genjiao.http.platform.BannerListRequest
import com.talrolia.genjiao.http.platform.BannerListResult
import com.talrolia.genjiao.http.platform.HappyRankListRequest
import com.talrolia.genjiao.http.platform.HappyRankListResult
import com.talrolia.genjiao.http.platform.RankInfos
import com.talrolia.genjiao.http.platform.RankLIst

import kotlinx.android.synthetic.main.fragment_happy_ranking.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

/**
 * @description 快乐榜界面
 */
class FragmentHappyRanking : SrtBaseFragment() {

    /**
     * 页码
     */
    var page = 1

    /**
     * Sent as the request type in loadingData; the default of 1 matches tvZb being selected in
     * setListener.
     */
    var viewFlag = 1

    /**
     * Created in initWidgets; setListener and every load path use it, so initWidgets must run
     * before them.
     */
    lateinit var adapter: RankLIstAdapter

    /**
     * The adapter holds this same list, so the code clears or appends to it and then notifies,
     * never replacing it.
     */
    var datas = arrayListOf<RankInfos>()

    override fun bindLayout(): Int {
        return R.layout.fragment_happy_ranking
    }

    override fun setListener() {
        click(tvHlmc)
        click(tvZb)
        click(tvYb)
        click(tvNb)
        click(ivGz)
        click(tvGz)
        tvZb.isSelected = true
        tvHlphb.isSelected = true
        tvYb.isSelected = false
        tvNb.isSelected = false
        // Refresh restarts paging: page 1, an empty list, then a fresh request with the current
        // viewFlag.
        srlData.setOnRefreshListener {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
        if (adapter.isLoading) {
            adapter.closeLoadAnimation()
        }
        // Load-more reuses the current page, which bindingDataToView has already advanced past the
        // last loaded page.
        adapter.setOnLoadMoreListener({
            loadingData()
        }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)
    }

    /**
     * The Handler.
     */
    @SuppressLint("HandlerLeak")
    var mHandler: Handler = object : Handler() {
        // Messages get no custom handling; the handler only runs the runnables posted by
        // loadingComplete, and onDestroy removes them.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun initWidgets() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = layoutManager
        adapter = RankLIstAdapter(mContext, datas)
        // Forwards the clicked position to skinActivity.
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        rvData.adapter = adapter
    }

    fun skinActivity(position: Int) {

    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivGz, R.id.tvGz -> {
                val intent = Intent(mContext, ActivityWebView::class.java)
                intent.putExtra("title", "排名规则")
                // A fixed article id is substituted into ServiceUrl.articleUrl by String.format.
                val url = String.format(ServiceUrl.articleUrl, "10011")
                intent.putExtra("url", url)
                startActivity(intent)
            }

            R.id.tvZb -> {
                tvZb.isSelected = true
                tvYb.isSelected = false
                tvNb.isSelected = false
                tvZb.setBackgroundResource(R.drawable.bg_ranking_lable)
                tvYb.setBackgroundColor(Color.WHITE)
                tvNb.setBackgroundColor(Color.WHITE)
                // The tab branches set no request themselves; they fall through to the reload
                // after the when.
                viewFlag = 1
            }
            R.id.tvYb -> {
                tvZb.isSelected = false
                tvYb.isSelected = true
                tvNb.isSelected = false
                tvZb.setBackgroundColor(Color.WHITE)
                tvYb.setBackgroundResource(R.drawable.bg_ranking_lable)
                tvNb.setBackgroundColor(Color.WHITE)
                viewFlag = 2
            }

            R.id.tvNb -> {
                tvZb.isSelected = false
                tvYb.isSelected = false
                tvNb.isSelected = true
                tvZb.setBackgroundColor(Color.WHITE)
                tvYb.setBackgroundColor(Color.WHITE)
                tvNb.setBackgroundResource(R.drawable.bg_ranking_lable)
                viewFlag = 3
            }

            // Posts event code 1001 with an empty string and returns early, so this click does not
            // reload the list.
            R.id.tvHlmc -> {
                EventBus.getDefault()
                    .post(EventBusModel(1001, ""))
                return
            }
            else -> {}
        }
        // Reached after every branch except tvHlmc, including the rules-page launch, so those
        // clicks also restart the list at page 1.
        page = 1
        datas.clear()
        adapter.notifyDataSetChanged()
        loadingData()
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        super.loadData()
        // The list and banner requests are sent independently, without one waiting for the other.
        loadingData()
        loadingBanner()
    }


    /**
     * 加载banner
     * */
    private fun loadingBanner() {
        val req = BannerListRequest()
        req.token = getToken()
        req.classfy = 3
        http {
            url = ServiceUrl.bannerListUrl
            httpType = HttpType.POST
            body = req.parameters
            success {
                val model = Gson().fromJson(it, BannerListResult::class.java)
                // Only an "ok" status with non-null data rebuilds the banner; other replies are
                // ignored without a message.
                if (model.status == "ok") {
                    model.data?.let { bindingBannerToView(it) }
                }
            }
            fail {
                it.msg.toast()
            }
        }

    }

    override fun onDestroy() {
        // Drops pending loadingComplete runnables so that none of them touches the views after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null)
        if (vpBanner != null) {
            if (vpBanner.adapter is BannerIndexAdapter) {
                (vpBanner.adapter as BannerIndexAdapter).startBnnder()
            }
        }
        super.onDestroy()
    }

    /**
     * 绑定banner到界面
     * @param bannerList
     */
    private fun bindingBannerToView(bannerList: List<BannerListEntity>) {
        // If a banner adapter is already installed, its startBnnder is called before a new one
        // replaces it.
        if (vpBanner.adapter is BannerIndexAdapter) {
            (vpBanner.adapter as BannerIndexAdapter).startBnnder()
        }
        // A new adapter is built on every banner load, given the pager and the point container.
        val bannerAdapter = BannerIndexAdapter(vpBanner, mContext, llBannerPoints)
        bannerAdapter.setDatas(bannerList)
        vpBanner.adapter = bannerAdapter
    }

    /**
     * 加载快乐榜数据
     * 网络请求
     */
    private fun loadingData() {
        val req = HappyRankListRequest()
        req.token = getToken()
        req.page = page
        // The end-of-list check below compares against 10, not this amount, so a reply with 10 to
        // 99 entries still allows another load.
        req.amount = 100
        req.type = this.viewFlag
        req.petid = getPetId()
        http {
            url = ServiceUrl.happyRankListUrl
            httpType = HttpType.POST
            body = req.parameters
            success { response ->

                val model = Gson().fromJson(response, HappyRankListResult::class.java)
                // Data is bound only on "ok", but the load-more state below is chosen from
                // model.data whatever the status.
                if (model.status == "ok") {
                    bindingDataToView(model.data)
                }
                //控制刷新状态
                if (model.data != null) {
                    // For example, 7 entries leads to loadingComplete(1), which ends load-more,
                    // while 10 or more leads to 2; rankInfos is asserted non-null.
                    if (model.data!!.rankInfos!!.size < 10) {
                        loadingComplete(1)
                    } else {
                        loadingComplete(2)
                    }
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
     * showType 1 marks the end of the data at once, 0 marks failure after 1000 ms, 2 marks a
     * completed page after 1000 ms; any other value does nothing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            1 -> {
                mHandler.post {
                    // Each branch clears the spinner only if it is showing, since the same path
                    // serves both refresh and load-more.
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }

            }
            0 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            2 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreComplete()
                }, 1000)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 returning result 2000 reloads from page 1; every other result is
        // ignored.
        if (requestCode == 1000) {
            if (resultCode == 2000) {
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }
        }
    }

    /**
     * 绑定快乐榜数据
     * @param data
     */
    private fun bindingDataToView(data: RankLIst?) {
        if (data != null) {
            // The ranknum value from the reply is shown in tvNum.
            tvNum.text = data.ranknum

            // The page is advanced before appending, so after the first successful load page is 2
            // and the next load-more requests page 2.
            page++
            datas.addAll(data.rankInfos!!)
            adapter.notifyDataSetChanged()
        }
    }
}
