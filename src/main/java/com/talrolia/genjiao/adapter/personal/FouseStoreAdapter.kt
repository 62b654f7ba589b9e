/*
 * Binds FouseStore records into list rows that show a store's image, name, follower count and
 * lever text. In manager mode each row also shows a selection marker. For every row the base
 * adapter calls convert, which passes the record and the current isManager flag to the holder's
 * bindingDataToView. The holder looks up its views once and rewrites them on each bind.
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
import com.talrolia.genjiao.http.platform.FouseStore

class FouseStoreAdapter(context: Context, datas: List<FouseStore>) : BaseQuickAdapter<FouseStore,FouseStoreAdapter.FouseStoreHolder>(R.layout.item_follow_shop, datas) {
    /**
     * A separate ArrayList, filled in init with a copy of the constructor's items and distinct
     * from the list given to the superclass.
     */
    var datas = arrayListOf<FouseStore>()
    var context:Context?
    var isManager: Boolean = false
    init {
        this.context = context
        this.datas.addAll(datas)
    }
    /**
     * A null holder skips binding, and a null item throws inside bindingDataToView.
     */
    override fun convert(helper: FouseStoreHolder?, item: FouseStore?) {
        helper?.bindingDataToView(item,isManager)
    }
    class FouseStoreHolder(view: View) : BaseViewHolder(view) {
        lateinit var ivGodosImag: ImageView
        lateinit var ivSelected: ImageView
        lateinit var tvShopName: TextView
        lateinit var tvHd: TextView
        lateinit var tvPf: TextView
        lateinit var data:FouseStore
        init {
            // 内容
            ivGodosImag = view.findViewById(R.id.ivGodosImag)
            ivSelected = view.findViewById(R.id.ivSelected)
            tvShopName = view.findViewById(R.id.tvShopName)
            tvHd = view.findViewById(R.id.tvHd)
            tvPf = view.findViewById(R.id.tvPf)
        }
        fun bindingDataToView(data: FouseStore?,isManager:Boolean) {
            if (data == null) throw java.lang.NullPointerException()
            this.data = data
            StrImageRounded(ivGodosImag.context).load(data.image).into(ivGodosImag)
            // With isManager on, icon_40 is set as the default and icon_39 replaces it for
            // selected records; otherwise the marker is hidden. Setting the default on every bind
            // keeps a recycled view from showing another store's selection state.
            if (isManager) {
                ivSelected.visibility = View.VISIBLE
                ivSelected.setImageResource(R.mipmap.icon_40)
                if(data.isSelected){
                    ivSelected.setImageResource(R.mipmap.icon_39)
                }
            } else {
                ivSelected.visibility = View.GONE
            }
            tvShopName.text = data.name
            // For example, fousenum 35 displays as "35人关注".
            tvHd.text = "${data.fousenum}人关注"
            tvPf.text = data.lever
        }
    }

}
