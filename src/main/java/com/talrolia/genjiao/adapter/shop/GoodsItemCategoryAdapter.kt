/*
 * Lists categories in a RecyclerView, one row each, showing the category name and an image loaded
 * with Glide. The row's CategoryItem is stored in its tag. Each holder keeps its adapter so a
 * click can look up onItemClickListener at that moment. The listener can therefore be set or
 * replaced after rows exist, and taps do nothing while it is null.
 */
package com.talrolia.genjiao.adapter.shop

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
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.PreferentialEntity

class GoodsItemCategoryAdapter(var contetx: Context, var items: List<CategoryItem>) :
    RecyclerView.Adapter<GoodsItemCategoryAdapter.GoodsItemCategoryHolder>() {
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsItemCategoryHolder {
        return GoodsItemCategoryHolder(this,
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_classify_goods, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: GoodsItemCategoryHolder, position: Int) {
        // Binds by the holder's adapter position rather than the position argument.
        holder.bindingDataToView(items, holder.adapterPosition)
    }

    class GoodsItemCategoryHolder(adapter: GoodsItemCategoryAdapter, view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {
        var adapter: GoodsItemCategoryAdapter? = adapter
        var llGoods1: LinearLayout = view.findViewById(R.id.llGoods1)
        lateinit var data: PreferentialEntity
        var ivImg1: ImageView = view.findViewById(R.id.ivImg1)
        var tvName1: TextView = view.findViewById(R.id.tvName1)

        init {
            llGoods1.setOnClickListener(this)
        }

        fun bindingDataToView(datas: List<CategoryItem>, position: Int) {
            // A position outside the list makes the row INVISIBLE, which keeps its space.
            if (position < datas.size) {
                val data = datas[position]
                llGoods1.visibility = View.VISIBLE
                tvName1.text = data.typename
                Glide.with(ivImg1.context).load(data.typeimg).into(ivImg1)
                llGoods1.tag = data
            } else {
                llGoods1.visibility = View.INVISIBLE
            }
        }

        override fun onClick(v: View?) {
            // Casts the row's tag, which bindingDataToView sets to a CategoryItem, and passes it
            // to the listener.
            if (adapter != null && adapter!!.onItemClickListener != null) adapter!!.onItemClickListener!!.onItemClick(
                v!!.tag as CategoryItem
            )
        }
    }

    /**
     * Receives the category bound to the tapped row.
     */
    interface OnItemClickListener {
        fun onItemClick(data: CategoryItem)
    }
}
