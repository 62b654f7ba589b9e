/*
 * Binds ProductListEntity items into rows of the item_goods_list layout for a BaseQuickAdapter.
 * The library creates a ProductListHolder for each row, which looks up its child views once. For
 * each item it then calls convert, which passes the item and the adapter's current salenum flag to
 * bindingDataToView.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.ProductListEntity

class ProductListAdapter(context: Context, datas: List<ProductListEntity>)
    : BaseQuickAdapter<ProductListEntity, ProductListAdapter.ProductListHolder>(R.layout.item_goods_list, datas) {
    var datas: ArrayList<ProductListEntity> = arrayListOf()
    var context: Context? = context
    /**
     * When true, rows bound after the change show the item's stock in tvCollectionPop; rows
     * already on screen keep their text until they are bound again.
     */
    var salenum:Boolean=false
    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: ProductListHolder?, item: ProductListEntity?) {
        helper?.bindingDataToView(item, salenum)

    }

    class ProductListHolder(itemView: View) : BaseViewHolder(itemView){
        lateinit var llGjhd:LinearLayout
        lateinit var ivGodosImag:ImageView
        lateinit var tvTitle:TextView
        lateinit var tvCollectionPop:TextView
        lateinit var tvPrice1:TextView
        lateinit var tvPrice2:TextView
        lateinit var tvCjzg:TextView
        lateinit var tvMj:TextView
        lateinit var tvHp:TextView
        lateinit var tvHpl:TextView
        lateinit var tvShopName:TextView
        lateinit var data: ProductListEntity
        /**
         * The views are looked up once, when the holder is created, so each later binding only
         * sets values on them.
         */
        init {
            llGjhd = itemView.findViewById(R.id.llGjhd)
            ivGodosImag = itemView.findViewById(R.id.ivGodosImag)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvCollectionPop = itemView.findViewById(R.id.tvCollectionPop)
            tvPrice1 = itemView.findViewById(R.id.tvPrice1)
            tvPrice2 = itemView.findViewById(R.id.tvPrice2)
            tvCjzg = itemView.findViewById(R.id.tvCjzg)
            tvMj = itemView.findViewById(R.id.tvMj)
            tvHp = itemView.findViewById(R.id.tvHp)
            tvHpl = itemView.findViewById(R.id.tvHpl)
            tvShopName = itemView.findViewById(R.id.tvShopName)
        }

        fun bindingDataToView(d: ProductListEntity?, salenum:Boolean) {
            // A null item throws here, so every d?. call below sees a non-null item.
            data = d!!
            StrImageRounded(ivGodosImag!!.context)?.load(d?.image)?.into(ivGodosImag)
            tvTitle.text = d?.name
            tvPrice1.text = d?.price.toString()
            // Only an empty flag hides both labels; a null flag takes the else branch. tvMj stays
            // INVISIBLE in both branches, and INVISIBLE keeps the row's layout space.
            if (d?.productflag == "") {
                tvCjzg.visibility = View.INVISIBLE
                tvMj.visibility = View.INVISIBLE
            } else {
                tvCjzg.visibility = View.VISIBLE
                tvMj.visibility = View.INVISIBLE
            }
            tvCjzg.text = d?.productflag
            tvMj.text = d?.productflag
            // For example, amount 12 gives 12条评价.
            tvHp.text = "${d?.amount}条评价"
            tvHpl.text = "${d?.rate}好评"
            // With stock 5 this shows 库存：5; the else branch clears the label so a reused row does
            // not keep another item's stock.
            if (salenum==true){
                tvCollectionPop.text = "库存："+d?.stock.toString()
            }else{
                tvCollectionPop.text = ""
            }
            tvShopName.text = d?.storename
            // A null storeflag throws; any value other than 0 or 1 leaves llGjhd with the
            // visibility the reused row last had.
            when(d?.storeflag!!){
                0 ->{
                    llGjhd!!.visibility = View.GONE
                }
                1 ->{
                    llGjhd!!.visibility = View.VISIBLE
                }
            }
        }

    }
}
