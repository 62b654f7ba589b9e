/*
 * Shows local service products in a list, one row per LocalProductList item. The base adapter
 * calls convert for each item, which hands it to the row holder. The holder looks up its views
 * once when it is built, then fills in title, image, score, distance, price, label and store
 * details on every bind.
 */
package com.talrolia.genjiao.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.LocalProductList

class LocalProductListAdapter constructor(context: Context, datas: MutableList<LocalProductList>) : BaseQuickAdapter<LocalProductList, LocalProductListAdapter.LocalProductListHolder>(R.layout.item_local_service_item, datas) {
    /**
     * Copy made at construction. Rows are drawn from the list given to the superclass, so later
     * changes to that list do not reach this field.
     */
    var datas = ArrayList<LocalProductList>()
    var context: Context? = null

    class LocalProductListHolder constructor(view: View) : BaseViewHolder(view) {
        lateinit var data: LocalProductList
        lateinit var tvTitle: TextView
        lateinit var ivGodosImag: ImageView
        lateinit var rbFen: RatingBar
        lateinit var tvfen: TextView
        lateinit var tvLocation: TextView
        lateinit var tvPrice1: TextView
        lateinit var tvPrice2: TextView
        lateinit var tvCjzg: TextView
        lateinit var tvMj: TextView
        lateinit var llStore: LinearLayout
        lateinit var tvShopName:TextView//门店名称
        lateinit var ivShopIcon: ImageView //门店图标
        init {
            tvTitle = view.findViewById(R.id.tvTitle)
            ivGodosImag = view.findViewById(R.id.ivGodosImag)
            rbFen = view.findViewById(R.id.rbFen)
            tvfen = view.findViewById(R.id.tvfen)
            tvLocation = view.findViewById(R.id.tvLocation)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvCjzg = view.findViewById(R.id.tvCjzg)
            tvMj = view.findViewById(R.id.tvMj)
            llStore = view.findViewById(R.id.llStore)
            tvShopName = view.findViewById(R.id.tvShopName)
            ivShopIcon = view.findViewById(R.id.ivShopIcon)

        }

        fun bindingDataToView(data: LocalProductList?) {
            // A null item throws here because of the !! assertion.
            this.data = data!!
            tvTitle.text = data.name
            StrImageRounded(ivGodosImag.context).load(data.image).into(ivGodosImag)
            tvfen.text = data.score.toString()
            rbFen.rating = data.score.toFloat()
            // For a distance of 1.5 this shows "1.5km".
            tvLocation.text = data.distance.toString() + "km"
            tvPrice1.text = data.price.toString()
            // Cleared on every bind so a reused row keeps no text from an earlier item.
            tvPrice2.text = ""

            // An empty label hides both tags with INVISIBLE, which keeps their space. Otherwise
            // only tvCjzg shows, and tvMj stays hidden in both branches.
            if (data.label==""){
                tvCjzg.visibility=View.INVISIBLE
                tvMj.visibility=View.INVISIBLE
            }else{
                tvCjzg.visibility=View.VISIBLE
                tvMj.visibility=View.INVISIBLE
            }
            tvCjzg.text=data.label
            tvMj.text=data.label

            tvShopName.text=data.storename
            // Only 0 and 1 are handled. Any other storeflag leaves llStore with the visibility the
            // reused row already had.
            when(data.storeflag){
                0->{
                    llStore.visibility=View.GONE
                }
                1->{
                    llStore.visibility=View.VISIBLE
                }
            }
        }
    }

    init {
        this.context = context
        this.datas.addAll(datas)
    }

    /**
     * A null holder skips binding, while a null item reaches the !! in bindingDataToView.
     */
    override fun convert(helper: LocalProductListHolder?, item: LocalProductList?) {
        helper?.bindingDataToView(item)

    }
}
