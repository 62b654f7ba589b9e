/*
 * Supplies category rows to a list-style view, each showing one CategoryItem's typename as text
 * and its typeimg loaded through Glide. Callers fill the public items list directly, and getCount,
 * getItem and getView all read from it, so the view must be refreshed after items changes.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.CategoryItem

import pers.victor.ext.dp2px

class PetClassifyAdapter(var context: Context) : BaseAdapter(), View.OnClickListener {
    /**
     * Backing list for every lookup; a position outside 0 until items.size makes the index access
     * throw.
     */
    val items = ArrayList<CategoryItem>()
    private val imgMaxNum = 10

    override fun getItem(position: Int): Any {
        return items[position]
    }

    fun getModel(position: Int): CategoryItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * Reuses convertView when one is passed in: the ViewHolder kept in its tag saves the
     * findViewById lookups, and only the title and image are bound again for the new position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var holder: ViewHolder
        val v: View
        if (convertView == null) {
            // Inflated without a parent, so the layout params are set explicitly next: width wraps
            // content and height is fixed at 64 dp converted to pixels.
            v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_fun, null)
            v.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 64.dp2px())
            holder = ViewHolder()
            holder.ivImg = v.findViewById(R.id.ivImg) as ImageView
            holder.tvTitle = v.findViewById(R.id.tvTitle) as TextView
            v.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
            v = convertView
        }
        val model = items[position]
        holder.tvTitle!!.text = model.typename
        val ivImg = holder.ivImg!!
        Glide.with(ivImg.context).load(model.typeimg).into(holder.ivImg!!)
        return v
    }

    override fun onClick(v: View?) {
        val categoryId = v!!.tag
    }

    inner class ViewHolder {
        var ivImg: ImageView? = null
        var tvTitle: TextView? = null
    }
}
