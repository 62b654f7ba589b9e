/*
 * Binds order rows in a list: each row shows one OrderProduct's merchant, product image, name,
 * spec, quantity and price, plus a status text, a label and up to three action buttons chosen from
 * the order's state and group-buy state. The adapter hands itself to each holder in convert, and
 * the holder keeps both the adapter and its current item so that button clicks can reach the
 * adapter's context, listener and list. A click is routed by the button's current text, so the
 * labels set while binding must match the strings tested in onClick. Actions that change an order
 * go through actionFun, which posts to the server and, on an "ok" reply, edits the item or the
 * list and redraws.
 */
package com.talrolia.genjiao.adapter.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.personal.ActivityLogistics
import com.talrolia.genjiao.activity.personal.ActivityMyOrder
import com.talrolia.genjiao.activity.shop.ActivityOrderAppendComment
import com.talrolia.genjiao.activity.shop.ActivityOrderComment
import com.talrolia.genjiao.dialog.SellPetDialog
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.OrderCancelRequest
import com.talrolia.genjiao.http.businessBehavior.OrderCancelResult
import com.talrolia.genjiao.http.businessBehavior.OrderProduct
import com.talrolia.genjiao.http.plateformService.RemindOrderRequest
import com.talrolia.genjiao.http.plateformService.RemindOrderResult
import com.talrolia.genjiao.localshop.dialog.ShareDialog
import pers.victor.ext.toast

/**
 * The context is cast to Activity by several click actions, and to ActivityMyOrder by "邀请好友", so
 * the adapter must be built with such a context or those clicks throw ClassCastException.
 */
class OrderItemAdapter(context: Context,datas:MutableList<OrderProduct>) :  BaseQuickAdapter<OrderProduct, OrderItemAdapter.OrderItemHolder>(R.layout.item_my_order,datas){


    /**
     * In init, addAll copies the constructor list's elements into this separate ArrayList; the
     * rows shown and the removal in actionFun use the base class's mData, which is the list passed
     * to the superclass.
     */
    var datas = ArrayList<OrderProduct>()
    var context: Context
    /**
     * Receives the row's item when the "去支付" button is clicked; with no listener set, that click
     * does nothing.
     */
    var onItemClickListener:OnItemClickListener?=null

    /**
     * Inside init, the bare name datas refers to the constructor parameter, not to the property of
     * the same name.
     */
    init {
        this.datas.addAll(datas)
        this.context = context
    }
    
    /**
     * Called by the base adapter for each bind. The adapter reference is set before binding, and
     * on every bind, because onClick and actionFun read the lateinit adapter and fail if it was
     * never set.
     */
    override fun convert(helper: OrderItemHolder?, item: OrderProduct?) {
        helper?.setOrderAdapter(this)
        helper?.bindingDataToView(item)

    }

    /**
     * Implemented by the hosting screen to handle the pay action for a row.
     */
    interface OnItemClickListener{
        fun onItemClick(data: OrderProduct)
    }


    /**
     * Looks up the row's views once and registers itself as the click listener for all three
     * buttons, so one onClick serves every button and tells them apart by their text.
     */
    class OrderItemHolder(view: View) : BaseViewHolder(view), View.OnClickListener {

        /**
         * Set through setOrderAdapter from convert; holds the context, listener and data list used
         * by the click handlers.
         */
        lateinit var adapter: OrderItemAdapter
        lateinit var tvLable: TextView
        lateinit var tvShopName: TextView
        lateinit var tvOrderStatus:TextView
        lateinit var ivShopIcon:ImageView
        lateinit var tvGoodsName:TextView
        lateinit var tvGoodsGg:TextView
        lateinit var tvGoodsNum:TextView
        lateinit var tvGoodsPrice:TextView
        lateinit var btnFun1:Button
        lateinit var btnFun2:Button
        lateinit var btnFun3:Button
        lateinit var data:OrderProduct

