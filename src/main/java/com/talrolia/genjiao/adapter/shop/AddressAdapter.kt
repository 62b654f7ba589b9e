/*
 * Lists addresses in a quick adapter, where each row shows the joined address, a contact line, and
 * an edit icon that opens the add/edit screen. The adapter passes its context and each item to the
 * holder. The holder stores the entity as the icon's tag, and the click reads that tag back to
 * start the edit screen for result with request code 1000, so the context must be an Activity.
 */
package com.talrolia.genjiao.adapter.shop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.shop.ActivityAddEditAddress
import com.talrolia.genjiao.http.member.AddressEntity

class AddressAdapter(context: Context, datas: MutableList<AddressEntity>) : BaseQuickAdapter<AddressEntity, AddressAdapter.AddressHolder>(R.layout.item_address, datas) {
    var context: Context?
    var datas = ArrayList<AddressEntity>()

    class AddressHolder(view: View) : BaseViewHolder(view), View.OnClickListener {
        var context: Context? = null
        lateinit var tvAdress: TextView
        lateinit var tvName: TextView
        lateinit var ivEdit: ImageView
        lateinit var data: AddressEntity

        fun bindingDataToView(context: Context?, data: AddressEntity?) {
            this.context = context
            // A null item throws here.
            this.data = data!!
            ivEdit.tag = data
            // The parts are joined with no separator.
            var adress: String = String.format("%s%s%s%s", data.provice, data.city, data.area, data.address)
            tvAdress.text = adress
            // A sex value of 1 picks the first title, and any other value picks the second.
            var name: String = String.format("%s %s %s", data.name, if (data.sex == 1) "男士" else "女士", data.phone)
            tvName.text = name
        }

        override fun onClick(v: View?) {
            val intent: Intent = Intent(context, ActivityAddEditAddress::class.java)
            intent.putExtra("data", v!!.tag as AddressEntity)
            (context as Activity).startActivityForResult(intent, 1000)
        }

        init {
            tvAdress = view.findViewById(R.id.tvAdress)
            tvName = view.findViewById(R.id.tvName)
            ivEdit = view.findViewById(R.id.ivEdit)
            ivEdit.setOnClickListener(this)
        }
    }

    override fun convert(helper: AddressHolder?, item: AddressEntity?) {
        helper?.bindingDataToView(context, item)
    }

    init {
        this.context = context
        // This copies into its own list, separate from the one given to the base adapter.
        this.datas.addAll(datas)
    }
}
