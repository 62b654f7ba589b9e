/*
 * Binds a list of LocalProductList items to rows of the item_local_shop_service_item layout
 * through BaseQuickAdapter. For each row, convert passes the holder and item to
 * LocalProductHolder.bindingDataToView, which keeps the item and fills the name, price, image,
 * distance, score, rating bar and label views. Each holder finds its views once, when it is
 * created, and reuses them on every bind.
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
import com.talrolia.genjiao.http.localService.LocalProductList

class LocalProductAdapter(context: Context, datas: List<LocalProductList>) : BaseQuickAdapter<LocalProductList, LocalProductAdapter.LocalProductHolder>(R.layout.item_local_shop_service_item, datas){
    /**
     * A separate list, copied once in init from the constructor argument, so it is not the list
     * object that is passed to BaseQuickAdapter.
     */
    var datas :  ArrayList<LocalProductList> = arrayListOf()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper:LocalProductHolder?, item: LocalProductList?) {
        helper?.bindingDataToView(item)
    }

    class LocalProductHolder(view : View) : BaseViewHolder(view){
        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var tvPrice1: TextView = view.findViewById(R.id.tvPrice1)
        var tvPrice2: TextView = view.findViewById(R.id.tvPrice2)
        var ivGodosImag: ImageView = view.findViewById(R.id.ivGodosImag)
        var tvLocation: TextView = view.findViewById(R.id.tvLocation)
        var tvfen: TextView = view.findViewById(R.id.tvfen)
        var rbFen: RatingBar = view.findViewById(R.id.rbFen)
        var tvCjzg: TextView = view.findViewById(R.id.tvCjzg)
        var tvMj: TextView = view.findViewById(R.id.tvMj)
        lateinit var data : LocalProductList



        fun bindingDataToView(data: LocalProductList?) {
            // The item must not be null: the !! throws a NullPointerException before any view is
            // set.
            this.data=data!!;

            tvTitle.text=data.name

            tvPrice1.text= data.price.toString()
            // tvPrice2 is cleared on every bind, so nothing is shown in it for any item.
            tvPrice2.text=""
            StrImageRounded(ivGodosImag.context).load(data.image).into(ivGodosImag)

            // The distance is followed by "k", so a distance of 2.5 shows as "2.5k".
            tvLocation.text = data.distance.toString() + "k"
            tvfen.text=data.score.toString() + "分"
            // The same score feeds both the text and the bar, so a score of 4.5 shows as "4.5分"
            // and as a rating of 4.5.
            rbFen.rating=data.score.toFloat();

            tvCjzg.text=data.label

        }

    }

}
