/*
 * Shows the products of an order in a RecyclerView, one row per OrderProductList item, each built
 * from the item_order_goods layout. Each holder looks up its image and four text views once.
 * onBindViewHolder then fills them with the item at that position, loading the picture through
 * Glide. A click on any of those five views goes through the holder to the adapter's
 * onItemClickListener, carrying the item that row currently shows.
 */
package com.talrolia.genjiao.adapter.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.businessBehavior.OrderProductList

class OrderProductListAdapter(var contetx: Context, var items: List<OrderProductList>): RecyclerView.Adapter<OrderProductListAdapter.OrderProductListHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    //重写需要的方法(有三个，onCreateViewHolder方法创建布局，getItemCount方法获得数据的数量,onBindViewHolder方法将数据绑定到控件上。
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductListHolder{
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_goods, parent, false)
        return OrderProductListHolder(this,view);
    }
    override fun getItemCount(): Int{
        return items.size
    }
    override fun onBindViewHolder(holder: OrderProductListHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }


    // 自定义ViewHolder
    class OrderProductListHolder(adapter: OrderProductListAdapter,view: View): RecyclerView.ViewHolder(view),View.OnClickListener{
        lateinit var ivImg: ImageView
        lateinit var tvName: TextView
        lateinit var tvNote: TextView
        lateinit var tvPrice: TextView
        lateinit var tvNum: TextView

        /**
         * Replaced on every bind, so after a holder is recycled its clicks report the item it now
         * shows.
         */
        lateinit var data: OrderProductList
        var adapter: OrderProductListAdapter? = adapter

        init {
            ivImg = view.findViewById(R.id.ivImg)
            ivImg.setOnClickListener(this)
            tvName = view.findViewById(R.id.tvName)
            tvName.setOnClickListener(this)
            tvNote = view.findViewById(R.id.tvNote)
            tvNote.setOnClickListener(this)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvPrice.setOnClickListener(this)
            tvNum = view.findViewById(R.id.tvNum)
            tvNum.setOnClickListener(this)
        }

        //数据与组件绑定
        fun bindingDataToView(data: OrderProductList) {
            // Stored before the views are filled so onClick always refers to the row's current
            // item.
            this.data = data
            // img
            Glide
                .with(ivImg.context)
                .load(data.productimg)
                .into(ivImg)
            //商品名字
            tvName.text = data.productname
            tvNote.text = String.format("已选：%s", data.unitname)
            // An amount of 3 shows as "x3".
            tvNum.text = String.format("x%d", data.amount)
            // The price goes through toString, so 12.5 is shown as "12.5".
            tvPrice.text = String.format("%s", data.price.toString())
        }

        override fun onClick(v: View?) {
            // The listener is read when the click happens, so one set after binding still applies;
            // while it is null, clicks do nothing.
            val listener= adapter?.onItemClickListener
            listener?.onItemClick(data)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: OrderProductList)
    }
}
