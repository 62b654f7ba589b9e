/*
 * Shows a store's products in a two-column grid with four sort tabs, plus a horizontal strip of
 * the store's coupons. loadData selects the first tab and sends two POSTs to the same product
 * endpoint: type 0 with the current sort code for products, and type 3 for coupons. Tapping a tab
 * resets the list, stores the sort code in viewFlag and reloads. Tapping a product opens its
 * detail page in a web view. storeid must be set before loadData, since both requests read it, and
 * the host must be ActivityShopHome for the casts to succeed.
 */
package com.talrolia.genjiao.fragment.shop

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityGoodsWebView
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.adapter.shop.ShopBewsGoodsAdapter
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.CouponEntity
import com.talrolia.genjiao.http.business.ProductListEntity
import com.talrolia.genjiao.http.business.StoreProductEntity
import com.talrolia.genjiao.http.business.StoreProductRequest
import com.talrolia.genjiao.http.business.StoreProductResult

import kotlinx.android.synthetic.main.fragment_shop_recommend.*

import pers.victor.ext.toast

class FragmentShopRecommend : SrtBaseFragment() {

	override fun setListener() {
		click(llZh, llXl, llXp, llJg, llCoupon)
	}

	lateinit var adapter: ShopBewsGoodsAdapter
	override fun initWidgets() {
		val gridLayoutManager = GridLayoutManager(mContext, 2)
		rvData.layoutManager = gridLayoutManager
		// The adapter shares the datas list itself, so bindingDataToView only appends to datas and
		// notifies the adapter.
		adapter = ShopBewsGoodsAdapter(mContext, datas)
		adapter.onItemClickListener = object : ShopBewsGoodsAdapter.OnItemClickListener {
			override fun onItemClick(data: ProductListEntity) {
				skinActivity(data)
			}
		}
		rvData.adapter = adapter
	}

	override fun onWidgetsClick(v: View) {
		when (v.id) {
			R.id.llZh -> {
				// The tabs map to the sort codes 1 to 4 listed beside viewFlag.
				setCondition(1)
			}
			R.id.llXl -> {
				setCondition(2)
			}
			R.id.llXp -> {
				setCondition(3)
			}
			R.id.llJg -> {
				setCondition(4)
			}
			R.id.llCoupon -> {
				(mContext as ActivityShopHome).setViewPage(4)
			}
		}
	}


	/**
	 * 设置排序
	 */
	fun setCondition(vf: Int) {
		// Each branch selects one tab, clears the list and sets viewFlag before reloading.
		// Clearing first means the new results replace the old ones instead of being appended.
		when (vf) {
			1 -> {
				tvZh.isSelected = true
				tvXl.isSelected = false
				tvXp.isSelected = false
				tvJg.isSelected = false
				ivIcon3.setImageResource(R.mipmap.icon_117)
				initPage()
				viewFlag = 1
				loadingData()
			}
			2 -> {
				tvZh.isSelected = false
				tvXl.isSelected = true
				tvXp.isSelected = false
				tvJg.isSelected = false
				ivIcon3.setImageResource(R.mipmap.icon_117)
				initPage()
				viewFlag = 2
				loadingData()
			}
			3 -> {
				tvZh.isSelected = false
				tvXl.isSelected = false
				tvXp.isSelected = true
				tvJg.isSelected = false
				ivIcon3.setImageResource(R.mipmap.icon_117)
				initPage()
				viewFlag = 3
				loadingData()
			}
			4 -> {
				tvZh.isSelected = false
				tvXl.isSelected = false
				tvXp.isSelected = false
				tvJg.isSelected = true
				initPage()
				// Price toggles its direction on each tap. From viewFlag 1, a tap gives 4 with
				// icon_116, the next tap gives 5 with icon_115, and a third tap gives 4 again.
				if(viewFlag == 4){
					viewFlag = 5
					ivIcon3.setImageResource(R.mipmap.icon_115)
				}else{
					viewFlag = 4
					ivIcon3.setImageResource(R.mipmap.icon_116)
				}
				loadingData()
			}
		}
		(mContext as ActivityShopHome).setViewModel(1)
	}

	override fun initData() {
		super.initData()

	}

	override fun loadData() {
		super.loadData()
		tvZh.isSelected = true
		tvXl.isSelected = false
		tvXp.isSelected = false
		tvJg.isSelected = false
		// No initPage is needed here, because datas starts empty and page starts at 1.
		loadingData()
		loadingCouponsData()
	}

