/*
 * Adapts a list of ImageModel entries into 110dp thumbnails. Each new image goes just before the
 * last entry, which stays at the end of the list. addImages and addImage grow items. getView
 * reuses a ViewHolder stored in the view's tag and loads imgUrl, or imgPath when imgUrl is empty.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.ImageModel

import pers.victor.ext.dp2px

class CommentImagesAdapter() : BaseAdapter() {
    /** 索引 -1 始终为添加*/
    private val imgMaxNum = 9
    val items = ArrayList<ImageModel>()


    lateinit var context: Context

    constructor(context: Context) : this() {
        this.context = context;
    }

    /**
     * Each path is inserted at items.size - 1, ahead of the final entry: [x] with "a","b" becomes
     * [a, x] and then [a, b, x]. items must not be empty, or add throws IndexOutOfBoundsException.
     * This method does not notify, so the caller must refresh the view.
     */
    fun addImages(imgs: List<String>) {
        imgs.forEach {
            val model = ImageModel()
            model.imgFlag = 2
            model.imgPath = it
            items.add(items.size - 1, model)
        }
    }

    fun addImage(item: ImageModel) {
        items.add(items.size - 1, item)
        notifyDataSetChanged()
    }


    override fun getItem(position: Int): Any {
        return items[position]
    }

    fun getModel(position: Int): ImageModel {
        return items[position]
    }

    /**
     * Ids equal positions, so inserting an image shifts the id of every later entry.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            // The layout is inflated without a parent, so its layout params are set by hand to a
            // 110dp square.
            convertView = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_comment_image, null)
            convertView.layoutParams = ViewGroup.LayoutParams(dp2px(110), dp2px(110))

            holder = ViewHolder()
            holder.ivImg = convertView
                    .findViewById<ImageView>(R.id.ivImg)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // A non-empty imgUrl takes priority over imgPath.
        val model = items[position]
        StrImageRounded(holder.ivImg!!.context)
                .load(if (model.imgUrl.isNullOrEmpty()) model.imgPath else model.imgUrl)
                .into(holder.ivImg!!)

        return convertView!!
    }

    /**
     * 评论图片
     */
    internal inner class ViewHolder {
        var ivImg: ImageView? = null
    }
}
