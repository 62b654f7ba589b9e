/*
 * Supplies a list widget with a fixed menu of eight categories, each a ClassfyEntity holding a
 * name, a drawable resource and a type code from 1 to 8, built once in the constructor and not
 * changed afterwards. getCount, getItem and getView all index that same list. getView inflates
 * item_home_fun rows, keeps their image and title views in a ViewHolder stored as the view tag,
 * and reuses that holder when a row is recycled.
 */
package com.talrolia.genjiao.adapter.local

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

class LocalCategoryAdapter(var context: Context) : BaseAdapter(), View.OnClickListener {

    val items = ArrayList<ClassfyEntity>()

    private val imgMaxNum = 10

    /**
     * Each entry sets only name, resImage and type, and the order of the adds fixes display order,
     * so position 0 is type 1 and position 7 is type 8; image keeps whatever default ClassfyEntity
     * gives it, which decides the branch taken in getView.
     */
    init {
        var item1 = ClassfyEntity()
        item1.name = "跟脚宝贝"
        item1.resImage = R.drawable.local_1
        item1.type = 1
        items.add(item1)

        var item2 = ClassfyEntity()
        item2.name = "洗护服务"
        item2.resImage = R.drawable.local_2
        item2.type = 2
        items.add(item2)

        var item3 = ClassfyEntity()
        item3.name = "医疗服务"
        item3.resImage = R.drawable.local_3
        item3.type = 3
        items.add(item3)
        var item4 = ClassfyEntity()
        item4.name = "保健服务"
        item4.resImage = R.drawable.local_4
        item4.type = 4
        items.add(item4)
        var item5 = ClassfyEntity()
        item5.name = "寄养服务"
        item5.resImage = R.drawable.local_5
        item5.type = 5
        items.add(item5)
        var item6 = ClassfyEntity()
        item6.name = "宠物摄影"
        item6.resImage = R.drawable.local_6
        item6.type = 6
        items.add(item6)
        var item7 = ClassfyEntity()
        item7.name = "宠物乐园"
        item7.resImage = R.drawable.local_7
        item7.type = 7
        items.add(item7)
        var item8 = ClassfyEntity()
        item8.name = "优惠活动"
        item8.resImage = R.drawable.local_8
        item8.type = 8
        items.add(item8)

    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Same lookup as getItem but typed, so callers avoid casting from Any; an out-of-range
     * position throws.
     */
    fun getModel(position: Int): ClassfyEntity {
        return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view: View
        var holder: ViewHolder
        if (null == convertView) {
            // Inflating with a null parent drops the layout's own root params, hence the explicit
            // params on the next line: wrap-content width and a height of 64 dp converted to
            // pixels.
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_fun, null)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp2px(64))
            holder = ViewHolder()
            holder.ivImg = view.findViewById(R.id.ivImg)
            holder.tvTitle = view.findViewById(R.id.tvTitle)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }
        var item = items[position]

        holder.tvTitle!!.text = item.name
        // An image equal to the empty string falls back to the bundled drawable set as background;
        // any other value is handed to Glide as the load source.
        if (item.image == "") {
            holder.ivImg!!.setBackgroundResource(item.resImage)
        } else {
            Glide.with(holder.ivImg!!.context)
                    .load(item.image)
                    .into(holder.ivImg!!)
        }

        return view
    }

    inner class ViewHolder {
        var ivImg: ImageView? = null
        var tvTitle: TextView? = null
    }

    override fun onClick(v: View?) {
        v!!.tag
    }
}
