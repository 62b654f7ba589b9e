/*
 * Lists PetListEntity records by nickname only, one item_love_pet_name row each. convert hands
 * every item to its holder, which writes the nickname into the single text view it found when it
 * was created.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.pet.PetListEntity

class PetNamesAdapter(context : Context,datas: MutableList<PetListEntity>) : BaseQuickAdapter<PetListEntity,PetNamesAdapter.PetListHolder>(R.layout.item_love_pet_name,datas){
    /**
     * Copied from the constructor argument in init and separate from the base adapter's list.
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
        lateinit var data : PetListEntity
        init {
            tvName = view.findViewById(R.id.tvName)
        }
        fun bindingDataToView(data: PetListEntity?){
            // A null item throws here.
            this.data = data!!
            tvName.text = data.nickname
        }
    }
}
