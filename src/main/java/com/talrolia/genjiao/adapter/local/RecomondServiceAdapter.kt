/*
 * Shows RecomondService entries as RecyclerView rows inflated from item_local_goods, each with a
 * rounded image, a price and a name, and reports taps on a row's outer layout to an optional
 * listener. onCreateViewHolder builds a holder that looks up its views once and keeps a reference
 * back to the adapter. onBindViewHolder passes the entry at the position to bindingDataToView,
 * which stores it as the holder's data and as the layout's tag. A click reads the adapter's
 * current listener, so a listener set after rows exist still receives the bound entry.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.RecomondService

class RecomondServiceAdapter(
    var contetx: Context,
    var items: List<RecomondService>
) : RecyclerView.Adapter<RecomondServiceAdapter.RecomondServiceHolder>() {


    /**
     * When left null, taps are ignored; holders read this field at click time rather than copying
     * it.
     */
    var onItemClickListener: OnItemClickListener? = null

    class RecomondServiceHolder(
        adapter: RecomondServiceAdapter,
        view: View
    ) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var llGoods1: LinearLayout
        lateinit var ivGoodsImg1: ImageView
        lateinit var tvPrice1: TextView
        lateinit var tvTitle1: TextView
        /**
         * Set only by bindingDataToView, so a click before the first bind would throw because the
         * property is lateinit.
         */
        lateinit var data: RecomondService
        var adapter: RecomondServiceAdapter? = null
        fun bindingDataToView(data: RecomondService) {
            this.data = data
            llGoods1.tag = data
            StrImageRounded(ivGoodsImg1.context)
                .load(data.image)
                .into(ivGoodsImg1)
            // The price is converted with toString, so the row shows the raw value with no
            // formatting.
            tvPrice1.setText(data.price.toString())
            tvTitle1.setText(data.name)
        }

        init {
            llGoods1 = view.findViewById(R.id.llGoods1)
            ivGoodsImg1 = view.findViewById(R.id.ivGoodsImg1)
            // Only the outer row layout listens, so a tap anywhere on the row is handled by the
            // holder's onClick.
            llGoods1.setOnClickListener(this)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            this.adapter = adapter
        }

        override fun onClick(v: View?) {
            // The entry passed is the one from the latest bind, so a recycled holder reports the
            // entry it currently shows.
            if (adapter?.onItemClickListener != null) {
                adapter?.onItemClickListener?.onItemClick(data)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecomondServiceHolder {
        return RecomondServiceHolder(
            this,
            LayoutInflater.from(parent.context).inflate(R.layout.item_local_goods, parent, false)
        )
    }

    /**
     * items is a var; assigning a new list changes this count only once the adapter is notified.
     */
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecomondServiceHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }
    interface OnItemClickListener {
        fun onItemClick(data: RecomondService?)
    }
}
