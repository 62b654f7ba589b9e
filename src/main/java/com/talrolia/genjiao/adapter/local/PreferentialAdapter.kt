/*
 * Shows group-buy offers in a plain RecyclerView. onCreateViewHolder inflates item_local_pet_item
 * and gives each holder a reference back to this adapter. onBindViewHolder fills the holder from
 * items[position], and the holder stores the item both in data and as the tag on llGoods1. A tap
 * on llGoods1 reads onItemClickListener at that moment, so a listener set after the holders are
 * created still receives clicks.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.PreferentialEntity

class PreferentialAdapter(contetx: Context, items: List<PreferentialEntity>)
    : RecyclerView.Adapter<PreferentialAdapter.PreferentialHolder>() {

    /**
     * This is optional; while it is null, taps on rows are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null
    lateinit var items: List<PreferentialEntity>
    lateinit var contetx: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreferentialHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_local_pet_item, parent, false)
        // The holder keeps this adapter so it can find the current listener when a row is clicked.
        return PreferentialHolder(this, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PreferentialHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

    class PreferentialHolder(adapter: PreferentialAdapter, view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener {

        lateinit var data: PreferentialEntity
        var adapter: PreferentialAdapter? = null
        lateinit var llGoods1: LinearLayout
        lateinit var ivImg1: ImageView
        lateinit var tvName1: TextView
        lateinit var tvPt1: TextView
        lateinit var tvypr1: TextView
        lateinit var tvOldPrice1: TextView
        lateinit var tvPrice1: TextView

        init {
            this.adapter = adapter
            llGoods1 = view.findViewById(R.id.llGoods1)
            // Only the llGoods1 container reacts to clicks; the rest of the item view does not.
            llGoods1.setOnClickListener(this)
            ivImg1 = view.findViewById(R.id.ivImg1)
            tvName1 = view.findViewById(R.id.tvName1)
            tvPt1 = view.findViewById(R.id.tvPt1)
            tvypr1 = view.findViewById(R.id.tvypr1)
            tvOldPrice1 = view.findViewById(R.id.tvOldPrice1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
        }

        fun bindingDataToView(data: PreferentialEntity) {
            this.data = data
            llGoods1.tag = data
            StrImageRounded(ivImg1.context).load(data.image).into(ivImg1)
            tvName1.text = data.name
            // An amount of 3 gives "3人拼", and a completenum of 12 on the next line gives "已拼12件".
            tvPt1.text = String.format("%s人拼", data.amount.toString())
            tvypr1.text = String.format("已拼%s件", data.completenum.toString())
            tvOldPrice1.text = data.oldprice.toString()
            // This assigns the flags instead of OR-ing them in, so strikethrough becomes the only
            // flag set on this paint.
            tvOldPrice1.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            tvPrice1.text = data.price.toString()
        }

        override fun onClick(v: View?) {
            // The holder reports the item from its most recent bind, so a recycled holder always
            // sends whatever it is showing now.
            adapter?.onItemClickListener?.onItemClick(data)

        }


    }





    /**
     * Receives the tapped entity itself, not its position.
     */
    interface OnItemClickListener {
        fun onItemClick(data: PreferentialEntity)
    }

    init {
        this.contetx = contetx
        this.items = items
    }
}
