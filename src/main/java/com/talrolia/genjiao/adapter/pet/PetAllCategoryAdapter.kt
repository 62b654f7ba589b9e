/*
 * Lays a flat list of TypeEntity categories out three to a row in a RecyclerView, so the row count
 * is the item count divided by three, rounded up. Each TypeHolder binds the three entries starting
 * at its row index times three and hides the slots that fall past the end of the list. A click on
 * a slot reads the entity stored in that slot's tag and hands it to the adapter's
 * onItemClickListener. The listener is looked up at click time, so it can be set or replaced after
 * the rows are bound.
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

import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.PreferentialEntity
import com.talrolia.genjiao.http.pet.TypeEntity

class PetAllCategoryAdapter(var contetx: Context, var items: List<TypeEntity>) :
    RecyclerView.Adapter<PetAllCategoryAdapter.TypeHolder>() {

    var onItemClickListener: OnItemClickListener? = null

    // Each row shows up to three categories
    override fun getItemCount(): Int {
        // Dividing by 3.0 rounds the last partial row up: 7 items give ceil(2.33) = 3 rows, while
        // integer division would give 2 and drop the seventh item. An empty list gives 0 rows.
        return Math.ceil(items.size / 3.0).toInt()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TypeHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pet_category, parent, false)
        // The holder keeps the adapter so that onClick can reach whatever listener is current.
        return TypeHolder(this, view)
    }

    class TypeHolder(
        adapter: PetAllCategoryAdapter,
        view: View
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var tvName1: TextView
        var ivImg1: ImageView
        var llGoods1: LinearLayout
        var tvName2: TextView
        var ivImg2: ImageView
        var llGoods2: LinearLayout
        var tvName3: TextView
        var ivImg3: ImageView
        var llGoods3: LinearLayout
        lateinit var data: PreferentialEntity
        var adapter: PetAllCategoryAdapter? = null
        override fun onClick(v: View?) {
            // With no listener set, the click is ignored.
            val listener = adapter?.onItemClickListener ?: return
            // The cast relies on the tag that bindingDataToView set when the slot was last shown
            // with an entity.
            val tag = v!!.getTag() as TypeEntity
            listener.onItemClick(tag)
        }

        /**
         * The slots cover indices position*3 to position*3+2. For example, row 2 of a 7-item list
         * shows index 6 and hides the slots for 7 and 8.
         */
        fun bindingDataToView(datas: List<TypeEntity>, position: Int) {
            var pos = position * 3
            if (pos < datas.size) {
                val data = (datas[pos])
                this.llGoods1.setVisibility(View.VISIBLE)
                tvName1.setText(data.name)
                StrImageRounded(ivImg1.context).load(data.image).into(ivImg1)
                // The tag carries the entity to onClick, so one listener can serve all three
                // slots.
                llGoods1.setTag(data)
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so a short last row
                // stays aligned with the full rows above it.
                this.llGoods1.setVisibility(View.INVISIBLE)
            }
            pos += 1
            if (pos < datas.size) {
                val data = (datas[pos])
                this.llGoods2.setVisibility(View.VISIBLE)
                tvName2.setText(data.name)
                StrImageRounded(ivImg2.context).load(data.image).into(ivImg2)
                llGoods2.setTag(data)
            } else {
                this.llGoods2.setVisibility(View.INVISIBLE)
            }
            pos += 1
            if (pos < datas.size) {
                val data = (datas[pos])
                this.llGoods3.setVisibility(View.VISIBLE)
                tvName3.setText(data.name)
                StrImageRounded(ivImg3.context).load(data.image).into(ivImg3)
                llGoods3.setTag(data)
            } else {
                this.llGoods3.setVisibility(View.INVISIBLE)
            }
        }

        init {
            tvName1 = view.findViewById(R.id.tvName1)
            ivImg1 = view.findViewById(R.id.ivImg1)
            llGoods1 = view.findViewById(R.id.llGoods1)
            // All three slots share this holder as their click listener; their tags tell them
            // apart.
            llGoods1.setOnClickListener(this)
            tvName2 = view.findViewById(R.id.tvName2)
            ivImg2 = view.findViewById(R.id.ivImg2)
            llGoods2 = view.findViewById(R.id.llGoods2)
            llGoods2.setOnClickListener(this)
            tvName3 = view.findViewById(R.id.tvName3)
            ivImg3 = view.findViewById(R.id.ivImg3)
            llGoods3 = view.findViewById(R.id.llGoods3)
            llGoods3.setOnClickListener(this)
            this.adapter = adapter
        }
    }

    override fun onBindViewHolder(
        holder: TypeHolder,
        position: Int
    ) {
        holder.bindingDataToView(this.items, position)
    }

    interface OnItemClickListener {
        fun onItemClick(data: TypeEntity)
    }

}
