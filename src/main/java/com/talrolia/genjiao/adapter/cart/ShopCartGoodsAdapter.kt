/*
 * Shows cart goods as RecyclerView rows, one per ShopProduct in items, and lets the user change
 * each row's selection and quantity or open its detail page. Each holder inflates item_cart_goods,
 * fills it in bindingDataToView and acts as the click listener for its own views. A tap changes
 * the ShopProduct object held in items directly, rebinds the row and then passes that product to
 * the adapter's onItemClickListener. The adapter keeps the caller's list reference, so these
 * changes are visible to anyone holding the same list.
 */
package com.talrolia.genjiao.adapter.cart

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.businessBehavior.ShopProduct

/**
 * contetx is used only to start ActivityWebView. Rows map one-to-one to items by position.
 */
class ShopCartGoodsAdapter(var contetx: Context, var items: List<ShopProduct>) : RecyclerView.Adapter<ShopCartGoodsAdapter.ShopCartGoodsHolder>() {

    /**
     * Called after every tap the holder handles, with the product's already-updated state.
     */
    var onItemClickListener: OnItemClickListener? = null


    /**
     * Keeps a reference to the adapter so a click can reach its context and listener. Six of the
     * views send their taps to this holder.
     */
    class ShopCartGoodsHolder(adapter: ShopCartGoodsAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Set by bindingDataToView. onClick reads it, so a row must be bound before it is tapped.
         */
        lateinit var data: ShopProduct
        lateinit var llShop: LinearLayout
        lateinit var llPhPrice: LinearLayout
        lateinit var ivImg: ImageView
        lateinit var ivSelected: ImageView
        lateinit var tvPh: TextView
        lateinit var tvName: TextView
        lateinit var tvNote: TextView
        lateinit var tvNum: TextView
        lateinit var tvPrice: TextView
        lateinit var tvPrice2: TextView
        lateinit var tvPrice3: TextView
        lateinit var ivJian: ImageView
        lateinit var ivAdd: ImageView
        var adapter: ShopCartGoodsAdapter? = null
        init {
            llShop = view.findViewById(R.id.llShop)
            llPhPrice = view.findViewById(R.id.llPhPrice)
            ivImg = view.findViewById(R.id.ivImg)
            ivImg.setOnClickListener(this)
            ivSelected = view.findViewById(R.id.ivSelected)
            ivSelected.setOnClickListener(this)
            tvPh = view.findViewById(R.id.tvPh)
            tvName = view.findViewById(R.id.tvName)
            tvName.setOnClickListener(this)
            tvNote = view.findViewById(R.id.tvNote)
            tvNote.setOnClickListener(this)
            tvNum = view.findViewById(R.id.tvNum)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvPrice3 = view.findViewById(R.id.tvPrice3)
            ivJian = view.findViewById(R.id.ivJian)
            ivJian.setOnClickListener(this)
            ivAdd = view.findViewById(R.id.ivAdd)
            ivAdd.setOnClickListener(this)
            this.adapter = adapter

        }

        /**
         * Recycled holders keep earlier visibility, so both price views are hidden first. Type 2
         * then shows them, while type 1 and any other type leave them hidden.
         */
        fun bindingDataToView(data: ShopProduct) {
            this.data = data
            Glide.with(ivImg.context).load(data.image).into(ivImg)
            llPhPrice.visibility = View.GONE
            tvPh.visibility = View.GONE
            tvNote.visibility = View.VISIBLE
            when (data.type) {
                1 -> {
                    llPhPrice.visibility = View.GONE
                    tvPh.visibility = View.GONE
                }
                2 -> {
                    llPhPrice.visibility = View.VISIBLE
                    tvPh.visibility = View.VISIBLE
                }
                else -> {}
            }
            tvName.text = data.name
            tvNote.text = data.unitname
            tvNum.text = data.amount.toString()
            tvPrice.text = data.price.toString()
            // The second and third price labels use price1 and price2, so a price1 of 12.5 shows
            // "2拼单价12.5元".
            tvPrice2.text = String.format("2拼单价%s元", data.price1.toString())
            tvPrice3.text = String.format("3拼单价%s元", data.price2.toString())
            // The icon always reflects isSelected, so rebinding after a toggle swaps it.
            if(data.isSelected)
                ivSelected.setImageResource(R.mipmap.icon_52)
            else
                ivSelected.setImageResource(R.mipmap.icon_51)

        }


        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.ivSelected -> {
                    data.isSelected = !data.isSelected
                }
                // The amount never drops below 1. For example, 2 becomes 1 and shows icon_135,
                // while 3 becomes 2 and shows icon_136.
                R.id.ivJian -> {
                    data.amount -= 1
                    if (data.amount <= 1) {
                        data.amount = 1
                        ivJian.setImageResource(R.mipmap.icon_135)
                    } else
                        ivJian.setImageResource(R.mipmap.icon_136)

                }
                // Increments are capped at stock. For example, with stock 5 an amount of 5 becomes
                // 6 and is clamped back to 5.
                R.id.ivAdd -> {
                    data.amount += 1
                    if (data.amount >  data.stock) {
                        data.amount = data.stock
                    }
                    if (data.amount == 1) {
                        ivJian.setImageResource(R.mipmap.icon_135)
                    } else
                        ivJian.setImageResource(R.mipmap.icon_136)
                }
                // Type 1 builds the URL from goodsInfoUrl with productid. Every other type uses
                // discoutInfoUrl with activityid. Both URLs receive the token as their first
                // argument.
                R.id.ivImg,R.id.tvName,R.id.tvNote->{
                    val intent = Intent(adapter!!.contetx, ActivityWebView::class.java)
                    intent.putExtra("title", data.name)
                    if (data.type == 1) {
                        var url = String.format(ServiceUrl.goodsInfoUrl, getToken(), data.productid)
                        intent.putExtra("url", url)
                    } else {
                        var url = String.format(ServiceUrl.discoutInfoUrl, getToken(), data.activityid)
                        intent.putExtra("url", url)
                    }
                    adapter!!.contetx.startActivity(intent)
                }

            }
            // Rebinding refreshes the amount and selection icon. It does not change ivJian, so the
            // icon set above stays in place.
            bindingDataToView(data)
            if (adapter?.onItemClickListener != null) {
                adapter?.onItemClickListener?.onItemClick(data)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: ShopProduct)
    }


    /**
     * The view is inflated without attaching it to parent, and RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCartGoodsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cart_goods, parent, false)
        return ShopCartGoodsHolder(this, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Binds directly from items, so any in-place edits show up the next time the row is bound.
     */
    override fun onBindViewHolder(holder: ShopCartGoodsHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }
}
