/*
 * Shows up to three group-buy product cards side by side in a single RecyclerView row and reports
 * which product the user taps. The adapter reports at most one row, and the holder's bind step
 * takes the whole list, filling the three slots from its first three entries. Binding stores each
 * entity on its slot's tag, and the shared click handler reads the tag back. It passes that entity
 * to the adapter's listener, which callers set after construction.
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
import com.talrolia.genjiao.http.business.PreferentialEntity

class PetYwqProductAdapter(var contetx: Context, var items: List<PreferentialEntity>) : RecyclerView.Adapter<PetYwqProductAdapter.PetPreferentialHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetPreferentialHolder {
        // The holder gets the adapter itself so that its click handler can reach
        // onItemClickListener, which may be assigned after the holders exist.
        val holder = PetPreferentialHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_local_pet_ywq, parent, false))
        return holder
    }

    // A single row holds up to three products
    override fun getItemCount(): Int {
        // The count is capped at one whatever the list size: five items give one row and only the
        // first three are shown, while an empty list gives zero rows.
        return if (items.size > 0) 1 else 0
    }

    override fun onBindViewHolder(holder: PetPreferentialHolder, position: Int) {
        // position is ignored because the single row always binds from the start of the list.
        holder.bindingDataToView(items)
    }

    class PetPreferentialHolder(adapter: PetYwqProductAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Assigned from the constructor argument in init.
         */
        var adapter: PetYwqProductAdapter? = null
        var tvName1: TextView = view.findViewById(R.id.tvName1)
        var tvPt1: TextView = view.findViewById(R.id.tvPt1)
        var tvypr1: TextView = view.findViewById(R.id.tvypr1)
        var tvPrice1: TextView = view.findViewById(R.id.tvPrice1)
        var tvOldPrice1: TextView = view.findViewById(R.id.tvOldPrice1)
        var ivImg1: ImageView = view.findViewById(R.id.ivImg1)
        var llGoods1: LinearLayout = view.findViewById(R.id.llGoods1)

        var tvName2: TextView = view.findViewById(R.id.tvName2)
        var tvPt2: TextView = view.findViewById(R.id.tvPt2)
        var tvypr2: TextView = view.findViewById(R.id.tvypr2)
        var tvPrice2: TextView = view.findViewById(R.id.tvPrice2)
        var tvOldPrice2: TextView = view.findViewById(R.id.tvOldPrice2)
        var ivImg2: ImageView = view.findViewById(R.id.ivImg2)
        var llGoods2: LinearLayout = view.findViewById(R.id.llGoods2)

        var tvName3: TextView = view.findViewById(R.id.tvName3)
        var tvPt3: TextView = view.findViewById(R.id.tvPt3)
        var tvypr3: TextView = view.findViewById(R.id.tvypr3)
        var tvPrice3: TextView = view.findViewById(R.id.tvPrice3)
        var tvOldPrice3: TextView = view.findViewById(R.id.tvOldPrice3)
        var ivImg3: ImageView = view.findViewById(R.id.ivImg3)
        var llGoods3: LinearLayout = view.findViewById(R.id.llGoods3)

        lateinit var data: PreferentialEntity

        /**
         * All three slots share this holder as their listener; onClick tells them apart only by
         * the tag set during binding.
         */
        init {
            llGoods1.setOnClickListener(this)
            llGoods2.setOnClickListener(this)
            llGoods3.setOnClickListener(this)
            this.adapter = adapter
        }

        /**
         * Slot n is filled from datas[n-1] only when the list is long enough, so a list of two
         * fills slots 1 and 2 and hides slot 3.
         */
        fun bindingDataToView(datas: List<PreferentialEntity>) {
            if (datas.size > 0) {
                var data = datas[0]
                // Visibility is set back to VISIBLE because a recycled holder may have hidden this
                // slot in an earlier bind.
                llGoods1.visibility = View.VISIBLE
                tvName1.text = data?.name
                tvPt1.text = data?.groupnum.toString() + "人拼"
                tvypr1.text="已拼"+data.completeNum+"人"
                tvPrice1.text = "${data.groupprice}"
                tvOldPrice1.text = "￥${data.oldprice}"
                Glide.with(ivImg1.context).load(data?.image).into(ivImg1)
                // The tag carries the entity to onClick for this slot.
                llGoods1.tag = data
            } else {
                // INVISIBLE rather than GONE keeps the slot's space, so the shown cards keep their
                // positions in the row.
                llGoods1.visibility = View.INVISIBLE
            }

            if (1 < datas.size) {
                var data = datas[1]
                llGoods2.visibility = View.VISIBLE
                tvName2.text = data?.name
                tvPt2.text = data?.groupnum.toString() + "人拼"
                tvypr2.text="已拼"+data.completeNum+"人"
                tvPrice2.text = "${data.groupprice}"
                tvOldPrice2.text = "￥${data.oldprice}"
                Glide.with(ivImg2.context).load(data?.image).into(ivImg2)
                llGoods2.tag = data
            } else {
                llGoods2.visibility = View.INVISIBLE
            }
            if (2 < datas.size) {
                var data = datas[2]
                llGoods3.visibility = View.VISIBLE
                tvName3.text = data?.name
                tvPt3.text = data?.groupnum.toString() + "人拼"
                tvypr3.text="已拼"+data.completeNum+"人"
                tvPrice3.text = "${data.groupprice}"
                tvOldPrice3.text = "￥${data.oldprice}"
                Glide.with(ivImg3.context).load(data?.image).into(ivImg3)
                llGoods3.tag = data
            } else {
                llGoods3.visibility = View.INVISIBLE
            }
        }

        /**
         * The entity comes from the tag of the tapped slot, and nothing happens when no listener
         * is set.
         */
        override fun onClick(v: View?) {
            if (adapter?.onItemClickListener != null)
                adapter?.onItemClickListener?.onItemClick(v!!.tag as PreferentialEntity)
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: PreferentialEntity)
    }

    /**
     * Callers assign this to receive taps; while it stays null, taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

}
