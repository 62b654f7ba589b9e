/*
 * Shows a row of ScienceTypeEntity names in a RecyclerView and draws a line under the entries
 * marked selected. Each holder keeps its adapter and listens for clicks on llNav. On bind, the
 * holder stores the position in llNav's tag. A click reads that tag back and hands the position to
 * the adapter's onItemClickListener. The line is drawn only from each entity's isSelected flag, so
 * the caller must change those flags and refresh the adapter to move it.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.ScienceTypeEntity

/**
 * Function：科普商品分类列表适配器
 */
class ScienceTypeAdapter(contetx: Context, items: List<ScienceTypeEntity>) : RecyclerView
.Adapter<ScienceTypeAdapter.ScienceTypeHolder>() {

    // When this is null, clicks are ignored.
    var onItemClickListener: OnItemClickListener? = null
    lateinit var contetx: Context
    lateinit var items: List<ScienceTypeEntity>

    init {
        this.contetx = contetx
        this.items = items
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScienceTypeHolder {
        return ScienceTypeHolder(this, LayoutInflater.from(parent.context).inflate(R.layout
                .item_polular_science_nav, parent, false))
    }

    override fun onBindViewHolder(holder: ScienceTypeHolder, position: Int) {
        items.let {
            holder.bindingDataToView(it[position], position)
        }
    }

    class ScienceTypeHolder(adapter: ScienceTypeAdapter, view: View) : RecyclerView.ViewHolder
    (view), View
    .OnClickListener {
        lateinit var data: ScienceTypeEntity
        lateinit var vLIne: View ///线条
        lateinit var tvName: TextView ///名称
        lateinit var llNav: LinearLayout ///导航栏
        var adapter: ScienceTypeAdapter? = null

        init {
            vLIne = view.findViewById(R.id.vLIne)
            tvName = view.findViewById(R.id.tvName)
            llNav = view.findViewById(R.id.llNav)
            llNav.setOnClickListener(this)

            this.adapter = adapter
        }

        fun bindingDataToView(data: ScienceTypeEntity, position: Int) {
            this.data = data

            // The tag is set again on every bind, so a reused holder reports the position it was
            // last bound to.
            llNav.tag = position
            tvName.text = data.name
            // INVISIBLE keeps the line's space in the layout whether the line is shown or not.
            vLIne.visibility = if (data.isSelected) View.VISIBLE else View.INVISIBLE
        }

        override fun onClick(v: View?) {
            if (null != adapter && null != adapter?.onItemClickListener) {
                // The tag holds a boxed Int; it is turned into a String and parsed back to an Int.
                adapter?.onItemClickListener?.onItemClick((v?.tag).toString().toInt())
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
