/*
 * Shows an editable list of VaccineEntity records in a RecyclerView, one item_pet_ym row per
 * entry. The adapter creates VaccineHolder instances that keep a reference back to it. Each time a
 * row is bound, its holder points its data field at that row's entity, so typing in the brand
 * field writes straight into the entity. Taps on a row become a (data, clickfalg, action) triple,
 * which is passed to the adapter's OnItemClickListener when one is set.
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
import com.talrolia.genjiao.http.pet.VaccineEntity

/**
 * Holders read items.size during every bind to find the last row, so the icon a row gets depends
 * on the list as it stands at bind time.
 */
class VaccineAdapter(var contetx: Context, var items: MutableList<VaccineEntity>) :
    RecyclerView.Adapter<VaccineAdapter.VaccineHolder>() {

    /**
     * Optional; while it is null, taps are ignored.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VaccineHolder {
        return VaccineHolder(
            this,
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_pet_ym,
                parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VaccineHolder, position: Int) {
        holder.bindingDataToView(items.get(position), position)
    }

    /**
     * Click listeners and the text watcher are attached once per inflated view, and the holder is
     * then rebound to other entities as rows are recycled.
     */
    class VaccineHolder(
        adapter: VaccineAdapter,
        view: View
    ) :
        RecyclerView.ViewHolder(view), View.OnClickListener {

        var adapter: VaccineAdapter? = null

        lateinit var tvName: TextView
        lateinit var tvDate: TextView
        lateinit var ivDate: ImageView
        lateinit var etBrand: EditText
        lateinit var ivFun: ImageView
        lateinit var data: VaccineEntity

        init {
            ivFun = view.findViewById(R.id.ivFun)
            ivFun.setOnClickListener(this)
            tvName = view.findViewById(R.id.tvName)
            tvName.setOnClickListener(this)
            tvDate = view.findViewById(R.id.tvDate)
            tvDate.setOnClickListener(this)
            ivDate = view.findViewById(R.id.ivDate)
            ivDate.setOnClickListener(this)
            etBrand = view.findViewById(R.id.etBrand)
            // The watcher writes into whichever entity was bound last, so edits go to the item the
            // row currently shows; an edit before the first bind would read the unset lateinit
            // data and throw.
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

                // This callback runs last, so after each edit data.brand holds the full text of
                // the field.
                override fun afterTextChanged(p0: Editable?) {
                    data.brand = p0.toString()
                }
            })
            this.adapter = adapter
        }

        /**
         * data is assigned before setText because setText fires the watcher, which writes the
         * entity's own brand back into it.
         */
        fun bindingDataToView(data: VaccineEntity, position: Int) {
            this.data = data
            tvName.text = String.format("第%d针疫苗接种时间", position + 1)
            tvDate.text = data?.injection
            etBrand.setText(data?.brand)
            // Only the final row gets icon_54 and tag 1; earlier rows get icon_53 and tag 0. With
            // 3 items, positions 0 and 1 are tagged 0 and position 2 is tagged 1.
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

            // Both values stay 0 for any view the when below does not match.
            var clickfalg = 0
            var action = 0

            when (p0?.id) {
                R.id.ivFun -> {
                    clickfalg = 1
                    // The tag set in bindingDataToView is read back as text and parsed, which
                    // yields 0 or 1.
                    action = p0?.tag.toString().toInt()
                }
                R.id.tvName, R.id.tvDate, R.id.ivDate -> clickfalg = 2
            }

            // The listener receives the entity bound when the tap happens, so it can act on that
            // exact record.
            if (adapter?.onItemClickListener ?: null != null) {
                adapter?.onItemClickListener?.onItemClick(data, clickfalg, action)
            }
        }

    }

    /**
     * clickfalg and action carry the codes that onClick assigns.
     */
    interface OnItemClickListener {

        fun onItemClick(
            data: VaccineEntity,
            clickfalg: Int,
            action: Int
        )

    }
}