        /**
         * Each view id must exist in item_my_order, or findViewById returns null and assigning it
         * to the non-null field throws.
         */
        init{
            tvLable = view.findViewById(R.id.tvLable)
            tvShopName = view.findViewById(R.id.tvShopName)
            tvOrderStatus = view.findViewById(R.id.tvOrderStatus)
            ivShopIcon = view.findViewById(R.id.ivShopIcon)
            tvGoodsName = view.findViewById(R.id.tvGoodsName)
            tvGoodsGg = view.findViewById(R.id.tvGoodsGg)
            tvGoodsNum = view.findViewById(R.id.tvGoodsNum)
            tvGoodsPrice = view.findViewById(R.id.tvGoodsPrice)
            btnFun3 = view.findViewById(R.id.btnFun3)
            btnFun3.setOnClickListener(this)
            btnFun2 = view.findViewById(R.id.btnFun2)
            btnFun2.setOnClickListener(this)
            btnFun1 = view.findViewById(R.id.btnFun1)
            btnFun1.setOnClickListener(this)
        }

        /**
         * Must run before a button is clicked, because onClick reaches the context and list only
         * through this reference.
         */
        fun setOrderAdapter(adapter: OrderItemAdapter){
            this.adapter = adapter
        }
        /**
         * Fills the row from one order and picks the status text, label and button texts from
         * state and groupstate, hiding buttons that do not apply.
         */
        fun bindingDataToView(data: OrderProduct?){
            // Stored so onClick and actionFun act on the item this row currently shows; a null
            // item throws here.
            this.data = data!!
            tvShopName.text = data.merchantname
            // Rows are recycled, so every bind first makes all buttons visible and clears the
            // label; without this a reused row would keep buttons hidden by an earlier item.
            this.btnFun1.visibility = View.VISIBLE
            this.btnFun2.visibility = View.VISIBLE
            this.btnFun3.visibility = View.VISIBLE
            tvLable.text= ""
            // Taken when groupstate is 0 or 3 and above; the button set then follows the normal
            // order state, and only a positive groupstate adds a group label.
            if(data.groupstate ==3  || data.groupstate ==0 || data.groupstate>2){
                if(data.groupstate > 0){
                    when(this.data.groupstate){
                        1->{
                            this.tvLable.text = "待成团"
                        }
                        2->{
                            this.tvLable.text = "拼团中"
                        }
                        3->{
                            this.tvLable.text = "拼团成功"
                        }
                        4->{
                            this.tvLable.text = "拼团失败"
                        }
                    }
                }
                // Each state sets the status text and the button labels that onClick later
                // matches; states 5, 6, 8 and 9 all offer "删除订单", and a state outside 1 to 9
                // leaves the previous texts on the buttons.
                when(this.data.state){
                    1->{
                        this.tvOrderStatus.text = "等待付款"
                        this.btnFun1.text = "去支付"
                        this.btnFun2.text = "取消订单"
                        this.btnFun3.visibility = View.GONE

                    }
                    2->{
                        this.tvOrderStatus.text = "等待发货"
                        this.btnFun1.text = "催单"
                        this.btnFun2.text = "取消订单"
                        this.btnFun3.visibility = View.GONE

                    }
                    3->{
                        this.tvOrderStatus.text = "等待收货"
                        this.btnFun1.text = "确认收货"
                        this.btnFun2.text = "查看物流"
                        this.btnFun3.visibility = View.GONE
                    }
                    4->{
                        this.tvOrderStatus.text = "已完成"
                        this.btnFun1.text="追加评价"
                        this.btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE
                    }
                    5->{
                        this.tvOrderStatus.text = "已退款"
                        btnFun1.text = "删除订单"
                        this.btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE
                    }
                    6->{
                        this.tvOrderStatus.text = "已退款"
                        btnFun1.text = "删除订单"
                        this.btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE
                    }
                    7->{
                        this.tvOrderStatus.text = "已完成"
                        this.btnFun1.text = "评价晒单"
                        this.btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE
                    }

                    // State 8 is what actionFun writes after a successful cancel, so a cancelled
                    // row redraws here with only a delete button.
                    8->{
                        this.tvOrderStatus.text = "已取消"
                        btnFun1.text ="删除订单"
                        btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE

                    }
                    9->{
                        this.tvOrderStatus.text = "已完成"
                        btnFun1.text ="删除订单"
                        this.btnFun2.visibility = View.GONE
                        this.btnFun3.visibility = View.GONE

                    }
                }

            }else if(data.groupstate !=0 && data.groupstate<3){
               // group-buy order that is not yet complete
               when(this.data.groupstate){
                   // A group still forming shows only the invite button, plus a countdown label
                   // when time remains.
                   1,2->{
                       tvOrderStatus.text = "待成团"
                       btnFun1.text = "邀请好友"
                       this.btnFun2.visibility = View.GONE
                       this.btnFun3.visibility = View.GONE
                       // timelength is read as seconds; at zero or below the label is cleared
                       // instead of showing a countdown.
                       if(this.data.timelength>0){
                           // Hours and minutes are derived by integer division: for timelength
                           // 5400, 5400/60 = 90 and 90/60 = 1, so s is "1", and 90%60 = 30, so y
                           // is "30".
                           val s = (this.data.timelength/60/60%60).toString()
                           val y = (this.data.timelength/60%60).toString()
                           tvLable.text = String.format("还差%d人拼团成功，剩余%s小时%s分结束",this.data.person,s,y)
                       }else{
                           tvLable.text = ""
                       }
                   }
                   3->{
                       tvOrderStatus.text = "拼团成功"
                       this.btnFun1.visibility = View.GONE
                       this.btnFun2.visibility = View.GONE
                       this.btnFun3.visibility = View.GONE
                   }
                   4->{
                       tvOrderStatus.text = "拼团失败"
                       this.btnFun1.visibility = View.GONE
                       this.btnFun2.visibility = View.GONE
                       this.btnFun3.visibility = View.GONE
                   }
                   else->{}

               }
            }



            // Glide loads into the recycled ImageView, replacing any image left from an earlier
            // item.
            Glide.with(ivShopIcon.context).load(data.productimg).into(ivShopIcon)
            this.tvGoodsName.text = data.productname
            // INVISIBLE rather than GONE keeps the spec line's space, so rows without a spec keep
            // the same layout.
            if(data.unitname!=""){
                this.tvGoodsGg.visibility = View.VISIBLE
                this.tvGoodsGg.text = String.format("已选：%s",data.unitname)
            }else{
                this.tvGoodsGg.visibility = View.INVISIBLE
            }
            // amount and person are formatted with %d, so they must be integer values or the
            // format throws.
            this.tvGoodsNum.text = String.format("共%d件商品  需要付款：",data.amount)
            this.tvGoodsPrice.text = String.format("￥%s",data.money.toString())
        }
        /**
         * Dispatches on the clicked button's label; labels with an empty branch, or with no branch
         * at all, do nothing.
         */
        override fun onClick(v: View) {
            // The cast holds because only the three buttons register this listener.
            var str = (v as Button).text.toString()
            when(str){
                "去支付"->{
                    this.adapter.onItemClickListener?.onItemClick(data)
                }

                "取消订单"->{
                    // The dialog's callback runs actionFun only if the user confirms; flag 1
                    // requests a cancel.
                    CommonDialog(title = "取消订单",info = "您确定要取消订单吗？",aty = adapter.context as Activity,callback = {
                        actionFun(1,"")
                    }).show()
                }
                "再次购买"->{

                }
                "邀请好友"->{
                    // Sharing is delegated to the hosting screen, which must be ActivityMyOrder;
                    // the dialog passes the chosen share index to it.
                    val act = adapter.context as ActivityMyOrder
                    ShareDialog(act, fun(index:Int){
                        act.share(index)
                    }).show()

                }
                "确认发货"->{
                    // The text entered in the dialog becomes the request note, sent with flag 4;
                    // on success, actionFun has no local change for flag 4 beyond the toast.
                    SellPetDialog(adapter.context as Activity, fun(action:String){
                        actionFun(4,action)
                    }).show()
                }

                "催单"->{
                    // Sends a reminder for this order and shows the server message whether or not
                    // the status is "ok"; the row itself is not changed.
                    val request = RemindOrderRequest()
                    request.token = getToken()
                    request.orderid = data.orderid
                    request.type = data.ordertype
                    http {
                        httpType = HttpType.POST
                        url = ServiceUrl.remindOrderUrl
                        body = request.parameters
                        success{
                            val result = Gson().fromJson(it,RemindOrderResult::class.java)
                            result.msg.toast()
                            if(result.status=="ok"){

                            }
                        }
                        fail {
                            it.msg.toast()
                        }
                    }
                }

                "确认收货"->{

                    CommonDialog(title = "确认收货",info = "您确定要确认收货吗？",aty = adapter.context as Activity,callback = {
                        actionFun(3,"")
                    }).show()
                }

                "查看物流"->{
                    // Request code 1000 is shared by the logistics and comment screens, so the
                    // hosting activity's onActivityResult sees the same code for all of them.
                    val intent = Intent(adapter.context,ActivityLogistics::class.java)
                    intent.putExtra("sendno",data.sendno)
                    intent.putExtra("company",data.company)
                    intent.putExtra("orderid",data.orderid)
                    (adapter.context as Activity).startActivityForResult(intent, 1000)
                }
                "评价晒单"->{
                    val intent = Intent(adapter.context,ActivityOrderComment::class.java)
                    intent.putExtra("orderId",data.orderid)
                    // Reads the first product of the order, so products must be non-null and
                    // non-empty or this click throws.
                    intent.putExtra("goodsImg",data.products!![0].productimg)
                    intent.putExtra("ordertype",data.products!![0].productType)
                    (adapter.context as Activity).startActivityForResult(intent, 1000)
                }
                "追加评价"->{
                    val intent = Intent(adapter.context,ActivityOrderAppendComment::class.java)
                    intent.putExtra("orderId",data.orderid)
                    intent.putExtra("goodsImg",data.products!![0].productimg)
                    intent.putExtra("ordertype",data.products!![0].productType)
                    (adapter.context as Activity).startActivityForResult(intent, 1000)
                }
                "申请售后"->{

                }
                "删除订单"->{
                    // Flag 2 asks the server to delete the order; the row is removed only after an
                    // "ok" reply.
                    CommonDialog(title = "删除订单",info = "您确定要删除订单吗？",aty = adapter.context as Activity,callback = {
                        actionFun(2,"")
                    }).show()
                }
            }
        }

