/*
 * Shows a list of MyServiceList records as service cards and opens a shop's home screen when a
 * card's llSi area is tapped. For each row, convert first gives the holder a reference to this
 * adapter and then fills its views from the item. The holder keeps the bound item and the adapter
 * so that a later click can read the item's storeid and start ActivityLocalShopHome from the
 * adapter's context. Binding must happen before any click, because data and adapter are lateinit
 * and are only set in convert.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.http.platform.MyServiceList

class MyServiceListAdapter(context : Context,datas: MutableList<MyServiceList>) : BaseQuickAdapter<MyServiceList, MyServiceListAdapter.MyServiceListHolder>(R.layout.item_service_card,datas) {
    /**
     * A separate ArrayList filled once in init, so adding or removing items in the list passed to
     * the base adapter does not change this one.
     */
    var datas : ArrayList<MyServiceList> = ArrayList()
    var context : Context? = context
    init {
        this.datas.addAll(datas)
    }
    override fun convert(helper: MyServiceListHolder?, item: MyServiceList?) {
        // Set on every bind, before any click, because onClick reaches the context only through
        // this reference.
        helper?.adapter = this
        helper?.bindingDataToView(item)
    }

    class MyServiceListHolder(view : View) : BaseViewHolder(view),View.OnClickListener{
        lateinit var tvShopName : TextView
        lateinit var tvNum : TextView
        lateinit var tvYxq : TextView
        lateinit var tvName : TextView
        lateinit var tvFw1 : TextView
        lateinit var tvFw2 : TextView
        lateinit var llSi : LinearLayout
        lateinit var data : MyServiceList
        lateinit var adapter : MyServiceListAdapter
        init {
            tvShopName = view.findViewById(R.id.tvShopName)
            tvNum = view.findViewById(R.id.tvNum)
            tvYxq = view.findViewById(R.id.tvYxq)
            tvName = view.findViewById(R.id.tvName)
            tvFw1 = view.findViewById(R.id.tvFw1)
            tvFw2 = view.findViewById(R.id.tvFw2)
            llSi = view.findViewById(R.id.llSi)
            // Registered once per holder; the click reads whatever item was bound most recently.
            llSi.setOnClickListener(this)
        }

        fun bindingDataToView(data: MyServiceList?) {
            // A null item throws here, before any view is touched.
            this.data = data!!
            tvShopName.text = data.storename
            tvNum.text = data.amount.toString()
            // Both "" and "0" fall to the fixed long-term text; for example, endtime "2" shows the
            // prefix followed by 2.
            if(data.endtime != "" && data.endtime != "0"){
                tvYxq.text = "有效期至 "+data.endtime
            }else{
                tvYxq.text = "长期有效"
            }
            tvName.text = data.servicename
            tvFw1.text = data.title
            tvFw2.text = data.title
        }

        override fun onClick(v: View?) {
            var intent: Intent = Intent(adapter.context, ActivityLocalShopHome::class.java)
            intent.putExtra("storeId", data.storeid)
            // Throws if context has been set to null after construction.
            adapter.context!!.startActivity(intent)
        }
    }
}
