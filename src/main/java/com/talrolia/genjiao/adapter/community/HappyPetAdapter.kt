/*
 * Shows HappyPet records as rows built from the item_love_pet_archives layout. BaseQuickAdapter
 * calls convert for each row, and convert hands the item to that row's HappyPetHolder. The holder
 * finds its views once when it is created and fills them again on every bind, so a reused row is
 * simply overwritten with the new item's values.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.HappyPet

import de.hdodenhof.circleimageview.CircleImageView

class HappyPetAdapter(context: Context, datas: List<HappyPet>) : BaseQuickAdapter<HappyPet, HappyPetAdapter.HappyPetHolder>(R.layout.item_love_pet_archives, datas) {
    var context = context
    /**
     * Filled in init with a separate copy of the constructor list; the superclass keeps its own
     * reference to the list passed to it.
     */
    var datas: ArrayList<HappyPet> = ArrayList()

    init {
        this.datas.addAll(datas)
    }


    /**
     * A null helper skips binding, while a null item is passed on and throws in bindingDataToView.
     */
    override fun convert(helper: HappyPetHolder?, item: HappyPet?) {
        helper?.bindingDataToView(item)
    }

    class HappyPetHolder( view: View) : BaseViewHolder(view) {
        lateinit var data: HappyPet
        var tvFen: TextView = view.findViewById(R.id.tvFen)
        var civHeadImage: CircleImageView = view.findViewById(R.id.civHeadImage)
        var ivImg: ImageView = view.findViewById(R.id.ivImg);
        var tvTitle: TextView = view.findViewById(R.id.tvTitle);
        var tvLoveNum: TextView = view.findViewById(R.id.tvLoveNum);
        var tvName: TextView = view.findViewById(R.id.tvName);
        var ivLove: ImageView = view.findViewById(R.id.ivLove)


        fun bindingDataToView(data: HappyPet?) {
            // The non-null assertion makes a null item throw before any view is changed.
            this.data = data!!
            // Counts are shown through toString, so a happynum of 12 displays as "12".
            tvFen.text = data.happynum.toString()
            StrImageRounded(ivImg.context ).load(data.image)
                    .into(ivImg)
            StrImageRounded(civHeadImage.context ).load(data.headimg)
                    .into(civHeadImage)
            tvTitle.text = data.title
            tvLoveNum.text = data.praisenum.toString()
            tvName.text = data.nickname
        }

    }

}
