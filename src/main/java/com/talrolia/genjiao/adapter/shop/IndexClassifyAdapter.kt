/*
 * Supplies a fixed set of ten shortcut categories to an AdapterView. The constructor fills items
 * with ten ClassfyEntity records, each with a label, a bundled drawable and a type from 1 to 10.
 * getView turns each record into a cell and reuses cells it gets back. Each cell keeps a
 * ViewHolder in its tag, so its child views are looked up only once per inflated cell. getModel
 * gives callers the typed record at a position, for example to read its type after a tap.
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
import com.talrolia.genjiao.http.platform.ClassfyEntity

import pers.victor.ext.dp2px

class IndexClassifyAdapter(context: Context) : BaseAdapter(), View.OnClickListener {

    /**
     * Insertion order is the display order and the position used by getModel and getItem; type is
     * a separate code that equals position plus one only because init fills it that way.
     */
    val items: ArrayList<ClassfyEntity> = ArrayList()
    private val imgMaxNum = 10
    lateinit var context: Context

    init {
        this.context = context

        var entity: ClassfyEntity

        // One entity variable is reassigned for each entry, and each new object is added to the
        // list before the next assignment.
        entity = ClassfyEntity()
        entity.name = "签到"
        entity.resImage = R.mipmap.icon_152
        entity.type = 1
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "领券"
        entity.resImage = R.mipmap.icon_154
        entity.type = 2
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "代工尾单"
        entity.resImage = R.mipmap.icon_153
        entity.type = 3
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "进口专区"
        entity.resImage = R.mipmap.icon_156
        entity.type = 4
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "智能专区"
        entity.resImage = R.mipmap.icon_155
        entity.type = 5
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "猫咪用品"
        entity.resImage = R.mipmap.icon_158
        entity.type = 6
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "狗狗用品"
        entity.resImage = R.mipmap.icon_159
        entity.type = 7
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "水族用品"
        entity.resImage = R.mipmap.icon_160
        entity.type = 8
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "奇宠用品"
        entity.resImage = R.mipmap.icon_161
        entity.type = 9
        items.add(entity)

        entity = ClassfyEntity()
        entity.name = "跟脚宝贝"
        entity.resImage = R.mipmap.icon_157
        entity.type = 10
        items.add(entity)
    }

    /**
     * Typed form of getItem; a position outside 0 until items.size throws
     * IndexOutOfBoundsException.
     */
    fun getModel(position: Int): ClassfyEntity {
        return items[position]
    }

    inner class ViewHolder {
        var ivImg: ImageView? = null
        var tvTitle: TextView? = null
    }

    override fun onClick(v: View?) {
        v!!.tag
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Positions double as ids, so an id stays tied to the same record only while items is
     * unchanged.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var hold: ViewHolder
        val view: View = if (null == convertView) {
            val inflater = LayoutInflater.from(parent.context)
            // Inflating with a null root drops the layout's own root layout params, so the params
            // are set explicitly here: wrap-content width and a height of 64 dp converted to
            // pixels.
            inflater.inflate(R.layout.item_home_fun, null).apply {
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 64.dp2px())
                layoutParams = params
                hold = ViewHolder().apply {
                    ivImg = findViewById(R.id.ivImg)
                    tvTitle = findViewById(R.id.tvTitle)
                }
                setTag(hold)
            }
        } else {
            // Recycled cells were created by the branch above, so their tag is the ViewHolder
            // stored there and the cast holds.
            hold = convertView.tag as ViewHolder
            convertView
        }
        val entity = items[position]
        hold.tvTitle!!.text = entity.name
        // An empty image string falls back to the bundled resImage, set as the view background;
        // any other string is loaded by Glide into the ImageView.
        if (entity.image == "") {
            hold.ivImg!!.setBackgroundResource(entity.resImage)
        } else {
            Glide.with(hold.ivImg!!.context).load(entity.image).into(hold.ivImg!!)
        }
        return view
    }
}
