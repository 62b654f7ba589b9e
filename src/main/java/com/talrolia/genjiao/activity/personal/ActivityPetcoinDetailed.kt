/*
 * Shows the user's pet-coin history as a grouped list. loadingData posts a request carrying the
 * token, bindingDataToView flattens the returned groups into datas, and loadingComplete stops the
 * refresh spinner and sets the adapter's load-more state. Pull-to-refresh and a matching activity
 * result both reset page, clear datas and reload. datas is shared with the adapter, so each change
 * is followed by notifyDataSetChanged.
 */
package com.talrolia.genjiao.activity.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.CoinRecord
import com.talrolia.genjiao.http.account.CoinRecordRequest
import com.talrolia.genjiao.http.account.CoinRecordResult
import com.talrolia.genjiao.http.account.RecordInfo
import com.talrolia.common.http.HttpType
import com.talrolia.shop.adapter.RecordInfoAdapter

import kotlinx.android.synthetic.main.activity_petcoin_detailed.*

import pers.victor.ext.toast

// 宠币明细
class ActivityPetcoinDetailed : HeadBaseActivity() {

    /**
     * Reset to 1 on reload and incremented once per successful response; loadingData does not read
     * it.
     */
    var page: Int = 1
    var viewFlag: Int = 1
    var datas = ArrayList<RecordInfo>()
    /**
     * Set in initWidgets, so reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: RecordInfoAdapter

    override fun bindLayout(): Int { return R.layout.activity_petcoin_detailed }

    override fun invasionStatusBar(): Boolean { return true }

    override fun initWidgets() {
        super.initWidgets()
        this.setTitle("宠币明细")
        val layoutManager = LinearLayoutManager(this@ActivityPetcoinDetailed)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        this.rvData.layoutManager = layoutManager
        this.adapter = RecordInfoAdapter(this@ActivityPetcoinDetailed, this.datas)
        this.rvData.adapter = this.adapter
    }

    override fun setListener() {
        super.setListener()
        this.srlData.setOnRefreshListener {
            this.page = 1
            // Clearing first means the reloaded groups are appended to an empty list rather than
            // after the old rows.
            this.datas.clear()
            this.adapter.notifyDataSetChanged()
            this.loadingData()
        }
        if (this.adapter.isLoading) {
            this.adapter.closeLoadAnimation()
        }
        this.adapter.disableLoadMoreIfNotFullPage(this.rvData)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {

        }
    }

    override fun initData() {
        super.initData()
        this.loadingData()
    }

    private fun loadingData() {
        val request = CoinRecordRequest()
        request.token = token
        http {
            url = ServiceUrl.coinRecordUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, CoinRecordResult::class.java)
                // Rows are bound only for status "ok", but the load-more state below is set in
                // either case, so the spinner still stops.
                if (result.status == "ok") {
                    this@ActivityPetcoinDetailed.bindingDataToView(result.data)
                }
                // A page shorter than 10 records means there is nothing more to load
                if (result.data != null && result.data!!.size < 10) {
                    // size counts groups, not rows: 4 groups holding 20 records give 4 < 10, so
                    // paging ends.
                    this@ActivityPetcoinDetailed.loadingComplete(1)
                } else {
                    // Also reached when data is null.
                    this@ActivityPetcoinDetailed.loadingComplete(2)
                }
            }
            fail {
                toast(it.msg)
                this@ActivityPetcoinDetailed.loadingComplete(0)
            }
        }
    }

    /**
     * 0 means failure, 1 means no more data and 2 means more may follow. Each case stops the
     * refresh spinner before setting the adapter state. Cases 0 and 2 wait 1000 ms, while case 1
     * runs at once, and any other value does nothing.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> mHandler.postDelayed(
                    {
                        if (this@ActivityPetcoinDetailed.srlData.isRefreshing) {
                            this@ActivityPetcoinDetailed.srlData.isRefreshing = false
                        }
                        this@ActivityPetcoinDetailed.adapter.loadMoreFail()
                    }, 1000
            )
            1 -> mHandler.post {
                if (this@ActivityPetcoinDetailed.srlData.isRefreshing) {
                    this@ActivityPetcoinDetailed.srlData.isRefreshing = false
                }
                this@ActivityPetcoinDetailed.adapter.loadMoreEnd()
            }
            2 -> mHandler.postDelayed(
                    {
                        if (this@ActivityPetcoinDetailed.srlData.isRefreshing) {
                            this@ActivityPetcoinDetailed.srlData.isRefreshing = false
                        }
                        this@ActivityPetcoinDetailed.adapter.loadMoreComplete()
                    }, 1000
            )
            else -> {
            }
        }

    }

    /**
     * Only post and postDelayed are used, so handleMessage adds nothing. Pending runnables hold
     * the activity until they run.
     */
    var mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1000 with result 2000 triggers the same reset and reload as pull-to-refresh.
        if (requestCode == 1000 && resultCode == 2000) {
            this.page = 1
            this.datas.clear()
            this.adapter.notifyDataSetChanged()
            this.loadingData()
        }
    }

    internal fun bindingDataToView(data: MutableList<CoinRecord>?) {
        // Incremented even when data is null.
        this.page++
        if (data != null) {
            for (coinrecord in data) {
                // Each group adds a header row (viewflag 1, time set from title) and then its
                // records, so groups of 3 and 2 records add 7 items. A null records list throws at
                // the !!.
                var recordInfo = RecordInfo()
                recordInfo.time = coinrecord.title
                recordInfo.viewflag = 1
                this.datas.add(recordInfo)
                this.datas.addAll(coinrecord.records!!)
            }
        }

        // An empty datas shows llHint and hides the list.
        if (this.datas.size > 0) {
            this.llHint.visibility = View.GONE
            this.srlData.visibility = View.VISIBLE
        } else {
            this.llHint.visibility = View.VISIBLE
            this.srlData.visibility = View.GONE
        }

        this.adapter.notifyDataSetChanged()
    }
}
