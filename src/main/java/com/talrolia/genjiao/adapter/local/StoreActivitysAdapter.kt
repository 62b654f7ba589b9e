/*
 * Lists StoreActivitys entries through BaseQuickAdapter using item_local_activity, and each row
 * holds its own vertical RecyclerView of CouponInfo entries. The holder creates the nested list
 * and its CouponInfoAdapter once, over a list it owns. convert hands each item to
 * bindingDataToView, which refills that same list from the item's coupons and notifies the nested
 * adapter. The adapter also copies the constructor list into its own datas property, kept apart
 * from the list given to the base class.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.CouponInfo
import com.talrolia.genjiao.http.localService.StoreActivitys

class StoreActivitysAdapter(
    context: Context,
    datas: List<StoreActivitys>
) :
    BaseQuickAdapter<StoreActivitys, StoreActivitysAdapter.StoreActivitysHolder>(
        R.layout.item_local_activity,
        datas
    ) {
    /**
     * Filled once in init; the rows shown come from the list passed to BaseQuickAdapter, not from
     * this copy.
     */
    var datas = arrayListOf<StoreActivitys>()
    var context: Context? = context

    class StoreActivitysHolder(view: View) : BaseViewHolder(view) {
        lateinit var tvShopName: TextView
        lateinit var ivImg: ImageView
        lateinit var tvLocation: TextView
        lateinit var tvGd: TextView
        lateinit var rvData: RecyclerView
        lateinit var data: StoreActivitys
        /**
         * Shared with CouponInfoAdapter and only cleared and refilled in place, never replaced, so
         * the nested adapter always sees its current contents.
         */
        var datas  =arrayListOf<CouponInfo>()
        lateinit var adapter: CouponInfoAdapter
        init {
            tvShopName = view.findViewById(R.id.tvShopName)
            ivImg = view.findViewById(R.id.ivImg)
            tvLocation = view.findViewById(R.id.tvLocation)
            tvGd = view.findViewById(R.id.tvGd)
            rvData = view.findViewById(R.id.rvData)
            rvData.layoutManager = LinearLayoutManager(view.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            adapter = CouponInfoAdapter(view.context,datas)
            rvData.adapter = adapter
        }


        fun bindingDataToView(data: StoreActivitys?) {
            // A null item, or a null coupons list below, throws NullPointerException.
            this.data = data!!
            tvShopName.text=data.name
            StrImageRounded(ivImg.context)
                .load(data.image)
                .into(ivImg)
            tvLocation.text=data.distance
            // Clearing first stops coupons from a previously bound store from staying in a
            // recycled row.
            datas.clear()
            this.datas.addAll(data.coupons!!)
            adapter.notifyDataSetChanged()
        }
    }

    init {
        this.datas.addAll(datas)

    }

    /**
     * BaseQuickAdapter calls this for each row; a null holder is skipped.
     */
    override fun convert(helper: StoreActivitysHolder?, item: StoreActivitys?) {
        helper?.bindingDataToView(item)
    }
}
