/*
 * Shows local products as rows in a quick-adapter list. The base class inflates
 * item_local_shop_service for each row and calls convert with that row's item. convert passes the
 * item to the holder, which fills in the title, a rounded image and the price. The constructor's
 * list goes to the base class, and init also copies its elements into the datas field.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.LocalProductListEntity

class LocalProductListAdapter(
    context: Context,
    datas: List<LocalProductListEntity>
) : BaseQuickAdapter<LocalProductListEntity, LocalProductListAdapter.LocalProductListHolder>(
    R.layout.item_local_shop_service, datas
) {

    /**
     * init fills this list with addAll, so it is a different list object from the one given to the
     * base class.
     */
    var datas = ArrayList<LocalProductListEntity>()
    var context: Context?
    override fun convert(helper: LocalProductListHolder?, item: LocalProductListEntity?) {
        helper?.bindingDataToView(item)
    }

    class LocalProductListHolder(view: View) : BaseViewHolder(view) {
        lateinit var data: LocalProductListEntity
        lateinit var tvTitle1: TextView
        lateinit var ivImg1: ImageView
        lateinit var tvPrice1: TextView

        init {
            // The views are looked up once for each holder and reused every time the row is
            // rebound.
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            ivImg1 = view.findViewById(R.id.ivImg1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
        }

        fun bindingDataToView(data: LocalProductListEntity?) {
            // The !! throws a NullPointerException if a null item reaches the holder.
            this.data = data!!
            tvTitle1.text = data.name
            StrImageRounded(ivImg1.context).load(data.proimg).into(ivImg1)
            tvPrice1.text = data.price
        }


    }

    init {
        this.datas.addAll(datas)
        this.context = context
    }
}
