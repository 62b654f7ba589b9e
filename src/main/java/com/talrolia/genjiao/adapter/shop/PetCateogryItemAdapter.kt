/*
 * Lists categories in a RecyclerView. Each row shows the category name and a nested vertical
 * RecyclerView of that category's hot products. Each holder builds its inner adapter once over its
 * own datas list. Binding refills that list and notifies the inner adapter. Taps on a row's llMctj
 * view pass the bound CategoryItem to the outer adapter's onItemClickListener.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.CategoryItem
import com.talrolia.genjiao.http.business.HotProductEntity
import com.talrolia.genjiao.utils.CustomLinearLayoutManager

class PetCateogryItemAdapter(contetx: Context, items: List<CategoryItem>) :
    RecyclerView.Adapter<PetCateogryItemAdapter.PetCateogryItemHolder>() {
    lateinit var contetx: Context
    lateinit var items: List<CategoryItem>

    var onItemClickListener: OnItemClickListener? = null

    init {
        this.contetx = contetx
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetCateogryItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pet_home, parent, false)
        return PetCateogryItemHolder(this, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PetCateogryItemHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

    class PetCateogryItemHolder(adapter: PetCateogryItemAdapter, view: View) :
        RecyclerView.ViewHolder(view),
        View.OnClickListener {
        lateinit var tvTitle: TextView
        lateinit var llMctj: LinearLayout
        /**
         * This list belongs to the holder and is handed to itemAdapter when the holder is built.
         * When a row is recycled, bindingDataToView refills it in place and does not create a new
         * inner adapter.
         */
        var datas: ArrayList<HotProductEntity> = ArrayList()
        lateinit var rvData: RecyclerView
        lateinit var data: CategoryItem
        lateinit var itemAdapter: PetHotProductAdapter
        /**
         * The listener is looked up on the adapter at click time, so a listener set after rows are
         * bound still gets clicks.
         */
        var adapter: PetCateogryItemAdapter? = null

        init {
            tvTitle = view.findViewById(R.id.tvTitle)
            llMctj = view.findViewById(R.id.llMctj)
            llMctj.setOnClickListener(this)
            rvData = view.findViewById(R.id.rvData)
            this.adapter = adapter
            //创建线性布局管理器
            val manager = CustomLinearLayoutManager(adapter.contetx)
            manager.orientation = RecyclerView.VERTICAL
            rvData.layoutManager = manager
            itemAdapter = PetHotProductAdapter(adapter.contetx, datas)
            rvData.adapter = itemAdapter
        }


        /**
         * 绑定数据到控件上
         */
        fun bindingDataToView(data: CategoryItem) {
            this.data = data
            //分类跳转
            llMctj.tag = data
            //标题
            tvTitle.text = data.typename
            //数据
            datas.clear()
            // hotproduct must be non-null here. A null list throws NullPointerException during
            // binding.
            datas.addAll(data.hotproduct!!)
            itemAdapter.notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
            if (adapter != null && adapter?.onItemClickListener != null) {
                // The tag set in bindingDataToView tells which category was tapped.
                adapter?.onItemClickListener?.onItemClick(v!!.tag as CategoryItem)
            }
        }

    }

    // 定义一个回调接口
    interface OnItemClickListener {
        fun onItemClick(data: CategoryItem)
    }
}
