/*
 * Displays a list of ProductRecomend items in RecyclerView rows inflated from item_goods, each
 * showing a name, a rounded image and a price. The adapter hands the whole list and a position to
 * each holder, which fills its views and stores the bound item as the tag of both the row layout
 * and its button. A tap on either view reads that tag and passes the item to the adapter's
 * listener, if one is set.
 */
package com.talrolia.genjiao.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.ProductRecomend

class RecomendGoodsAdapter(var contetx : Context, var items: List<ProductRecomend>) : RecyclerView.Adapter<RecomendGoodsAdapter.RecomendGoodsHolder>() {
    interface OnItemClickListener{
        fun onItemClick(data : ProductRecomend)
    }
    /**
     * When this is null, taps on rows and buttons are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecomendGoodsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false)
        // The holder keeps the adapter so it can read the listener at tap time.
        return RecomendGoodsHolder(this,view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecomendGoodsHolder, position: Int) {
        holder.bindingDataToView(items,position)
    }

    /**
     * One instance listens to both the row layout and the button.
     */
    class RecomendGoodsHolder(adapter: RecomendGoodsAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var llGoods1 : LinearLayout
        lateinit var ivImg1 : ImageView
        lateinit var tvTitle1: TextView
        lateinit var tvPrice1 : TextView
        lateinit var btnFun1 : Button
        var adapter: RecomendGoodsAdapter? = null
        lateinit var data : ProductRecomend
        init {
            this.adapter = adapter
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            ivImg1 = view.findViewById(R.id.ivImg1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            llGoods1 = view.findViewById(R.id.llGoods1)
            llGoods1.setOnClickListener(this)

            btnFun1 = view.findViewById(R.id.btnFun1)
            btnFun1.setOnClickListener(this)
        }
        fun bindingDataToView(datas: List<ProductRecomend>, position: Int) {
            if(position < datas.size){
                // The item is stored as a tag so onClick can get it back from whichever view was
                // tapped.
                llGoods1.tag = datas.get(position)
                data = datas.get(position)
                btnFun1.tag = datas.get(position)
                llGoods1.visibility = View.VISIBLE
                tvTitle1.text = data.name
                StrImageRounded(ivImg1.context)
                    .load(data.image)
                    .into(ivImg1)
                // The price is shown through a string template, so its toString() text appears as
                // it is.
                tvPrice1.text = "${data.price}"
            }else{
                // Positions past the data keep their space but show nothing
                llGoods1.tag = null
                btnFun1.tag = null
                llGoods1.visibility = View.INVISIBLE
            }
        }

        override fun onClick(v: View?) {
            // The listener is looked up on each tap, so one set after binding still gets called.
            if(null != adapter?.onItemClickListener){
                var tag = v!!.tag
                adapter?.onItemClickListener?.onItemClick(tag as ProductRecomend)
            }
        }
    }

}
