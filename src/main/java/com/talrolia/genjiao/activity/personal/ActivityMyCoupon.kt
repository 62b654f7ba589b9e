/*
 * Shows the user's coupons as a paged list in three tabs, picked by viewFlag values 1, 2 and 3 and
 * fetched by POST from the coupon list endpoint. Tab clicks, pull-to-refresh and a qualifying
 * return from the coupon centre all set page back to 1, clear datas and reload. Load-more fetches
 * with the current page instead. Each reply is appended to datas and advances page, then
 * loadingComplete settles the refresh spinner and load-more footer through mHandler.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityCouponCentre
import com.talrolia.genjiao.adapter.personal.MyCouponListAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.platform.CouponListRequest
import com.talrolia.genjiao.http.platform.CouponListResult
import com.talrolia.genjiao.http.platform.MyCouponList
import kotlinx.android.synthetic.main.activity_my_coupon.*
import pers.victor.ext.toast

class ActivityMyCoupon : HeadBaseActivity() {

  /* adapter */
  lateinit var adapter: MyCouponListAdapter

  /* request key value */
  var page = 1
  /**
   * Sent as the request type and copied to adapter.viewflag; only tab 1 gets a count written into
   * its label.
   */
  var viewFlag = 1

  /* data resource */
  var datas: ArrayList<MyCouponList> = ArrayList()
  /**
   * Used only to post the spinner and footer updates; handleMessage adds nothing of its own.
   */
  var mHandler: Handler = object : Handler() {
    override fun handleMessage(msg: Message) {
      super.handleMessage(msg)
    }
  }

  override fun bindLayout(): Int {
    return R.layout.activity_my_coupon
  }

  override fun invasionStatusBar(): Boolean {
    return true
  }

  override fun initWidgets() {
    super.initWidgets()
    setTitle("我的优惠券")
    val manager = LinearLayoutManager(this)
    manager.orientation = LinearLayoutManager.VERTICAL
    rvData.layoutManager = manager
    // The adapter is given the datas list itself, so clears and appends show only after
    // notifyDataSetChanged.
    adapter = MyCouponListAdapter(this, datas)
    adapter.setOnItemClickListener { adapter, view, position ->
      skinActivity(position)
    }
    rvData.adapter = adapter
  }

  override fun setListener() {
    super.setListener()
    super.click(tvDsy)
    super.click(tvYsy)
    super.click(tvYsx)
    super.click(llGoCoupon)
    super.click(btnCheck)
    tvDsy.isSelected = true
    tvYsy.isSelected = false
    tvYsx.isSelected = false
    srlData.setOnRefreshListener {
      // Clears before the request so the first page is not appended after the old rows.
      page = 1;datas.clear()
      adapter.notifyDataSetChanged()
      loadingData()
    }
    if (adapter.isLoading) {
      adapter.closeLoadAnimation()
    }
    adapter.setOnLoadMoreListener({
      loadingData()
    }, rvData)
    adapter.disableLoadMoreIfNotFullPage(rvData)
  }

  override fun onWidgetsClick(v: View) {
    super.onWidgetsClick(v)
    when (v.id) {
      R.id.tvDsy -> {
        tvDsy.isSelected = true
        tvYsy.isSelected = false
        tvYsx.isSelected = false
        // The adapter's viewflag is set before notifying so rows redraw for the new tab, and
        // paging restarts from page 1.
        viewFlag = 1; page = 1
        datas.clear(); adapter.viewflag = viewFlag
        adapter.notifyDataSetChanged(); loadingData()
      }
      R.id.tvYsy -> {
        tvDsy.isSelected = false
        tvYsy.isSelected = true
        tvYsx.isSelected = false
        viewFlag = 2; page = 1
        datas.clear(); adapter.viewflag = viewFlag
        adapter.notifyDataSetChanged();loadingData()
      }
      R.id.tvYsx -> {
        tvDsy.isSelected = false
        tvYsy.isSelected = false
        tvYsx.isSelected = true
        viewFlag = 3; page = 1
        datas.clear(); adapter.viewflag = viewFlag
        adapter.notifyDataSetChanged(); loadingData()
      }
      R.id.llGoCoupon, R.id.btnCheck -> {
        startActivityForResult(Intent(
            this, ActivityCouponCentre::class.java), 1000)
      }
      else -> {}
    }
  }

  override fun initData() {
    super.initData()
    loadingData()
  }

  /* request data */
  private fun loadingData() {
    val request = CouponListRequest()
    request.token = getToken()
    request.type = viewFlag
    request.page = page
    // Asks for up to 999 items, while the end-of-data check below compares against 10.
    request.amount = 999
    http {
      url = ServiceUrl.couponListUrl
      httpType = HttpType.POST
      body = request.parameters
      success {
        val bean = Gson().fromJson(it, CouponListResult::class.java)
        if (bean.status == "ok") {
          bindingDataToView(bean.data)
        }
        // Runs whatever the status is; for example, 4 items gives type 1 (end), while null data or
        // 10 or more items gives type 2.
        if (bean.data != null && bean.data!!.size < 10) {
          loadingComplete(1)
        } else {
          loadingComplete(2)
        }
      }
      fail {
        toast(it.msg)
        loadingComplete(0)
      }
    }
  }

  fun loadingComplete(showType: Int){
    when(showType) {
      // Failure and normal pages are shown after 1000 ms, while end-of-data is posted at once.
      0 -> { /* load failed */
        mHandler.postDelayed({
          if (srlData.isRefreshing)
            srlData.isRefreshing = false
          adapter.loadMoreFail()
        }, 1000)
      }
      1 -> { /* no more data */
        mHandler.post {
          if (srlData.isRefreshing)
            srlData.isRefreshing = false
          adapter.loadMoreEnd()
        }
      }
      2 -> { /* show page */
        mHandler.postDelayed({
          if (srlData.isRefreshing)
            srlData.isRefreshing = false
          adapter.loadMoreComplete()
        }, 1000)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // 1000 matches the request code used when opening the coupon centre; only result code 2000
    // starts a reload.
    if (requestCode == 1000 && resultCode == 2000) {
      page = 1; datas.clear(); adapter.notifyDataSetChanged()
      loadingData()
    }
  }

  private fun bindingDataToView(data: List<MyCouponList>?) {
    // page advances even when the reply is empty or null.
    page += 1
    datas.addAll(data.orEmpty())
    if (datas.size > 0) {
      llHint.visibility = View.GONE
      srlData.visibility = View.VISIBLE
    } else {
      llHint.visibility = View.VISIBLE
      srlData.visibility = View.GONE
    }
    if(viewFlag == 1) {
      // Shows the size of this reply only, not of datas, so after a second page the label counts
      // just that page.
      tvDsy.text = "待使用(${data.orEmpty().size})"
    }
    adapter.notifyDataSetChanged()
  }

  fun skinActivity(position: Int) {

  }
}
