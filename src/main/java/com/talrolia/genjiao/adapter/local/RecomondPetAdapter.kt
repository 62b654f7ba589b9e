/*
 * Shows RecommendPetEntity records in a RecyclerView, one item_local_goods2 row per entry, with
 * the pet's image, price and name. Each holder binds its row views once, then rebinds them per
 * position, and stores the bound entity so that a tap on llGoods1 is passed to the adapter's
 * optional onItemClickListener.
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
import com.talrolia.genjiao.http.business.RecommendPetEntity

class RecomondPetAdapter(var contetx: Context, var items: List<RecommendPetEntity>):
        RecyclerView.Adapter<RecomondPetAdapter.RecommendPetHolder>() {
    /**
     * Optional: while it is null, taps are dropped because onClick reaches it only through safe
     * calls.
     */
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener{
        fun onItemClick(data: RecommendPetEntity)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendPetHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.item_local_goods2, parent, false)
        return RecommendPetHolder(this,view)
    }

    override fun getItemCount(): Int =items.size

    override fun onBindViewHolder(holder: RecommendPetHolder, position: Int) {
        // Each bind replaces the holder's stored entity, so a click always refers to the entry now
        // shown.
        holder.bindingDataToView(items[position])
    }

    class RecommendPetHolder(adapter: RecomondPetAdapter, view: View): RecyclerView.ViewHolder(view), View.OnClickListener{
        var llGoods1: LinearLayout =view.findViewById(R.id.llGoods1)
        var ivGoodsImg1: ImageView =view.findViewById(R.id.ivGoodsImg1)
        lateinit var tvPrice1: TextView
        lateinit var tvName1: TextView
        init {
            // The holder itself is the click listener; tvPrice1 and tvName1 are looked up once
            // here, not on each bind.
            llGoods1.setOnClickListener(this)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvName1 = view.findViewById(R.id.tvName1)
        }
        /**
         * Set only in bindingDataToView; onClick reads it, and RecyclerView binds a holder before
         * showing it.
         */
        lateinit var  data: RecommendPetEntity

        var adapter: RecomondPetAdapter? =null

        init {
            this.adapter=adapter
        }

        fun bindingDataToView(data: RecommendPetEntity){


            this.data=data
            StrImageRounded(ivGoodsImg1.context).load(data.image).into(ivGoodsImg1)
            llGoods1.tag=data
            // The price is displayed as its plain toString() text, with no formatting or currency
            // added.
            tvPrice1.text=data.price.toString()
            tvName1.text=data.name
        }


        override fun onClick(v: View?) {
            // Passes the bound entity itself, so listeners do not need the item's position.
            adapter?.onItemClickListener?.onItemClick(data)
        }

    }
}