        /**
         * flag selects the server action (1 cancel, 2 delete, 3 confirm receipt, 4 as sent from
         * SellPetDialog), and action is sent as the note.
         */
        fun actionFun(flag: Int, action: String) {
            // Captured for the reply callback, so the update hits the clicked order even if this
            // holder is rebound to another item before the response arrives.
            val order = data
            val request = OrderCancelRequest()
            request.token = getToken()
            request.orderid = data.orderid
            request.type = data.ordertype
            request.flag = flag
            request.note = action

            http {
                httpType = HttpType.POST
                url = ServiceUrl.orderCancelUrl
                body = request.parameters
                success{
                    val result = Gson().fromJson(it,OrderCancelResult::class.java)
                    result.msg.toast()
                    if(result.status=="ok"){
                        // Each local change mirrors the server result, and notifyDataSetChanged
                        // rebinds the rows so bindingDataToView redraws them with the new state.
                        when(flag){
                            1->{
                               // State 8 renders as cancelled with a delete button.
                               order.state = 8
                               adapter.notifyDataSetChanged()
                            }
                            2->{
                                // Removes the order from the list the adapter displays, not from
                                // the datas copy.
                                adapter.mData.remove(order)
                                adapter.notifyDataSetChanged()
                            }
                            3->{
                                // State 7 renders as completed with the "评价晒单" button.
                                order.state = 7
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                }

                // On failure the message is shown and the order is left unchanged.
                fail {
                    it.msg.toast()
                }
            }
        }
    }
}
