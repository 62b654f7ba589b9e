/*
 * Binds local pet listings into item_pet rows through a BaseQuickAdapter. The library calls
 * convert for each row, and convert passes the item to that row's holder. The holder looks up its
 * child views once, when it is created. Then, each time a row is bound, bindingDataToView fills in
 * the image, title, level label, price, up to two tags, comment count, store name and rating.
 */
package com.talrolia.genjiao.adapter.pet

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.LocalPetListEntity

class LocalPetListAdapter(var context: Context, datas: List<LocalPetListEntity>) :
    BaseQuickAdapter<LocalPetListEntity, LocalPetListAdapter.LocalPetListHolder>(R.layout.item_pet, datas) {

    /**
     * A separate ArrayList filled from the constructor list in init, so adding to or removing from
     * it doesn't change the list passed to the base class.
     */
    var datas : ArrayList<LocalPetListEntity> = arrayListOf()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: LocalPetListHolder?, item: LocalPetListEntity?) {
        // A null holder skips binding; a null item still reaches bindingDataToView and fails
        // there.
        helper?.bindingDataToView(item)
    }

    class LocalPetListHolder(view: View): BaseViewHolder(view) {
        lateinit var data: LocalPetListEntity
        lateinit var ivImg1 : ImageView
        lateinit var tvTitle1 : TextView
        lateinit var tvType : TextView
        lateinit var tvPrice1 : TextView
        lateinit var tvPtdb : TextView
        lateinit var tvMj : TextView
        lateinit var tvHp : TextView
        lateinit var tvShopName : TextView
        lateinit var llStore : LinearLayout
        lateinit var tvHpl : TextView


        /**
         * Views are looked up once per holder, so rebinding a recycled row only sets values.
         */
        init {
            ivImg1 = itemView.findViewById(R.id.ivImg1)
            tvTitle1 = itemView.findViewById(R.id.tvTitle1)
            tvType = itemView.findViewById(R.id.tvType)
            tvPrice1 = itemView.findViewById(R.id.tvPrice1)
            tvPtdb = itemView.findViewById(R.id.tvPtdb)
            tvMj = itemView.findViewById(R.id.tvMj)
            tvHp = itemView.findViewById(R.id.tvHp)
            tvShopName = itemView.findViewById(R.id.tvShopName)
            llStore = itemView.findViewById(R.id.llStore)
            tvHpl = itemView.findViewById(R.id.tvHpl)
        }
        fun bindingDataToView(data: LocalPetListEntity?){
            // Throws on a null item before any view is touched.
            this.data = data!!

            StrImageRounded(ivImg1.context).load(data.image).into(ivImg1)
            tvTitle1.text = data.title
            // Only levels 1 to 3 set a label; any other value leaves tvType with whatever text
            // this reused view last showed.
            when(data.lever){
                1 -> {
                    tvType.text = "宠物级"
                }
                2 -> {
                    tvType.text = "血统级"
                }
                3 -> {
                    tvType.text = "赛级"
                }
                else -> {}
            }
            tvPrice1.text = data.price.toString()

            // flag holds comma-separated tags; the first two are shown
            val flag = data.flag.split(",")
            if (flag.size >= 1){
                tvPtdb.text = flag[0]
            }else{
                tvPtdb.text = ""
            }
            // For flag "a,b,c" the two views show "a" and "b"; for "a" the second view is cleared.
            if (flag.size >= 2){
                tvMj.text = flag[1]
            }else{
                tvMj.text = ""
            }
            tvHp.text = "${data.commentnum}条评价"
            tvShopName.text = data.storename
            tvHpl.text = "${data.rate}好评"
        }
    }
}
