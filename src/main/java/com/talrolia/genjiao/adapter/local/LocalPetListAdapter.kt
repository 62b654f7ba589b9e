/*
 * Binds a list of LocalPetListEntity items to rows of the item_local_shop_pet layout through
 * BaseQuickAdapter. For each row, convert passes the holder and item to
 * LocalPetListHolder.bindingDataToView, which keeps the item, loads its image with Glide and fills
 * the title, grade, price, flag, comment and rate views. Each holder looks up its views once, when
 * it is created, and reuses them on every bind.
 */
package com.talrolia.genjiao.adapter.local

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.localService.LocalPetListEntity

class LocalPetListAdapter (context: Context, datas: List<LocalPetListEntity>) : BaseQuickAdapter<LocalPetListEntity, LocalPetListAdapter.LocalPetListHolder>(R.layout.item_local_shop_pet, datas){
    /**
     * A separate list, filled once in init from the constructor argument, so it is not the same
     * list object that is passed to BaseQuickAdapter.
     */
    var datas :  ArrayList<LocalPetListEntity> = arrayListOf()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: LocalPetListHolder?, item: LocalPetListEntity?) {
        helper?.bindingDataToView(item)
    }


    class LocalPetListHolder(view : View) : BaseViewHolder(view){
        var ivImg1: ImageView = view.findViewById(R.id.ivImg1)
        var tvTitle1: TextView = view.findViewById(R.id.tvTitle1)
        var tvType: TextView = view.findViewById(R.id.tvType)
        var tvPrice1: TextView = view.findViewById(R.id.tvPrice1)
        var tvPtdb: TextView = view.findViewById(R.id.tvPtdb)
        var tvMj: TextView = view.findViewById(R.id.tvMj)
        var tvHp: TextView = view.findViewById(R.id.tvHp)
        var tvHpl: TextView = view.findViewById(R.id.tvHpl)
        lateinit var data : LocalPetListEntity

        @SuppressLint("SetTextI18n")
        fun bindingDataToView(data: LocalPetListEntity?) {
            // The item must not be null: the !! throws a NullPointerException before any view is
            // touched.
            this.data=data!!;
            Glide.with(ivImg1.context).load(data.image).into(ivImg1)
            tvTitle1.text=data.title



            // Only lever values 1 and 2 set a label; any other value leaves tvType's current text
            // as it is.
            when(data.lever){
                1->
                {
                    tvType.text="血统级"
                }
                2->
                {
                    tvType.text="宠物级"
                }

            }

            tvPrice1.text= data.price.toString()
            // tvPtdb and tvMj both show the same flag value.
            tvPtdb.text = data.flag

            tvMj.text = data.flag
            // The count is followed by a fixed suffix, so a commentnum of 12 shows as "12条评价".
            tvHp.text=data.commentnum.toString() + "条评价"
            tvHpl.text = data.rate + "好评"
        }
    }


}
