/*
 * Shows a list of products in a RecyclerView, one inflated item_goods row per entry, and passes
 * taps to an optional listener. Each holder keeps a reference to the adapter that created it.
 * Binding fills in the name, a rounded image and the price, and stores the product in the tags of
 * both the row layout and its button. A click on either one hands that product to the adapter's
 * onItemClickListener.
 */
package com.talrolia.genjiao.adapter.shop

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
import com.talrolia.genjiao.http.business.ProductListEntity

class ShopBewsGoodsAdapter(var contetx: Context, var items: List<ProductListEntity>) :
    RecyclerView.Adapter<ShopBewsGoodsAdapter.RecomendGoodsHolder>() {
    /**
     * Read at click time rather than bind time, so it can be set or swapped after rows exist;
     * while it is null, taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(data: ProductListEntity)
    }


    class RecomendGoodsHolder(adapter: ShopBewsGoodsAdapter, itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var adapter: ShopBewsGoodsAdapter? = adapter
        var tvTitle1: TextView = itemView.findViewById(R.id.tvTitle1)
        var ivImg1: ImageView = itemView.findViewById(R.id.ivImg1)
        var tvPrice1: TextView = itemView.findViewById(R.id.tvPrice1)
        var llGoods1: LinearLayout = itemView.findViewById(R.id.llGoods1)
        lateinit var  data: ProductListEntity
        var btnFun1: Button = itemView.findViewById(R.id.btnFun1)

        init {
            llGoods1.setOnClickListener(this)
            btnFun1.setOnClickListener(this)

        }

        fun bindingDataToView(datas: List<ProductListEntity>, position: Int) {
            // A position at or past the list end clears both tags and makes the row INVISIBLE, so
            // the row still takes up its space.
            if (position < datas.size) {
                // onClick casts the clicked view's tag back to ProductListEntity, so both tags
                // must hold the product.
                llGoods1.tag = datas[position]
                data = datas[position]
                btnFun1.tag = datas[position]
                llGoods1.visibility = View.VISIBLE
                tvTitle1.text = data.name
                StrImageRounded(ivImg1.context)
                    .load(data?.image)
                    .into(ivImg1)
                tvPrice1.text = data.price.toString()
            } else {
                llGoods1.tag = null
                btnFun1.tag = null
                llGoods1.visibility = View.INVISIBLE
            }
        }

        /**
         * The row layout and the button both route here, and each reports the same product from
         * its own tag.
         */
        override fun onClick(v: View?) {
            if (adapter != null) {
                if (adapter!!.onItemClickListener != null) {
                    adapter!!.onItemClickListener!!.onItemClick(v!!.tag as ProductListEntity)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecomendGoodsHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false)
        return RecomendGoodsHolder(this, view)
    }

    override fun onBindViewHolder(holder: RecomendGoodsHolder, position: Int) {
        holder.bindingDataToView(items, position)
    }

    override fun getItemCount(): Int {
        // One row per list entry, so onBindViewHolder is only asked for positions inside the list.
        return items.size
    }
}
