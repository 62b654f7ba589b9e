/*
 * Lists group-buy products with BaseQuickAdapter, inflating item_assemble_goods for each item. For
 * every bound item, convert passes it to the holder, which loads its image with Glide and fills in
 * the title, price, group size and count already bought. The adapter also keeps its own copy of
 * the items in datas.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.GroupByProduct

//拼团商品适配器
class GroupByProductAdapter(context: Context,datas:List<GroupByProduct>) : BaseQuickAdapter<GroupByProduct, GroupByProductAdapter.GroupByProductHolder>(R.layout.item_assemble_goods,datas) {

    /**
     * This is a new list filled once from the constructor items, so editing it does not change the
     * list passed to the base class.
     */
    var datas = ArrayList<GroupByProduct>()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    /**
     * The base adapter calls this for each bound item; both helper and item are nullable in its
     * signature.
     */
    override fun convert(helper: GroupByProductHolder?, item: GroupByProduct?) {
        helper?.bindingDataToView(item)
    }

    //拼团商品-holder
    class GroupByProductHolder : BaseViewHolder {
        lateinit var data: GroupByProduct

        lateinit var ivImg1: ImageView
        lateinit var tvTitle1: TextView
        lateinit var tvPrice1: TextView
        lateinit var tvPrn1: TextView
        lateinit var tvypn1: TextView
        lateinit var llGoods1: LinearLayout

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        constructor(view: View) : super(view) {
            ivImg1 = view.findViewById(R.id.ivImg1);
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvPrn1 = view.findViewById(R.id.tvPrn1)
            tvypn1 = view.findViewById(R.id.tvypn1)
            llGoods1 = view.findViewById(R.id.llGoods1)
        }

        public fun bindingDataToView(data: GroupByProduct?) {
            // A null item throws here, before any view is changed.
            this.data = data!!
                Glide.with(this.ivImg1.context)
                    .load(data.image)
                    .into(this.ivImg1)
            tvTitle1.text = data.name
            tvPrice1.text = data.price
            // For example, person 3 shows as "3人拼".
            tvPrn1.text = String.format("%s人拼",data.person)
            // For example, amount 12 shows as "已拼12件".
            tvypn1.text = String.format("已拼%s件", data.amount.toString())
        }
    }

}
