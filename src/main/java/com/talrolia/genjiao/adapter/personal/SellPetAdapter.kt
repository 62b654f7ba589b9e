/*
 * Shows the user's pet sale listings in a RecyclerView and lets each row be opened, deleted, or
 * put on or taken off sale. The adapter keeps its own copy of the rows beside the base adapter's
 * list, and convert gives each holder a reference to the adapter before binding the item. Tapping
 * a row's more icon either opens the order screen for a sold pet or shows a popup. Each popup
 * choice is confirmed in a dialog and then POSTed to delPetUrl: operation 1 deletes, and 2 or 3
 * changes the sale state. On an "ok" reply the holder edits the adapter's lists or the item's
 * state, then redraws the whole list.
 */
package com.talrolia.genjiao.adapter.personal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityShopOrderInfo
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.DelPetRequest
import com.talrolia.genjiao.http.pet.DelPetResult
import com.talrolia.genjiao.http.pet.SellPetRequest
import com.talrolia.shop.pop.SellFavorsPopWindow
import pers.victor.ext.toast

/**
 * The list passed in becomes the base adapter's data and is also copied into datas, so datas is a
 * separate collection holding the same items.
 */
class SellPetAdapter(context: Context, datas: List<SellPetRequest>) :
    BaseQuickAdapter<SellPetRequest, SellPetAdapter.SellPetHolder>(R.layout.item_sell_favors, datas) {

    /**
     * This copy is kept in step with mData by hand; a successful delete removes the item from
     * both.
     */
    var datas = arrayListOf<SellPetRequest>()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: SellPetHolder?, item: SellPetRequest?) {
        // The holder needs the adapter's context and lists in onClick, so the adapter is set on
        // every bind, before the data.
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    class SellPetHolder(view: View) : BaseViewHolder(view), View.OnClickListener{

        var tvAddress: TextView = view.findViewById(R.id.tvAddress)
        var tvName: TextView = view.findViewById(R.id.tvName)
        var ivImg: ImageView = view.findViewById(R.id.ivImg)
        var tvPrice: TextView = view.findViewById(R.id.tvPrice)
        var tvPrice1: TextView = view.findViewById(R.id.tvPrice1)
        var ivMore: ImageView = view.findViewById(R.id.ivMore)
        var tvStatus: TextView = view.findViewById(R.id.tvStatus)

        /**
         * Both are assigned in convert, so a click on a holder that was never bound would throw on
         * the lateinit access.
         */
        lateinit var data: SellPetRequest
        lateinit var adapter: SellPetAdapter

        init {
            ivMore.setOnClickListener(this)
        }

        /**
         * A null item fails at the !! assertion, and the location shows province and city joined
         * by one space.
         */
        fun bindingDataToView(data: SellPetRequest?) {
            this.data = data!!
            tvAddress.text = data.province + " " + data.city
            tvName.text = data.petname
            // petimg holds comma-separated image sources, and only the first is shown; for example
            // "a.jpg,b.jpg" loads a.jpg, rounded, into ivImg.
            val list = data.petimg.split(",")
            if (list.size > 0) {
                StrImageRounded(ivImg.context).load(list[0]).into(ivImg)
            }
            tvPrice.text = data.price.toString()
            tvStatus.text = data.state
        }

        override fun onClick(v: View?) {
            val data = this.data
            // A sold pet gets no menu; the tap opens the order details for its orderId, with view
            // flag 3 and the isSellPet marker.
            if (data.state == "已出售") {
                val intent = Intent(v!!.context, ActivityShopOrderInfo::class.java)
                intent.putExtra("orderid", data.orderId)
                intent.putExtra("viewflag", 3)
                intent.putExtra("isSellPet", 1)
                v.context.startActivity(intent)
                return
            }

            // The defaults suit a pet that is not on sale, where operation 2 puts it on sale; a
            // pet on sale gets operation 3 and the opposite title.
            var funTitle = "上架"
            var status = 2
            if (data.state == "出售中") {
                status = 3
                funTitle = "下架"
            }

            // 1: delete the listing, 2: switch its on/off-sale state
            val window = SellFavorsPopWindow(adapter.context!!) {
                when (it) {
                    // Deleting sends operation 1 with type 2, the same type that the state change
                    // uses.
                    1 -> CommonDialog(
                        "删除售宠",
                        "您确定要删除售宠吗？", (adapter.context as Activity)
                    ) {
                        val request = DelPetRequest()
                        request.token = token
                        request.petid = data.id
                        request.type = 2
                        request.operation = 1
                        http {
                            this.url = ServiceUrl.delPetUrl
                            this.httpType = HttpType.POST
                            this.body = request.parameters
                            this@http.success {
                                val result = Gson().fromJson(it, DelPetResult::class.java)
                                toast(result.msg)
                                if (result.status == "ok") {
                                    // The item is removed from the base adapter's list, which
                                    // drives the display, and from the local copy before the full
                                    // redraw.
                                    adapter.mData.remove(data)
                                    adapter.datas.remove(data)
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            this@http.fail {
                                toast(it.msg)
                            }
                        }
                    }.show()
                    2 -> CommonDialog("$funTitle", "您确定要${funTitle}售宠吗？", (adapter.context as Activity)) {
                        val request = DelPetRequest()
                        request.token = token
                        request.petid = data.id
                        request.type = 2
                        request.operation = status
                        http {
                            this.url = ServiceUrl.delPetUrl
                            this.httpType = HttpType.POST
                            this.body = request.parameters
                            this@http.success {
                                val result = Gson().fromJson(it, DelPetResult::class.java)
                                toast(result.msg)
                                if (result.status == "ok") {
                                    // The state text is set locally to match the request, so
                                    // status 2 shows as on sale and 3 as taken off sale, with no
                                    // reload from the server.
                                    data.state = if (status == 2) "出售中" else "已下架"
                                    adapter.notifyDataSetChanged()
                                }
                            }
                            this@http.fail {
                                toast(it.msg)
                            }
                        }
                    }.show()
                }
            }
            // The popup labels its state-change choice with the same action that the confirmation
            // dialog will name.
            window.setFunTitle(funTitle)
            window.showAsDropDown(ivMore)
        }
    }
}
