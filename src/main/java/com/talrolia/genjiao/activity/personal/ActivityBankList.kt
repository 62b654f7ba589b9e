/*
 * Shows a searchable, paged list of banks and hands the tapped bank back to the calling screen. A
 * pull-to-refresh, a keyword edit, the search key and a matching result from another screen all
 * set the page back to 1 and clear the shared list. Each then calls loadingData, which posts the
 * keyword and page and adds the reply to the list through bindingDataToView. A sequence counter
 * drops replies from requests that a newer one has replaced, and loadingComplete then stops the
 * refresh spinner and sets the adapter's load-more state.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.personal.BankInfoAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.BankInfoListRequest
import com.talrolia.genjiao.http.common.BankInfoListResult
import com.talrolia.genjiao.http.common.BankInfoModel

import kotlinx.android.synthetic.main.activity_bank_list.*

import pers.victor.ext.toast

class ActivityBankList : HeadBaseActivity() {
    /**
     * Next page number to request. It is set back to 1 before a fresh load, and bindingDataToView
     * raises it after each successful reply.
     */
    var page = 1
    var viewFlag = 1
    /**
     * The adapter shares this list, so any clear or add here must be followed by
     * notifyDataSetChanged.
     */
    var datas = arrayListOf<BankInfoModel>()
    lateinit var adapter: BankInfoAdapter
    var keyword = ""
    /**
     * Raised by one for each request. A reply is handled only if the number it captured still
     * matches. For example, typing "ab" sends requests 1 and 2, and a late reply to request 1 is
     * dropped.
     */
    private var requestSeq = 0

    override fun bindLayout(): Int {

        return R.layout.activity_bank_list
    }

    override fun invasionStatusBar() = true

    override fun initWidgets() {
        super.initWidgets()
        setTitle("银行列表")

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rvData.layoutManager = linearLayoutManager
        adapter = BankInfoAdapter(this, datas)
        // Tapping a row passes its position to skinActivity, which returns that bank and closes
        // the screen.
        adapter.setOnItemClickListener { adapter, view, position ->
            skinActivity(position)
        }
        //设置分隔线
        rvData.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        //设置Adapter
        rvData.adapter = adapter
    }

    override fun setListener() {
        super.setListener()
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
        // Load-more calls loadingData without changing the page, so it depends on
        // bindingDataToView having already moved page forward.
        adapter.setOnLoadMoreListener({ loadingData() }, rvData)
        adapter.disableLoadMoreIfNotFullPage(rvData)

        etKeyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every text change restarts the search at page 1 with the new keyword. Only the
                // last of several fast requests is kept, because of requestSeq.
                keyword = s.toString()
                page = 1
                datas.clear()
                adapter.notifyDataSetChanged()
                loadingData()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        etKeyword . setOnEditorActionListener ( object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The search key repeats the reset with the current keyword and returns true to
                // consume the action. Any other action is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(etKeyword)
                    page = 1
                    datas.clear()
                    adapter.notifyDataSetChanged()
                    loadingData()
                    return true
                }
                return false
            }

        })
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.tvBackText, R.id.tvHeader -> {
                startActivity(Intent(this, ActivityBankcardCertification::class.java))
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1000 together with result code 2000 reloads the list. Any other result
        // is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            page = 1
            datas.clear()
            adapter.notifyDataSetChanged()
            loadingData()
        }
    }

    private fun loadingData() {
        // Captured before the request is sent, so both callbacks can check that they still belong
        // to the latest request.
        val seq = ++requestSeq
        val bankInfoListRequest = BankInfoListRequest()
        bankInfoListRequest.token = token
        bankInfoListRequest.keyword = keyword
        bankInfoListRequest.page = page
        http {
            url = ServiceUrl.bankInfoListUrl
            httpType = HttpType.POST
            body = bankInfoListRequest.parameters
            success {
                if (seq != requestSeq) return@success
                val moreResult = Gson().fromJson(it, BankInfoListResult::class.java)
                // A status other than "ok" adds nothing and leaves page as it is, but the size
                // check below still sets the load-more state.
                if (moreResult.status == "ok") {
                    bindingDataToView(moreResult.data)
                }
                // fewer than 10 items means there is nothing more to load
                if (moreResult.data != null && moreResult.data!!.size < 10) {
                    // A null data list goes to the else branch, so it is treated like a full page
                    // and load-more stays enabled.
                    loadingComplete(1)
                } else {
                    loadingComplete(2)
                }
            }
            fail {
                if (seq != requestSeq) return@fail
                it.msg.toast()
                loadingComplete(0)
            }
        }
    }

    /**
     * 0 means failure, 1 means no more pages and 2 means more pages may follow. Cases 0 and 2 wait
     * 1000 ms before updating the spinner and adapter, while case 1 posts with no delay.
     */
    fun loadingComplete(showType: Int) {
        when (showType) {
            0 -> {
                mHandler.postDelayed({
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreFail()
                }, 1000)
            }
            1 -> {
                mHandler.post{
                    if (srlData.isRefreshing) {
                        srlData.isRefreshing = false
                    }
                    adapter.loadMoreEnd()
                }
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

    private fun bindingDataToView(data: List<BankInfoModel>?) {
        // Raised even when data is null, so a successful reply with no list still moves on to the
        // next page.
        page++
        data?.let {
            datas.addAll(it)
        }

        adapter.notifyDataSetChanged()
    }

    fun skinActivity(position: Int) {
        val intent = Intent()
        // Result code 2000 with the "bank" extra is the same pair this class looks for in
        // onActivityResult.
        intent.putExtra("bank", datas[position])
        setResult(2000, intent)
        finish()

    }

    /**
     * Used only to post the delayed runnables in loadingComplete. handleMessage adds nothing
     * beyond the superclass call.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

        }
    }
}
