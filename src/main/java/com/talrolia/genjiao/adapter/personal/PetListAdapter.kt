/*
 * Shows each PetListEntity as a row with its nickname, a rounded head image, a sex icon, a count
 * and a sign text. convert passes each item to its holder, and the holder writes the item's fields
 * into views it looked up once when it was created.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.pet.PetListEntity

import de.hdodenhof.circleimageview.CircleImageView

class PetListAdapter(context : Context,datas: MutableList<PetListEntity>) :BaseQuickAdapter<PetListEntity,PetListAdapter.PetListHolder>(R.layout.item_my_love_pet,datas) {
    /**
     * Filled from the constructor argument in init and kept apart from the base adapter's list.
     */
    var datas : ArrayList<PetListEntity> = ArrayList()
    var context : Context? = context
    init {
        this.datas.addAll(datas)
    }
    override fun convert(helper: PetListHolder?, item: PetListEntity?) {
        helper?.bindingDataToView(item)
    }

    class PetListHolder(view : View) : BaseViewHolder(view){
        lateinit var tvName : TextView
        lateinit var civHeadImage : CircleImageView
        lateinit var ivSex : ImageView
        lateinit var tvHlz : TextView
        lateinit var tvSigne : TextView
        lateinit var data : PetListEntity
        /**
         * Views are looked up once per holder and reused whenever a new item is bound.
         */
        init {
            tvName = view.findViewById(R.id.tvName)
            civHeadImage = view.findViewById(R.id.civHeadImage)
            ivSex = view.findViewById(R.id.ivSex)
            tvHlz = view.findViewById(R.id.tvHlz)
            tvSigne = view.findViewById(R.id.tvSigne)
        }

        fun bindingDataToView(data: PetListEntity?) {
            // A null item throws here before any view changes.
            this.data = data!!
            tvName.text = data.nickname
            // Loads headimg through StrImageRounded into the circular view.
            StrImageRounded(civHeadImage.context).load(data.headimg).into(civHeadImage)
            // Sex 1 and 2 each choose a fixed icon, while any other value leaves ivSex showing
            // whatever image it had before.
            when(data.sex){
                1 ->{
                    ivSex.setImageResource(R.mipmap.icon_61)
                }
                2->{
                    ivSex.setImageResource(R.mipmap.icon_62)
                }
            }
            // joynum is shown as its plain decimal string.
            tvHlz.text = data.joynum.toString()
            tvSigne.text = data.sign
        }
    }
}
