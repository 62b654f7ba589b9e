package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.widget.TextView
import com.google.gson.Gson
import com.talrolia.common.http.FailureBean
import com.talrolia.common.http.Http
import com.talrolia.common.http.HttpType
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.FreightByShopCarRequest
import com.talrolia.genjiao.http.businessBehavior.FreightByShopCarResult
import com.talrolia.genjiao.http.businessBehavior.ShopCarOrderRequest
import com.talrolia.genjiao.http.businessBehavior.ShopCarOrderResult
import com.talrolia.genjiao.http.member.MemberAddressListRequest
import com.talrolia.genjiao.http.member.MemberAddressListResult
import com.talrolia.genjiao.http.pay.AliPayRequest
import com.talrolia.genjiao.http.pay.AliPayResult
import com.talrolia.genjiao.http.pay.WxpayModel
import com.talrolia.genjiao.http.pay.WxpayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlin.jvm.internal.Ref
import pers.victor.ext.toast

class ActivityShopCartFillinOrder {

	inner class AliPaySuccess : (String) -> Unit {
		override fun invoke(it: String) {
			var result = Gson().fromJson(it, AliPayResult::class.java)
			// Only an "ok" status carries data for the payment task; other statuses pass nothing
			// on.
			if (result.status == "ok") {
				this@ActivityShopCartFillinOrder.alpayAuthTask(result.data)
			} else {
				// Server reports the order can no longer be paid: go to the order list
				if (result.code == "4004444") {
					var intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
					// viewflag 3 selects which view ActivityMyOrder opens on.
					intent.putExtra("viewflag", 3)
					startActivity(intent)
					val tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					// Result code 2000 tells the caller the order moved to the order list, so it
					// can refresh.
					this@ActivityShopCartFillinOrder.setResult(2000)
					finish()
				}
			}
		}
	}

