/*
 * Binds a list of StoreListEntity records into item_local_shop rows of a BaseQuickAdapter list.
 * For each row the base adapter calls convert with a holder and a record, and convert forwards the
 * record to StoreListHolder.bindingDataToView. The holder looks up its child views once in init
 * and then, on every bind, writes the image, name, rating, review count, good-rate, address and
 * distance. The constructor list is handed to the base class and is also copied into datas.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.StoreListEntity

class StoreListAdapter(
        context: Context,
        datas: List<StoreListEntity>
) : BaseQuickAdapter<StoreListEntity, StoreListAdapter.StoreListHolder>(R.layout.item_local_shop, datas) {

    var context: Context? = context
    /**
     * Filled in init with the constructor's items, so later changes to the caller's list do not
     * show up here; the base adapter keeps its own reference to the original list.
     */
    var datas: ArrayList<StoreListEntity> = ArrayList()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(holder: StoreListHolder?, data: StoreListEntity?) {
        // A null holder is skipped and nothing is bound.
        holder?.bindingDataToView(data)
    }


    class StoreListHolder(view: View) : BaseViewHolder(view) {

        lateinit var data: StoreListEntity

        lateinit var ivImg: ImageView
        lateinit var tvName: TextView
        lateinit var rbFen: RatingBar
        lateinit var tvFen: TextView
        lateinit var tvPl: TextView
        lateinit var tvHp: TextView
        lateinit var tvAddress: TextView
        lateinit var tvJl: TextView

        /**
         * The lookups run once per holder, so each later bind only sets values on the cached
         * views.
         */
        init {
            ivImg = view.findViewById(R.id.ivImg)
            tvName = view.findViewById(R.id.tvName)
            rbFen = view.findViewById(R.id.rbFen)
            tvFen = view.findViewById(R.id.tvFen)
            tvPl = view.findViewById(R.id.tvPl)
            tvHp = view.findViewById(R.id.tvHp)
            tvAddress = view.findViewById(R.id.tvAddress)
            tvJl = view.findViewById(R.id.tvJl)
        }

        fun bindingDataToView(data: StoreListEntity?) {
            // The non-null assertion throws on a null record before any view is touched; otherwise
            // the record is kept in the lateinit field.
            this.data = data!!
            StrImageRounded(ivImg.context)
                    .load(data.image)
                    .into(ivImg)
            tvName.text = data.name
            rbFen.rating = data.lever.toFloat()
            tvFen.text = data.lever.toString() + ""
            tvPl.text = data.commentnum.toString() + "条评价"
            tvHp.text = data.goodrate.toString() + "%好评"
            // The parts are joined with no separator, so province, city, area and street address
            // run together as one string.
            tvAddress.text = data.province + data.city + data.area + data.address
            tvJl.text = "距您 ${data.distance}Km"

        }
    }
}