	var page = 1
	var viewFlag = 1  //1综合;2销量;3新品;4、5价格
	var datas: ArrayList<ProductListEntity> = ArrayList()
	var couponDatas: ArrayList<ShopCouponHeader> = ArrayList()

	/**
	 * Notifying the adapter right away blanks the grid while the new request is still in flight.
	 */
	private fun initPage(){
		page = 1
		datas.clear()
		adapter.notifyDataSetChanged()
	}

	/**
	 * 加载数据
	 */
	private fun loadingData() {
		val request = StoreProductRequest()
		request.token = token
		request.storeid = storeid
		request.page = page
		// Asks for up to 200 products from the current page, using the selected sort code as
		// classfy.
		request.amount = 200
		request.type = 0
		request.classfy = viewFlag
		http {
			url = ServiceUrl.storeProductUrl
			httpType = HttpType.POST
			body = request.parameters
			success {
				val result = Gson().fromJson(it, StoreProductResult::class.java)
				// A status other than "ok" is ignored without any message; only a transport
				// failure shows a toast.
				if (result.status == "ok") {
					bindingDataToView(result.data!!)
				}
			}
			fail {
				toast(it.msg)
			}
		}
	}

	/**
	 * 加载折扣券数据
	 */
	private fun loadingCouponsData() {
		val request = StoreProductRequest()
		request.token = token
		request.storeid = storeid
		request.page = page
		request.amount = 200
		// The same endpoint returns coupons when type is 3, and the fixed classfy value is 1. The
		// response is read from data.coupons.
		request.type = 3
		request.classfy = 1
		http {
			url = ServiceUrl.storeProductUrl
			httpType = HttpType.POST
			body = request.parameters
			success {
				val result = Gson().fromJson(it, StoreProductResult::class.java)
				if (result.status == "ok") {
					bindingCouponDataToView(result.data!!)
				}
			}
			fail {
				toast(it.msg)
			}
		}
	}

	var storeid = ""
	fun bindingDataToView(data: StoreProductEntity?) {
		// A null entity adds nothing, and the existing rows stay in place.
		if (data != null) {
			datas.addAll(data.products!!)
			adapter.notifyDataSetChanged()
		}
	}

	fun bindingCouponDataToView(data: StoreProductEntity?) {
		try {
			// Old coupon views are removed before new ones are added. A null or empty coupon list
			// hides the hsvData strip, and any exception is only printed.
			llCoupon.removeAllViews()
			if (data != null && data.coupons!!.size > 0) {
				for (item in data.coupons!!) {
					val head = ShopCouponHeader()
					llCoupon.addView(head.createView(item, this))
					couponDatas.add(head)
				}
				hsvData.visibility = View.VISIBLE
			} else {
				hsvData.visibility = View.GONE
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun skinActivity(data: ProductListEntity) {
		val intent = Intent(mContext, ActivityGoodsWebView::class.java)
		intent.putExtra("title", data.name)
		intent.putExtra("image", data.image)
		// goodsInfoUrl is filled with the token first and the productid second. The detail page is
		// started from the host with request code 1000.
		val url = String.format(ServiceUrl.goodsInfoUrl, token, data.productid)
		intent.putExtra("url", url)
		mContext.startActivityForResult(intent, 1000)
	}

	class ShopCouponHeader {
		lateinit var tvPrice1: TextView
		lateinit var tvPrice2: TextView
		lateinit var tvName: TextView
		lateinit var data: CouponEntity

		/**
		 * Inflates the coupon item with no parent. It shows the discount, and the money threshold
		 * goes into the condition text, so a money of 100 reads "满100可用".
		 */
		fun createView(data: CouponEntity, contact: FragmentShopRecommend): View {
			this.data = data
			val view = LayoutInflater.from(contact.mContext).inflate(R.layout.item_shop_nav_coupon, null)
			tvPrice1 = view.findViewById(R.id.tvPrice1)
			tvPrice2 = view.findViewById(R.id.tvPrice2)
			tvName = view.findViewById(R.id.tvName)

			tvPrice1.text = data.discount
			tvPrice2.text = String.format("满%s可用", data.money.toString())
			return view
		}
	}

	override fun bindLayout(): Int {
		return R.layout.fragment_shop_recommend
	}

}
