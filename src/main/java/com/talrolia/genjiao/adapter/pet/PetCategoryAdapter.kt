/*
 * Backs an AdapterView with PetCategory entries held in the public items list, which callers fill
 * directly; the count and each view read that list when asked. getView inflates a fixed-height row
 * only when no recycled view is offered. It stores a ViewHolder in the row's tag, then sets the
 * title text and loads the image with Glide.
 */
package com.talrolia.genjiao.adapter.pet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.PetCategory

import pers.victor.ext.dp2px

class PetCategoryAdapter(var context: Context) : BaseAdapter(), View.OnClickListener {
    private val imgMaxNum = 10
    val items: ArrayList<PetCategory> = arrayListOf()

    /**
     * This is a typed form of getItem. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getModel(position: Int): PetCategory {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the ID, so IDs follow positions rather than particular
        // categories when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder? = null
        val view: View
        view = if (convertView == null) {
            // 获得容器
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_home_fun, null).also {
                    // Inflating with a null parent discards the layout's root params, so the width
                    // and the 64dp height are set here.
                    it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        64.dp2px()
                    )
                    holder = ViewHolder()
                    holder!!.ivImg = it.findViewById(R.id.ivImg)
                    holder!!.tvTitle = it.findViewById(R.id.tvTitle)
                    it.tag = holder
                }
        } else convertView.also { holder = it.tag as ViewHolder }
        val model = this.items[position]
        holder!!.tvTitle!!.text = model.typename
        // Glide replaces any earlier load aimed at this recycled image view, so an old image
        // request cannot overwrite the new row.
        Glide.with(holder!!.ivImg!!.context)
            .load(model.typeimg).into(holder!!.ivImg!!)
        return view
    }

    override fun onClick(v: View?) {
        v!!.tag
    }

    inner class ViewHolder {
        var ivImg: ImageView? = null
        var tvTitle: TextView? = null
    }
}
