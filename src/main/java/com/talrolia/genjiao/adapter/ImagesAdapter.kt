/*
 * Adapter for a list of up to imgMaxNum image tiles. Picture tiles (imgFlag 2) come first,
 * followed by one trailing add tile (imgFlag 1). addImage inserts pictures before the add tile and
 * drops that tile once the list reaches imgMaxNum. Tapping a remove icon deletes its picture and
 * brings the add tile back when room frees up. getView switches the add, image and remove views by
 * flag and loads a picture from a local file, or through Glide from imgUrl when the path is empty.
 */
package com.talrolia.genjiao.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.ImageModel
import pers.victor.ext.dp2px

/**
 * images adapter
 */
class ImagesAdapter() : BaseAdapter(), View.OnClickListener {

    /**
     * Set only by the secondary constructor; the Glide branch of getView needs it.
     */
    lateinit var context: Context

    /**
     * When the add tile is present it is always the last entry, since every insertion goes before
     * it or appends it at the end.
     */
    val items = ArrayList<ImageModel>()
    var imgMaxNum: Int = 9;

    /**
     * Seeds the list with the add tile, so addImage has a trailing flag-1 entry to insert before.
     */
    constructor(context: Context) : this() {
        this.context = context
        val new = ImageModel()
        new.imgFlag = 1
        new.imgPath = ""
        items.add(new)
    }

    fun addImages(imgs: List<String>) {
        for (str in imgs) {
            val mode = ImageModel()
            mode.imgFlag = 2
            mode.imgPath = str
            addImage(mode)
        }
    }

    fun addImage(item: ImageModel) {
        // Inserts only while the add tile is last; once the tile is gone, further images are
        // ignored. Example with imgMaxNum 9: eight pictures plus the tile make size 9, the new
        // picture goes to index 8, size becomes 10, which is over 9, so the tile is removed and
        // nine pictures remain.
        if (items.size <= imgMaxNum && items.lastOrNull()?.imgFlag == 1) {
            items.add(items.size - 1, item)
            if (items.size > imgMaxNum) {
                items.removeAt(items.size - 1)
            }
            notifyDataSetChanged()
        }
    }

    fun getModel(position: Int): ImageModel {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * The position doubles as the id, so ids shift whenever items are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {

        var v: View? = convertView
        val holder: ViewHolder
        // The first inflation sizes the view to 100dp square and wires the remove icon to this
        // adapter; recycled views take their holder back from the tag.
        if (v == null) {
            v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image, null)
            v.layoutParams = ViewGroup.LayoutParams(
                dp2px(100),
                dp2px(100)
            )
            holder = ViewHolder()
            holder.ivAdd = v.findViewById(R.id.ivAdd)
            holder.ivImg = v.findViewById(R.id.ivImg)
            holder.ivRemove = v.findViewById(R.id.ivRemove)
            holder.ivRemove!!.setOnClickListener(this)
            v.tag = holder
        } else {
            holder = v.tag as ViewHolder
        }
        val model = items[position]
        if (model.imgFlag == 1) {
            holder.ivAdd!!.visibility = View.VISIBLE
            holder.ivImg!!.visibility = View.INVISIBLE
            holder.ivRemove!!.visibility = View.INVISIBLE
            // Clearing the tag stops a recycled remove icon from pointing at a previously bound
            // picture; onClick ignores null tags.
            holder.ivRemove!!.tag = null
            holder.ivAdd!!.setBackgroundResource(R.drawable.bitmap_add);
        } else if (model.imgFlag == 2) {
            holder.ivAdd!!.visibility = View.INVISIBLE
            holder.ivImg!!.visibility = View.VISIBLE
            holder.ivRemove!!.visibility = View.VISIBLE
            // onClick reads this model back to know which picture to delete.
            holder.ivRemove!!.tag = model
            // A non-empty imgPath is decoded synchronously from disk; otherwise imgUrl is loaded
            // with a placeholder.
            if ("" != model.imgPath) {
                val bitmap = BitmapFactory.decodeFile(model.imgPath)
                holder.ivImg!!.setImageBitmap(bitmap)
            } else {
                val glide = Glide.with(context).load(model.imgUrl)
                    .placeholder(R.mipmap.bit_15)
                glide.into(holder.ivImg!!)
            }
        }
        return v
    }

    inner class ViewHolder() {
        var ivAdd: ImageView? = null
        var ivImg: ImageView? = null
        var ivRemove: ImageView? = null
    }

    /**
     * Only remove icons bound to a flag-2 model act, and items.remove drops the first entry equal
     * to that model.
     */
    override fun onClick(v: View) {
        if (v.tag != null) {
            val model = v.tag as ImageModel
            if (model != null) {
                if (model.imgFlag == 2) {
                    items.remove(model)
                    // The add tile is restored when fewer than imgMaxNum pictures and no add tile
                    // remain after a removal. Example: starting from 9 pictures and no add tile,
                    // removing one leaves 8 and an add tile is appended.
                    if (items.size < imgMaxNum) {
                        // count equals items.size only when no add tile is left, which decides
                        // whether one is appended.
                        var count = 0
                        for (model2 in items) {
                            if (model2.imgFlag == 2) {
                                count++
                            }
                        }
                        if (count == items.size) {
                            val model2 = ImageModel()
                            model2.imgFlag = 1
                            model2.imgPath = ""
                            items.add(model2)
                        }
                    }
                    notifyDataSetChanged()
                }
            }
        }
    }

}