	inner class AliPayCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.aliPayUrl
			http.httpType = HttpType.POST
			// The holder must contain an AliPayRequest, otherwise the cast throws before the
			// request is sent.
			http.body = (request.element as AliPayRequest).parameters
			http.success(AliPaySuccess())
			http.fail(AliPayFailure)
		}

	}

	object AliPayFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class LoadAddressCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.memberAddressListUrl
			http.httpType = HttpType.POST
			http.body = (request.element as MemberAddressListRequest).parameters
			http.success(LoadAddressSuccess())
		  http.fail(LoadAddressFailure)
		}

		inner class LoadAddressSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				var result = Gson().fromJson(it, MemberAddressListResult::class.java)
				if (result.status == "ok") {
					this@ActivityShopCartFillinOrder.bindingDataToView(result.data)
				}
			}

		}

	}

	object LoadAddressFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class LoadingInfoCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.freightByShopCarUrl
			http.httpType = HttpType.POST
			http.body = (request.element as FreightByShopCarRequest).parameters
			http.success(LoadingInfoSuccess())
			http.fail(LoadingInfoFailure)
		}

		inner class LoadingInfoSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				var result = Gson().fromJson(it, FreightByShopCarResult::class.java)
				// Freight rows are replaced only when data is present, so a failed or empty reply
				// keeps the previous rows.
				if (result.status == "ok" && result.data != null) {
					// Clearing first stops rows from piling up when this request runs more than
					// once.
					this@ActivityShopCartFillinOrder.fsdata.clear()
					this@ActivityShopCartFillinOrder.fsdata.addAll(result.data!!)
					this@ActivityShopCartFillinOrder.bindingInfoToView()
				}
			}

		}

	}

	object LoadingInfoFailure : (FailureBean) -> Unit {

		override fun invoke(it: FailureBean) {
			toast(it.msg)
		}

	}

	inner class PlaceGoodsCall(val request: Ref.ObjectRef<Any>) : (Http) -> Unit {

		override fun invoke(http: Http) {
			http.url = ServiceUrl.shopCarOrderUrl
			http.httpType = HttpType.POST
			http.body = (request.element as ShopCarOrderRequest).parameters
			http.success(PlaceGoodsSuccess())
			http.fail(PlaceGoodsFailure())
		}

		inner class PlaceGoodsSuccess : (String) -> Unit {

			override fun invoke(it: String) {
				val result = Gson().fromJson(it, ShopCarOrderResult::class.java)
				if (result.status == "ok") {
					// A successful status with null data throws here, before any branch runs; an
					// empty list skips the order id and payment.
					if (result.data!!.size > 0) {
						this@ActivityShopCartFillinOrder.orderid = result.data!![0].orderid
					}
					// Only 1, 2 and 3 are handled; any other value leaves the order placed with no
					// follow-up and tvQzf still disabled.
					when (this@ActivityShopCartFillinOrder.payFlag) {
						2 -> {
							if (result.data!!.size > 0) {
								this@ActivityShopCartFillinOrder.wxPay(result.data!![0])
							}
						}
						// No payment step follows placement in this mode; the order list opens at
						// once.
						1 -> {
							toast("支付成功")
							val intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
							startActivity(intent)
							var tvQzf = findViewById<TextView>(R.id.tvQzf)
							tvQzf.isEnabled = true
							this@ActivityShopCartFillinOrder.finish()
						}
						3 -> {
							if (result.data!!.size > 0) {
								this@ActivityShopCartFillinOrder.aliPay(result.data!![0])
							}
						}
					}
				} else {
					// Every exit path re-enables tvQzf so the order can be submitted again after
					// an error.
					var tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					// Cancels with whatever orderid is already stored, since a failed placement
					// does not set a new one.
					this@ActivityShopCartFillinOrder.cancleOrder(this@ActivityShopCartFillinOrder.orderid, 10)
					toast(result.msg)
				}
			}

		}

		inner class PlaceGoodsFailure : (FailureBean) -> Unit {

			override fun invoke(it: FailureBean) {
				var tvQzf = findViewById<TextView>(R.id.tvQzf)
				tvQzf.isEnabled = true
				toast(it.msg)
			}

		}

	}

	inner class WxPaySuccess : (String) -> Unit {

		override fun invoke(it: String) {
			var result = Gson().fromJson(it, WxpayResult::class.java)
			// The server message is shown whether or not the request succeeded.
			toast(result.msg)
			if (result.status == "ok") {
				this@ActivityShopCartFillinOrder.wxAuthTask(result.data)
			} else {
				// Server reports the order can no longer be paid: go to the order list
				if (result.code == "4004444") {
					var intent = Intent(this@ActivityShopCartFillinOrder, ActivityMyOrder::class.java)
					intent.putExtra("viewflag", 3)
					startActivity(intent)
					var tvQzf = findViewById<TextView>(R.id.tvQzf)
					tvQzf.isEnabled = true
					this@ActivityShopCartFillinOrder.setResult(2000)
					finish()
				}
			}
		}

	}

	class WxAuthRunnable(private val data: WxpayModel?,
	                     private val iwxapi: Ref.ObjectRef<*>) : Runnable {

		override fun run() {
			val req = PayReq()
			// Throws NullPointerException when the server returned no payment data; the remaining
			// fields read the same non-null value.
			req.appId = data!!.appid         // 应用APPID
			req.partnerId = data.partnerid  // 商户号
			req.prepayId = data.prepayid    // 预支付订单号
			// The WeChat pay SDK expects this exact package value for app payments.
			req.packageValue = "Sign=WXPay"  // 固定值
			req.nonceStr = data.noncestr    // 随机字符串
			req.timeStamp = data.timestamp // 时间戳
			req.sign = data.sign       // 签名
			// The cast fails with ClassCastException if the holder was filled with anything other
			// than an IWXAPI; the caller must set it before this runs.
			val mIwxapi: IWXAPI = iwxapi.element as IWXAPI
			mIwxapi.sendReq(req)
		}

	}

}
