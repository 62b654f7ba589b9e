/*
 * Shows a list of collected products, binding each one's image, name, price, counts, rate and
 * store name into a row through its holder. The adapter's isManager flag goes into every bind and
 * turns a selection icon on or off. In manager mode the icon follows each item's isSelected.
 */
package com.talrolia.genjiao.adapter.personal

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.CollectProduct

class CollectProductAdapter(var context: Context, datas: List<CollectProduct>): BaseQuickAdapter<CollectProduct, CollectProductAdapter.CollectProductHolder>(R.layout.item_collection_goods,datas) {

    /**
     * This is read only when a row is bound, so changing it shows up once rows are bound again.
     */
    var isManager=false

    /**
    *   MutableList 集合可更改
    *   List集合不可更改
    * */
    var datas = ArrayList<CollectProduct>()

    init {
        // This copies the elements into a new list, while the base adapter keeps the constructor
        // list, so adding to this copy does not change the rows shown.
        this.datas.addAll(datas)
    }

    override fun convert(helper: CollectProductHolder?, item: CollectProduct?) {
        // A null holder is skipped by the safe call.
        helper?.bindingDataToView(item,isManager)
    }

    /**
     *  控件绑定放到 ViewHolder中
     * */
    class CollectProductHolder : BaseViewHolder {

        lateinit var tvTitle : TextView
        lateinit var tvPrice1 : TextView
        lateinit var tvPrice2 : TextView
        lateinit var tvCollectionPop : TextView
        lateinit var tvHp : TextView
        lateinit var tvHpl : TextView
        lateinit var tvShopName : TextView
        lateinit var ivGodosImag : ImageView
        lateinit var data : CollectProduct
        lateinit var ivSelected : ImageView


        /**
         * Each view is looked up once per holder, so later binds reuse the references.
         */
        constructor(view: View) : super(view){

            ivGodosImag =view.findViewById(R.id.ivGodosImag)
            ivSelected=view.findViewById(R.id.ivSelected)
            tvTitle=view.findViewById(R.id.tvTitle)
            tvPrice1=view.findViewById(R.id.tvPrice1)
            tvPrice2=view.findViewById(R.id.tvPrice2)
            tvCollectionPop=view.findViewById(R.id.tvCollectionPop)
            tvHp=view.findViewById(R.id.tvHp)
            tvHpl=view.findViewById(R.id.tvHpl)
            tvShopName=view.findViewById(R.id.tvShopName)


            ivGodosImag=view.findViewById(R.id.ivGodosImag)

        }


        @SuppressLint("SetTextI18n")
        fun bindingDataToView(data: CollectProduct?,isManager:Boolean) {
            // A null item throws here.
            this.data=data!!
            StrImageRounded(ivGodosImag.context).load(data.image).into(ivGodosImag)



            if (isManager){
                ivSelected.visibility= View.VISIBLE
                // The unselected icon is set first because holders are reused, so a recycled row
                // would otherwise keep a selected icon.
                ivSelected.setImageResource(R.mipmap.icon_40)
                if (data.isSelected){
                    ivSelected.setImageResource(R.mipmap.icon_39)
                }
            }else{
                // GONE also drops the icon's space from the row.
                ivSelected.visibility= View.GONE
            }

            tvTitle.text=data.name
            tvPrice1.text=data.price.toString()
            tvPrice2.text=data.price.toString()

            tvCollectionPop.text="${data.collectnnum}人收藏"
            tvHp.text="${data.commentnum}评价"
            // The rate is shown unscaled, so 98 gives "98%好评".
            tvHpl.text="${data.rate}%好评"
            tvShopName.text=data.storename

        }
    }



}
