/*
 * Shows a list of recommended pets as a single card with up to four slots. getItemCount reports
 * one row when the list has items, onCreateViewHolder inflates the card layout, and
 * onBindViewHolder hands the whole list to the holder. The holder fills each slot with the item's
 * name, a price with a yen sign in front, and an image loaded through Glide. It also stores the
 * item in the slot's tag. A click reads that tag back and passes the item to onItemClickListener.
 */
package com.talrolia.genjiao.adapter.pet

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
import com.talrolia.genjiao.http.business.RecommendPetEntity

class PetRecomendProductAdapter(var contetx: Context, var items: List<RecommendPetEntity>) : RecyclerView.Adapter<PetRecomendProductAdapter.RecommendPetHolder>() {
    /**
     * This is read on each click, so it can be set or replaced after holders exist. While it is
     * null, clicks do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(data: RecommendPetEntity)
    }
    // All items are shown together in a single row
    override fun getItemCount(): Int {
        // With 7 items this returns 1, and with an empty list it returns 0, so no empty card is
        // drawn.
        if (items.size > 0) {
            return 1
        } else {
            return 0
        }
    }

    override fun onBindViewHolder(holder: RecommendPetHolder, position: Int) {
        // Position is always 0 because the count is at most 1, so the whole list is passed instead
        // of a single item.
        holder.bindingDataToView(items)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendPetHolder {
        // Each holder keeps this adapter so it can look up the current listener when a click
        // happens.
        return RecommendPetHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_home_pet_chosen, parent, false))
    }

    class RecommendPetHolder(adapter: PetRecomendProductAdapter, view: View): RecyclerView.ViewHolder(view), View.OnClickListener {

        lateinit var data: RecommendPetEntity
        var tvTitle1: TextView = view.findViewById(R.id.tvTitle1)
        var tvPrice1: TextView = view.findViewById(R.id.tvPrice1)
        var ivImg1: ImageView = view.findViewById(R.id.ivImg1)
        /**
         * Each slot's views are looked up once, when the holder is created. The digit in an id is
         * the slot number, and slot n shows list item n-1.
         */
        var llPet1: LinearLayout = view.findViewById(R.id.llPet1)

        var llPet2: LinearLayout = view.findViewById(R.id.llPet2)
        var tvTitle2: TextView = view.findViewById(R.id.tvTitle2)
        var tvPrice2: TextView = view.findViewById(R.id.tvPrice2)
        var ivImg2: ImageView = view.findViewById(R.id.ivImg2)

        var llPet3: LinearLayout = view.findViewById(R.id.llPet3)
        var llPet4: LinearLayout = view.findViewById(R.id.llPet4)
        var tvTitle3: TextView = view.findViewById(R.id.tvTitle3)
        var tvPrice3: TextView = view.findViewById(R.id.tvPrice3)
        var ivImg3: ImageView = view.findViewById(R.id.ivImg3)

        var tvTitle4: TextView = view.findViewById(R.id.tvTitle4)
        var ivImg4: ImageView = view.findViewById(R.id.ivImg4)
        var tvPrice4: TextView = view.findViewById(R.id.tvPrice4)

        var adapter: PetRecomendProductAdapter? = adapter

        init {
            // All four slots share one handler. onClick tells them apart by the item stored in the
            // view's tag, not by the view id.
            llPet1.setOnClickListener(this)
            llPet2.setOnClickListener(this)
            llPet3.setOnClickListener(this)
            llPet4.setOnClickListener(this)
            this.adapter = adapter
        }

        fun bindingDataToView(datas: List<RecommendPetEntity>) {
            // A slot is filled only if the list is long enough. For example, with 2 items, slots 1
            // and 2 are filled and slots 3 and 4 become INVISIBLE, so they still take up space in
            // the row. Items after the fourth are not shown.
            if (datas.size > 0) {
                val p1 = datas.get(0)
                llPet1.visibility = View.VISIBLE
                this.tvTitle1.text = p1.name
                this.tvPrice1.text = "￥${p1.price}"

                val glide1 = Glide.with(this.ivImg1.context).load(p1.image)
                glide1.into(this.ivImg1)
                // onClick sends this tag to the listener, so it must be set every time the slot is
                // filled.
                llPet1.tag = p1
            } else {
                llPet1.visibility = View.INVISIBLE
            }


            if (1 < datas.size) {
                val p2 = datas.get(1)
                llPet2.visibility = View.VISIBLE
                this.tvTitle2.text = p2.name
                this.tvPrice2.text = "￥${p2.price}"

                val glide2 = Glide.with(this.ivImg2.context).load(p2.image)
                glide2.into(this.ivImg2)
                llPet2.tag = p2
            } else {
                llPet2.visibility = View.INVISIBLE
            }


            if (2 < datas.size) {
                val p3 = datas.get(2)
                llPet3.visibility = View.VISIBLE
                this.tvTitle3.text = p3.name
                this.tvPrice3.text = "￥${p3.price}"

                val glide3 = Glide.with(this.ivImg3.context).load(p3.image)
                glide3.into(this.ivImg3)
                llPet3.tag = p3
            } else {
                llPet3.visibility = View.INVISIBLE
            }


            if (3 < datas.size) {
                val p4 = datas.get(3)
                llPet4.visibility = View.VISIBLE
                this.tvTitle4.text = p4.name
                this.tvPrice4.text = "￥${p4.price}"

                val glide4 = Glide.with(this.ivImg4.context).load(p4.image)
                glide4.into(this.ivImg4)
                llPet4.tag = p4
            } else {
                llPet4.visibility = View.INVISIBLE
            }
        }

        override fun onClick(v: View?) {
            // Returns early if there is no adapter or no listener.
            val listener = adapter?.onItemClickListener ?: return
            // Expects the tag that bindingDataToView stored on the clicked slot.
            val data =  v!!.tag as RecommendPetEntity
            listener.onItemClick(data)
        }
    }
}
