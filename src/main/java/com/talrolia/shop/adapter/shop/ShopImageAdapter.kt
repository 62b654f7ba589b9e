/*
 * Lays out a flat list of images as rows of three, with row p showing the items at 3p, 3p+1 and
 * 3p+2. On binding, the holder loads each slot's imgUrl with Glide and hides any slot past the end
 * of the list. It also stores that slot's absolute index in the list as the tag of its
 * LinearLayout. On a tap, onClick reads the tag back and passes the matching item and its index to
 * onItemClickListener.
 */
package com.talrolia.shop.adapter.shop

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.ViewImagesEntity

class ShopImageAdapter (var items: List<ViewImagesEntity>):
    RecyclerView.Adapter<ShopImageAdapter.ShopImageHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    var selectedData: ViewImagesEntity? = null

    interface OnItemClickListener{
        fun onItemClick(data: ViewImagesEntity, position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopImageHolder {
        return ShopImageHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_local_image, parent, false))
    }

    // Each row shows up to three images
    override fun getItemCount(): Int {
        // Partial rows are rounded up. For example, 7 items give ceil(7 / 3.0) = 3 rows, and the
        // last row fills only its first slot.
        return Math.ceil(items.size.toDouble() / 3).toInt()
    }

    override fun onBindViewHolder(holder: ShopImageHolder, position: Int) {
        holder.bindingDataToView(items, position)
    }

    class ShopImageHolder(adapter: ShopImageAdapter, view: View): RecyclerView.ViewHolder(view), View.OnClickListener {
        var adapter: ShopImageAdapter? = null
        lateinit var ivImg1: ImageView
        lateinit var ivImg2: ImageView
        lateinit var ivImg3: ImageView
        lateinit var llImg1: LinearLayout
        lateinit var llImg2: LinearLayout
        lateinit var llImg3: LinearLayout

        lateinit var data: ViewImagesEntity

        init {
            this.adapter = adapter
            ivImg1 = view.findViewById(R.id.ivImg1)
            ivImg2 = view.findViewById(R.id.ivImg2)
            ivImg3 = view.findViewById(R.id.ivImg3)
            llImg1 = view.findViewById(R.id.llImg1)
            llImg2 = view.findViewById(R.id.llImg2)
            llImg3 = view.findViewById(R.id.llImg3)
            llImg1.setOnClickListener(this)
            llImg2.setOnClickListener(this)
            llImg3.setOnClickListener(this)
        }
        fun bindingDataToView(data: List<ViewImagesEntity>, position: Int) {

            // Row 2 starts at index 6 and covers items 6, 7 and 8, each of which exists only if
            // data.size is larger than its index.
            var index = position * 3
            if (data.size > index) {
                Glide.with(itemView.context).load(data[index].imgUrl).into(ivImg1)
                ivImg1.visibility = View.VISIBLE
                llImg1.setTag(index)
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the images in a
                // short last row stay in their columns.
                ivImg1.visibility = View.INVISIBLE
            }

            if (data.size > index + 1) {
                Glide.with(itemView.context).load(data[index+1].imgUrl).into(ivImg2)
                ivImg2.visibility = View.VISIBLE
                llImg2.setTag(index + 1)
            } else {
                ivImg2.visibility = View.INVISIBLE
            }

            if (data.size > index + 2) {
                Glide.with(itemView.context).load(data[index+2].imgUrl).into(ivImg3)
                ivImg3.visibility = View.VISIBLE
                llImg3.setTag(index + 2)
            } else {
                ivImg3.visibility = View.INVISIBLE
            }
        }

        override fun onClick(v: View?) {
            this.adapter?.let{
                // The tag holds the Int index set during binding. Converting it with
                // toString().toInt() turns it back into a position in items.
                if (it.onItemClickListener != null && v!!.tag != null) {
                    val position = v.tag.toString().toInt()
                    // The reported position is the index in the flat items list, not the adapter
                    // row. For example, the third slot of row 1 reports 5.
                    it.onItemClickListener?.onItemClick(it.items[position], position)
                }
            }
        }
    }


}
