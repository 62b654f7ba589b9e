/*
 * Shows the products of an order in a RecyclerView and lets the user step each product's quantity.
 * The adapter keeps the list, an optional listener and goodsFlag. Each holder keeps a reference to
 * its adapter and reads goodsFlag again on every bind. A click on the image, name, spec, plus or
 * minus changes data.amount in place where that applies, rebinds the row, then passes the same
 * object to the listener, so the caller's list already holds the new amount.
 */
package com.talrolia.genjiao.adapter.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.OrderProductMdoel

class OrderProductAdapter(
    contetx: Context,
    items: List<OrderProductMdoel>
) : RecyclerView.Adapter<OrderProductAdapter.OrderProductHolder>() {
    lateinit var contetx: Context
    lateinit var items: List<OrderProductMdoel>
    var onItemClickListener: OnItemClickListener? = null
    /**
     * Read by every holder at bind time: 5, 6 and 8 hide the quantity row, and any other value
     * shows it. Rows already on screen keep their old state until they are bound again.
     */
    var goodsFlag = 1
    init {
        this.contetx = contetx
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderProductHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_fillin_order_goods, parent, false)

        // The holder gets the adapter itself, so it reads the current goodsFlag and listener
        // instead of copies taken at creation.
        return OrderProductHolder(this,v)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderProductHolder, position: Int) {
        val item = items[position]
        holder.bindingDataToView(item)
    }

    class OrderProductHolder(
        adapter: OrderProductAdapter,
        view: View
    ) : RecyclerView.ViewHolder(view),View.OnClickListener {
        lateinit var llNum5 : LinearLayout;
        lateinit var llShop : LinearLayout;
        lateinit var llPhPrice : LinearLayout;
        lateinit var ivImg : ImageView;
        lateinit var tvPh : TextView;
        lateinit var tvName : TextView;// 商品名
        lateinit var tvNote : TextView; // 商品规格
        lateinit var tvNum : TextView; // 商品数量
        lateinit var tvPrice : TextView;
        lateinit var tvPrice2 : TextView;
        lateinit var tvPrice3 : TextView;

        lateinit var ivJian:ImageView;
        lateinit var ivAdd:ImageView;
        lateinit var data : OrderProductMdoel;
        var adapter: OrderProductAdapter? = null;
        init {
            llNum5 = view.findViewById(R.id.llNum5);
            llShop = view.findViewById(R.id.llShop);
            llPhPrice = view.findViewById(R.id.llPhPrice);
            ivImg = view.findViewById(R.id.ivImg);
            ivImg.setOnClickListener(this);
            tvPh = view.findViewById(R.id.tvPh);
            tvName = view.findViewById(R.id.tvName);
            tvName.setOnClickListener(this);
            tvNote = view.findViewById(R.id.tvNote);
            tvNote.setOnClickListener(this);
            tvNum = view.findViewById(R.id.tvNum);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvPrice2 = view.findViewById(R.id.tvPrice2);
            tvPrice3 = view.findViewById(R.id.tvPrice3);
            ivJian = view.findViewById(R.id.ivJian);
            ivJian.setOnClickListener(this);
            ivAdd = view.findViewById(R.id.ivAdd);
            ivAdd.setOnClickListener(this);
            this.adapter = adapter;
        }

        fun bindingDataToView(data: OrderProductMdoel){
            this.data = data
            // Holders are recycled, so the row is made visible first; without this, a row hidden
            // for an earlier bind would stay hidden.
            llNum5.visibility = View.VISIBLE
            // 这些商品类型不显示数量调整
            if(adapter!!.goodsFlag == 5 || adapter!!.goodsFlag == 6
                || adapter!!.goodsFlag == 8) {
                llNum5.visibility = View.GONE
            }
            //加载图片
            Glide.with(ivImg.context)
                .load(data.productimg)
                .into(ivImg)

            // Reset before the when, so types other than 1 and 2 also leave the group-buy price
            // and tvPh hidden.
            llPhPrice.visibility = View.GONE
            tvPh.visibility = View.GONE
            tvNote.setVisibility(View.VISIBLE);
            when (data.type) {
                1 -> {
                    llPhPrice.setVisibility(View.GONE);
                    tvPh.setVisibility(View.GONE);
                }
                2 -> {// 2-拼团
                    llPhPrice.setVisibility(View.VISIBLE);
                    tvPh.setVisibility(View.VISIBLE);
                }
            }
            tvName.setText(data.productname);
            tvNote.setText(data.unitname);
            // Concatenating with an empty string gives setText a CharSequence, so a number is
            // never taken as a resource id.
            tvNum.setText(""+data.amount)
            tvPrice.setText(""+data.price)
            tvPrice2.setText(String.format("2件拼最低%s元",""+ data.price1));
            tvPrice3.setText(String.format("3件拼最低%s元",""+ data.price2));
        }
        /**
         * Every registered view comes here. The image, name and spec change nothing, but they
         * still rebind and notify the listener.
         */
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.ivAdd -> {
                    data.amount += 1;
                    // The amount is capped at stock, e.g. amount 3 with stock 3 becomes 4 and then
                    // goes back to 3.
                    if (data.amount > data.stock) data.amount = data.stock;
                    if (data.amount == 1) {
                        ivJian.setImageResource(R.mipmap.icon_135);
                    } else {
                        ivJian.setImageResource(R.mipmap.icon_136);
                    }
                }
                R.id.ivJian -> {
                    // The floor is 1, e.g. amount 1 becomes 0 and is reset to 1, which shows
                    // icon_135; amount 3 becomes 2 and shows icon_136.
                    data.amount -= 1;
                    if (data.amount <= 1) {
                        data.amount = 1;
                        ivJian.setImageResource(R.mipmap.icon_135);
                    } else {
                        ivJian.setImageResource(R.mipmap.icon_136);
                    }
                }
            }
            // The row is redrawn directly from the changed object, without asking the adapter to
            // notify a change.
            bindingDataToView(data)
            // The listener receives the same object that sits in items, not a copy, so it sees the
            // amount after clamping.
            if (adapter!=null &&  adapter!!.onItemClickListener != null) {
                if (adapter!!.onItemClickListener != null) adapter!!.onItemClickListener!!.onItemClick(data);
            }
        }
    }
    interface OnItemClickListener {
        // 条目被点击或数量变化后调用，参数为当前商品数据
        fun onItemClick(data: OrderProductMdoel)
    }
}
