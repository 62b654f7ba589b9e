/*
 * Shows each CategoryName as one row and marks at most one of them as selected. While binding, the
 * adapter compares each row's typeid with selectedCategory and tells the holder which of two
 * layouts to show. The holder keeps the CategoryName it last bound and passes it to the adapter's
 * onItemClickListener when its flCategory frame is tapped. The adapter never changes
 * selectedCategory itself, so a new value shows only once the rows are bound again.
 */
package com.talrolia.shop.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.CategoryName

class GoodsCategoryAdapter (var contetx: Context, var items: List<CategoryName>)
    : RecyclerView.Adapter<GoodsCategoryAdapter.GoodsCategoryHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    /**
     * A null value leaves every row unselected, because the comparison in onBindViewHolder then
     * never runs.
     */
    var selectedCategory: CategoryName? = null

    interface OnItemClickListener{
        fun onItemClick(data: CategoryName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsCategoryHolder {
        return GoodsCategoryHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_goods_classify, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: GoodsCategoryHolder, position: Int) {
        val name = items[position]
        var selected: Boolean = false
        selectedCategory?.let {
            // This uses equals on typeid, so any two categories with equal typeid values are both
            // marked selected.
            selected = it.typeid.equals(name.typeid)
        }

        holder.bindingDataToView(name, selected)
    }

    class GoodsCategoryHolder(adapter: GoodsCategoryAdapter, view: View):
        RecyclerView.ViewHolder(view), View.OnClickListener {
        var adapter: GoodsCategoryAdapter? = null
        lateinit var tvSelectedName: TextView
        lateinit var tvName: TextView
        lateinit var llSelected: LinearLayout
        lateinit var flCategory: FrameLayout
        /**
         * This is assigned in bindingDataToView and read in onClick, so a click always reports the
         * category this holder last bound.
         */
        lateinit var data: CategoryName
        init {
            tvSelectedName = view.findViewById(R.id.tvSelectedName)
            tvName = view.findViewById(R.id.tvName)
            llSelected = view.findViewById(R.id.llSelected)
            flCategory = view.findViewById(R.id.flCategory)
            flCategory.setOnClickListener(this)
            this.adapter = adapter
        }

        fun bindingDataToView(data: CategoryName, isSelected: Boolean) {
            this.data = data

            tvSelectedName.setText(data.typename)
            tvName.setText(data.typename)

            // A selected row hides the plain tvName and shows llSelected, which holds
            // tvSelectedName with the same text.
            if (isSelected) {
                tvName.visibility = View.GONE
                llSelected.visibility = View.VISIBLE
            } else {
                tvName.visibility = View.VISIBLE
                llSelected.visibility = View.GONE
            }
        }

        override fun onClick(v: View?) {
            adapter?.let{
                // With no listener set, the tap is ignored.
                if (it.onItemClickListener != null) {
                    it.onItemClickListener?.onItemClick(data)
                }
            }
        }
    }
}
