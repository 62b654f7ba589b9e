/*
 * Shows one row per store from items by inflating item_fillin_order, filling in store name, fees
 * and an editable note, and listing that store's products in a nested vertical list. Each holder
 * owns one OrderProductAdapter over its own mutable list, and that list is refilled on every bind.
 * Product clicks from the nested list and store-level clicks both go to the outer
 * onItemClickListener, and the overload is chosen by argument type. goodsFlag is read from the
 * outer adapter at bind time, so a change reaches only rows bound afterwards.
 */
package com.talrolia.genjiao.adapter.order

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.model.OrderProductMdoel
import com.talrolia.genjiao.model.OrderStoreModel

class OrderStoreAdapter(
    var contetx: Context,
    var items : List<OrderStoreModel>
) : RecyclerView.Adapter<OrderStoreAdapter.OrderStoreHolder>(){

    /**
     * 点击事件
     */
    var onItemClickListener : OnItemClickListener? = null

    /**
     * Read by each holder on bind. Values 5, 6 and 8 hide llPs, and the value is also copied into
     * every nested product adapter.
     */
    var goodsFlag = 1

    /**
     * Kotlin picks the overload by argument type, so product clicks reach the OrderProductMdoel
     * version and store clicks the OrderStoreModel version.
     */
    interface OnItemClickListener {
        fun onItemClick(data: OrderProductMdoel)
        fun onItemClick(data : OrderStoreModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderStoreHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.item_fillin_order, parent, false)
        return OrderStoreHolder(this,view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderStoreHolder, position: Int) {
        holder.bindingDataToView(items[position])
    }

    class OrderStoreHolder(adapter: OrderStoreAdapter
            , view : View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        lateinit var data : OrderStoreModel
        lateinit var llPs : LinearLayout
        lateinit var tvStoreName : TextView
        lateinit var rvData : RecyclerView
        lateinit var tvFree : TextView
        lateinit var etNote : EditText

        var adapter : OrderStoreAdapter? = null
        /**
         * The same list instance is handed to goodsAdapter, so it must be changed in place, not
         * replaced, or the nested list keeps showing old products.
         */
        var datas = ArrayList<OrderProductMdoel>()
        lateinit var goodsAdapter : OrderProductAdapter

        init {
            llPs = view.findViewById(R.id.llPs)
            tvStoreName = view.findViewById(R.id.tvStoreName)
            rvData = view.findViewById(R.id.rvData)
            tvFree = view.findViewById(R.id.tvFree)
            etNote = view.findViewById(R.id.etNote)

            this.adapter = adapter
            var lnLayoutMan = LinearLayoutManager(adapter.contetx)
            lnLayoutMan.orientation = LinearLayoutManager.VERTICAL
            rvData.layoutManager = lnLayoutMan
            goodsAdapter = OrderProductAdapter(adapter.contetx,datas)
            // 商品点击转发给本适配器的监听
            goodsAdapter.onItemClickListener = object :
                OrderProductAdapter.OnItemClickListener {
                override fun onItemClick(data: OrderProductMdoel) {
                    if (adapter.onItemClickListener != null) {
                        adapter.onItemClickListener?.onItemClick(data)
                    }
                }
            }
            rvData.adapter = goodsAdapter

            etNote.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Writes every edit into the bound model's node, so notes survive recycling. It
                // also fires when bindingDataToView sets the text.
                override fun afterTextChanged(s: Editable?) {
                    data.node = s.toString()
                }

            })
        }

        fun bindingDataToView(data : OrderStoreModel) {
            // Must come before etNote.text is set, because that set triggers afterTextChanged,
            // which writes into data. If it came later, the watcher would write into the previous
            // model or hit an unset lateinit on the first bind.
            this.data = data
            // Reset to visible first, because a recycled holder may still be GONE from an earlier
            // bind.
            llPs.visibility = View.VISIBLE
            val goodsFlag = adapter!!.goodsFlag
            if (goodsFlag == 5 || goodsFlag == 6 || goodsFlag == 8) {
                llPs.visibility = View.GONE
            }
            tvStoreName.text = data.storeName
            tvFree.text = data.fees
            etNote.text = Editable.Factory.getInstance().newEditable(data.node.toString())
            datas.clear()
            datas.addAll(data.products)
            // Copied before notifyDataSetChanged so the nested rows redraw with the current flag.
            goodsAdapter.goodsFlag = adapter!!.goodsFlag
            goodsAdapter.notifyDataSetChanged()
        }

        /**
         * Forwards a store-level click with the bound model, and does nothing when no listener is
         * set.
         */
        override fun onClick(v: View?) {
            if (adapter?.onItemClickListener != null) {
                adapter?.onItemClickListener?.onItemClick(data)
            }
        }
    }
}
