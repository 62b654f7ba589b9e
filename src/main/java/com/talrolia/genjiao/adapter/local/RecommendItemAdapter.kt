/*
 * Shows a list of RecommendStoreEntity records in a RecyclerView, one item_local_shop_item row per
 * entry, with its image and name. Each holder keeps its adapter and the entity it last bound, so a
 * tap on the row's llGoods1 container reaches the adapter's optional onItemClickListener with that
 * entity.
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
import com.talrolia.genjiao.http.localService.RecommendStoreEntity

class RecommendItemAdapter(var contetx: Context, var items: List<RecommendStoreEntity>):
    RecyclerView.Adapter<RecommendItemAdapter.RecommendItemHolder>() {
    /**
     * Optional: while it is null, row taps do nothing because onClick reaches it only through safe
     * calls.
     */
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener{
        fun onItemClick(data: RecommendStoreEntity)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendItemHolder {
        val view= LayoutInflater.from(parent.context).inflate(R.layout.item_local_shop_item, parent, false)
        return RecommendItemHolder(this,view)
    }

    /**
     * Reads items on every call, so the count always follows the list currently assigned.
     */
    override fun getItemCount(): Int =items.size

    override fun onBindViewHolder(holder: RecommendItemHolder, position: Int) {
        // Holders are recycled, so each bind overwrites the holder's data, image and name with the
        // entry at position.
        holder.bindingDataToView(items[position])
    }

    class RecommendItemHolder(adapter: RecommendItemAdapter, view: View): RecyclerView.ViewHolder(view), View.OnClickListener{
        var llGoods1: LinearLayout =view.findViewById(R.id.llGoods1)
        var ivImg1: ImageView =view.findViewById(R.id.ivImg1)
        lateinit var tvName1: TextView
        init {
            // Only the llGoods1 container takes clicks, and it is registered once per holder, so
            // it serves every entry later bound to this holder.
            llGoods1.setOnClickListener(this)
            tvName1 = view.findViewById(R.id.tvName1)
        }
        var  adapter: RecommendItemAdapter?=null
        lateinit var data: RecommendStoreEntity

        init {
            this.adapter=adapter
        }

        fun bindingDataToView(data: RecommendStoreEntity){
            this.data=data
            llGoods1.tag=data
            StrImageRounded(ivImg1.context).load(data.image).into(ivImg1)
            tvName1.text = data.name
            llGoods1.tag=data
        }


        override fun onClick(v: View?) {
            // Sends the entity from the latest bind rather than a position, so a reused holder
            // reports what it currently shows.
            adapter?.onItemClickListener?.onItemClick(data)
        }

    }
}
