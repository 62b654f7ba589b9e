/*
 * Shows a list of consumption records as cards in a RecyclerView. Each holder looks up its views
 * once when it is created. Binding fills those views from one record and shows one of two sections
 * based on the record type. A tap on a card passes the bound record to an optional listener set on
 * the adapter.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.ConsumeList

/**
 * The adapter reads items only when RecyclerView asks for the count or a binding, so reassigning
 * the list does not redraw rows by itself.
 */
class ConsumeListAdapter(
    var contetx: Context,
    var items: List<ConsumeList>
) : RecyclerView.Adapter<ConsumeListAdapter.ConsumeListHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConsumeListHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself, and parent is still
        // passed so the layout params in the XML apply.
        val view = inflater.inflate(R.layout.item_service_card_record, parent, false)
        return ConsumeListHolder(this, view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ConsumeListHolder, position: Int) {
        val data = items[position]
        holder.bindingDataToView(data)
    }

    /**
     * Holds the adapter so clicks can reach a listener that is assigned after this holder is
     * created.
     */
    class ConsumeListHolder(adapter: ConsumeListAdapter, view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var data: ConsumeList
        lateinit var llSi: LinearLayout
        lateinit var clSi3: ConstraintLayout
        lateinit var tvShopName: TextView
        lateinit var tvSys: TextView
        lateinit var tvShopName2: TextView
        lateinit var tvName2: TextView
        lateinit var tvName: TextView
        lateinit var btnFun2: Button
        var adapter: ConsumeListAdapter? = null

        init {
            this.adapter = adapter
            llSi = view.findViewById(R.id.llSi)
            clSi3 = view.findViewById(R.id.clSi3)
            tvShopName = view.findViewById(R.id.tvShopName)
            tvSys = view.findViewById(R.id.tvSys)
            tvShopName2 = view.findViewById(R.id.tvShopName2)
            tvName2 = view.findViewById(R.id.tvName2)
            tvName = view.findViewById(R.id.tvName)
            btnFun2 = view.findViewById(R.id.btnFun2)
            // The whole card is the click target; btnFun2 gets no listener here.
            view.setOnClickListener(this)
        }

        fun bindingDataToView(data: ConsumeList) {
            this.data = data
            tvShopName.text = data.storename
            // Switch between the two layouts depending on the record type
            when (data.type) {
                1 -> {
                    llSi.visibility = View.VISIBLE
                    clSi3.visibility = View.GONE
                }
                2 -> {
                    llSi.visibility = View.GONE
                    clSi3.visibility = View.VISIBLE
                }
            }
            tvSys.text = data.amount.toString()
            tvShopName2.text = data.consumedate
            tvName2.text = data.consumedate
            tvName.text = data.servicename
            tvName.text = data.zmount.toString()
            tvName2.text = data.consumetime
        }

        /**
         * Reads the listener at tap time, so a listener set or replaced later takes effect at
         * once, and data is the record from the latest bind.
         */
        override fun onClick(v: View?) {
            if (adapter != null) {
                if (adapter!!.onItemClickListener != null) {
                    if (adapter != null && adapter!!.onItemClickListener != null) adapter!!.onItemClickListener!!.onItemClick(
                        data
                    )
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(data: ConsumeList)
    }
    /**
     * While this is null, taps on cards do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

}
