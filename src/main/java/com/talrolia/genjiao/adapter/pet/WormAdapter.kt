/*
 * Shows an editable list of WormEntity records, one item_pet_cq row per entry, and works the same
 * way as the vaccine list. A holder keeps a reference to its adapter and rebinds its data field to
 * each entity it shows. The brand text watcher writes edits directly into that entity. Taps on the
 * name, the date or the function icon are reported to the adapter's optional OnItemClickListener
 * along with the bound entity.
 */
package com.talrolia.genjiao.adapter.pet

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.pet.WormEntity

/**
 * items is read during binding to decide which row is last, so the icon choice reflects the list
 * at bind time.
 */
class WormAdapter(var contetx: Context, var items: MutableList<WormEntity>) :
    RecyclerView.Adapter<WormAdapter.WormHolder>() {

    /**
     * Left null, taps produce no callback.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WormHolder {
        return WormHolder(
            this,
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_pet_cq,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: WormHolder, position: Int) {
        holder.bindingDataToView(items.get(position), position)
    }

    /**
     * Views are looked up and listeners attached once per inflated row; later binds only swap data
     * and refresh the text and icon.
     */
    class WormHolder(
        adapter: WormAdapter,
        view: View
    ) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        var adapter: WormAdapter? = null

        lateinit var tvName: TextView
        lateinit var tvDate: TextView
        lateinit var ivDate: ImageView
        lateinit var etBrand: EditText
        lateinit var ivFun: ImageView
        lateinit var data: WormEntity

        init {
            tvDate = view.findViewById(R.id.tvDate)
            tvDate.setOnClickListener(this)
            ivDate = view.findViewById(R.id.ivDate)
            ivDate.setOnClickListener(this)
            tvName = view.findViewById(R.id.tvName)
            tvName.setOnClickListener(this)
            ivFun = view.findViewById(R.id.ivFun)
            ivFun.setOnClickListener(this)
            etBrand = view.findViewById(R.id.etBrand)
            // Every callback stores the current text into data, so the bound WormEntity always has
            // the latest brand; data must be bound before any text change.
            etBrand.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                    data.brand = p0.toString()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    data.brand = p0.toString()
                }

                override fun afterTextChanged(p0: Editable?) {
                    data.brand = p0.toString()
                }
            })
            this.adapter = adapter
        }

        /**
         * Setting data first means the setText call below, which fires the watcher, writes the
         * entity's own brand into that same entity.
         */
        fun bindingDataToView(data: WormEntity, position: Int) {
            this.data = data
            ivFun.tag = position
            tvName.text = String.format("第%d次驱虫时间", position + 1)
            tvDate.text = data?.injection
            etBrand.setText(data?.brand)
            // For a list of 4 items, positions 0 to 2 get icon_53 with tag 0 and position 3 gets
            // icon_54 with tag 1.
            if (position + 1 < this.adapter!!.items.size) {
                ivFun.setImageResource(R.mipmap.icon_53)
                ivFun.tag = 0
            } else {
                ivFun.setImageResource(R.mipmap.icon_54)
                ivFun.tag = 1
            }
        }

        // clickfalg: 1 = function icon (action taken from its tag), 2 = name/date row
        override fun onClick(p0: View?) {

            // A tap on an unmatched view would report 0 for both values.
            var clickfalg = 0
            var action = 0

            when (p0?.id) {
                R.id.ivFun -> {
                    clickfalg = 1
                    // The icon's tag comes from the last bind, so action is 1 only on the final
                    // row.
                    action = p0?.tag.toString().toInt()
                }
                R.id.tvName, R.id.tvDate, R.id.ivDate -> clickfalg = 2
            }

            // The listener is checked before the call, so a missing listener skips the callback.
            if (adapter?.onItemClickListener ?: null != null) {
                adapter?.onItemClickListener?.onItemClick(data, clickfalg, action)
            }
        }

    }

    /**
     * The host receives the entity plus clickfalg 1 with the icon's action, or clickfalg 2 for the
     * name or date.
     */
    interface OnItemClickListener {

        fun onItemClick(
            data: WormEntity,
            clickfalg: Int,
            action: Int
        )

    }
}
