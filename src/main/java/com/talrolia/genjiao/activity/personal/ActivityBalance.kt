/*
 * Balance screen that shows the member's money and a list of wallet records. loadingData copies
 * the balance from the cached app.member, then POSTs for the first page of records, parses the
 * response with Gson and replaces the adapter's list. It runs from initData, after any started
 * screen returns, and on an EventBus message with action 2100. The ll3, llCz and llTx rows open
 * the detail, recharge and withdrawal screens, each with request code 1000.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.adapter.personal.WalletBalanceAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberWalletListRequest
import com.talrolia.genjiao.http.member.MemberWalletListResult
import com.talrolia.genjiao.http.member.WalletEntity

import kotlinx.android.synthetic.main.activity_balance.*

import pers.victor.ext.toast

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    余额
 */
class ActivityBalance : SrtBaseActivity()
{
	lateinit var adapter: WalletBalanceAdapter
	var datas:ArrayList<WalletEntity> = ArrayList()

	override fun initWidgets()
	{
		super.initWidgets()
		setTitle("余额")
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
		rvData.layoutManager = linearLayoutManager

		adapter = WalletBalanceAdapter(this,datas)
		rvData.adapter = adapter
	}

	override fun setListener()
	{
		super.setListener()
		click(ll3)
		click(llCz)
		click(llTx)
		click(ivBack)
	}


	/**
	 * 订阅事件，动作为 2100 时重新加载数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun studentEventBus(msg: EventBusModel) {
		if(msg.action == 2100){
			loadingData()
		}
	}


	override fun onWidgetsClick(v: View)
	{
		super.onWidgetsClick(v)
		when (v.id)
		{
			R.id.ivBack -> {
				finish()
			}
			R.id.ll3 ->{
				startActivityForResult(Intent(this,ActivityBalanceDetailed::class.java),1000)
			}
			R.id.llCz ->{
				startActivityForResult(Intent(this, ActivityRecharge::class.java),1000)
			}
			R.id.llTx ->{
				startActivityForResult(Intent(this, ActivityWithdrawal::class.java),1000)
			}

		}
	}

	override fun initData()
	{
		super.initData()
		loadingData()
	}

	/**
	 * 加载数据
	 */
	private fun loadingData()
	{
		// The balance comes from the in-memory member, not from this request. When there is no
		// member, tvMoeny keeps its previous text.
		if(app != null && app?.member != null){
			tvMoeny.text = app?.member!!.money.toString()
		}


		val memberWalletListRequest =  MemberWalletListRequest()
		memberWalletListRequest.token = getToken()
		// Asks only for page 1 with 10 records, so at most that first batch is ever shown here.
		memberWalletListRequest.page = 1
		memberWalletListRequest.amount = 10

		http {
			url = ServiceUrl.memberWalletListUrl
			httpType = HttpType.POST
			body = memberWalletListRequest.parameters
			success {
				val result = Gson().fromJson(it, MemberWalletListResult::class.java)
				// A parsed status other than "ok" leaves the list unchanged without any message.
				// Only request failures reach the toast below.
				if (result.status == "ok") {
					bindingDataToView(result.data)
				}
			}
			fail {
				toast(it.msg)
			}
		}

	}

	/**
	 * 数据绑定到视图
	 */
	private fun bindingDataToView(data: List<WalletEntity>?)
	{
		// Clearing before adding replaces the list instead of appending, so repeated reloads don't
		// duplicate rows. The !! requires data to be non-null and throws otherwise.
		datas.clear()
		datas.addAll(data!!)
		adapter.notifyDataSetChanged()
	}

	/**
	 *
	 * 皮肤化
	 */
	fun skinActivity(position: Int) {
		val intent = Intent(this,ActivityBalance::class.java)
		startActivityForResult(intent,1000)
	}


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Reloads for every request and result code, so even a cancelled recharge or withdrawal
		// refreshes both the balance and the records.
		loadingData()
	}


	override fun invasionStatusBar(): Boolean {
		return true
	}

	override fun bindLayout(): Int {
		return R.layout.activity_balance
	}
}
