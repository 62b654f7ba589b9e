/*
 * Shows a list of coupons in a RecyclerView and lets the user claim one from its row. The adapter
 * inflates one row layout per item, and each holder copies a CouponInfo into its text views. The
 * holder's button starts a POST claim request. On success, the coupon is marked claimed and the
 * row is redrawn if it still shows that coupon. After the request is issued, the click is passed
 * on to the adapter's optional item listener.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.account.ActivityLoginOrRegister
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.localService.CouponInfo
import com.talrolia.genjiao.http.member.AddCouponRequest
import com.talrolia.genjiao.http.member.AddCouponResult

import pers.victor.ext.toast

/**
 * The context is used only to open the login screen from a row. The items list is read by index
 * and size, so it must not shrink while shown.
 */
class CouponInfoAdapter(
    var contetx: Context,
    var items: List<CouponInfo>
) : RecyclerView.Adapter<CouponInfoAdapter.CouponInfoHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponInfoHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_local_activity_item, parent, false)
        return CouponInfoHolder(
            this,
            view
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CouponInfoHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

    /**
     * The holder keeps its adapter so it can reach the context and the item listener.
     */
    class CouponInfoHolder(
        adapter: CouponInfoAdapter,
        view: View
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {

        lateinit var tvPrice: TextView
        lateinit var tvMj: TextView
        lateinit var tvName: TextView
        lateinit var tvYh1: TextView
        lateinit var tvYh2: TextView
        lateinit var btnGo: Button

        var adapter:CouponInfoAdapter?=null
        /**
         * This is set in bindingDataToView, and onClick reads it, so a click before the first bind
         * would fail.
         */
        lateinit var data: CouponInfo

        init {
            this.adapter =adapter
            tvPrice = view.findViewById(R.id.tvPrice)
            tvMj = view.findViewById(R.id.tvMj)
            tvName = view.findViewById(R.id.tvName)
            tvYh1 = view.findViewById(R.id.tvYh1)
            tvYh2 = view.findViewById(R.id.tvYh2)
            btnGo = view.findViewById(R.id.btnGo)
            btnGo.setOnClickListener(this)
        }

        fun bindingDataToView(data: CouponInfo) {
            this.data = data
            tvPrice.text = data.discount
            tvMj.text = String.format("满%s可用",data.money.toString())
            tvName.text = data.title
            tvYh1.text = data.rule
            tvYh2.text = String.format("截止时间：%s",data.endtime)
            // A state of 1 shows the claimed label; every other value shows the claim label.
            btnGo.text = if (data.state==1) "已领取" else "立即领取"
        }

        override fun onClick(v: View?) {
            //领取代金券
            if (v!!.id== R.id.btnGo){
                // An empty token means no login. The user is sent to the login screen, and the
                // method returns without requesting or notifying the listener.
                if (token==""){
                    //跳转到登录注册界面
                    val intent = Intent(adapter!!.contetx, ActivityLoginOrRegister::class.java)
                    adapter!!.contetx.startActivity(intent)
                    return
                }

                // Only state 0 goes on to the request. A claimed coupon returns here without
                // reaching the listener.
                if (data.state!=0) return

                //http请求
                val addCouponRequest = AddCouponRequest()
                addCouponRequest.token = token
                addCouponRequest.couponid = data.id
                addCouponRequest.type = 2
                // The item is captured at click time because the holder may be rebound to another
                // coupon before the response arrives.
                val coupon = data
                http {
                    url = ServiceUrl.addCouponUrl
                    httpType = HttpType.POST
                    body = addCouponRequest.parameters
                    success {
                        var addCouponResult = Gson().fromJson(it, AddCouponResult::class.java)
                        toast(addCouponResult.msg)
                        if (addCouponResult.status=="ok"){
                            coupon.state =1
                            //更新绑定信息
                            if (data === coupon) bindingDataToView(coupon)
                        }
                    }
                    fail {
                        toast(it.msg)
                    }
                }
            }

            // This runs as soon as the request is issued, without waiting for its result.
            adapter?.onItemClickListener?.onItemClick(data)
        }

    }

    /**
     * This stays null unless set, and then clicks do nothing beyond the claim.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(data: CouponInfo)
    }

}
