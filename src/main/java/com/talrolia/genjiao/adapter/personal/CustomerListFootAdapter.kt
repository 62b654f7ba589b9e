/*
 * Binds CustomerFoot records into list rows. Each row is either a date header or an item card,
 * chosen per record by viewflag. The adapter passes every item and its current isManager flag to
 * the holder's bindingDataToView, which shows one section, hides the other and fills it. The
 * holder looks up its views once and reuses them for later records, so each bind resets every view
 * it touches.
 */
package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.CustomerFoot

class CustomerListFootAdapter(context: Context, datas: List<CustomerFoot>) : BaseQuickAdapter<CustomerFoot,CustomerListFootAdapter.CustomerListFootHolder>(R.layout.item_my_footprint, datas) {
    /**
     * A separate ArrayList, filled in init with a copy of the constructor's items; it is not the
     * list given to the superclass.
     */
    var datas = arrayListOf<CustomerFoot>()
    var context:Context?
    var isManager: Boolean = false
    init {
        this.context = context
        this.datas.addAll(datas)
    }
    /**
     * Called by the base adapter for each row it binds. A null holder skips binding, while a null
     * item reaches bindingDataToView and throws.
     */
    override fun convert(helper: CustomerListFootHolder?, item: CustomerFoot?) {
        helper?.bindingDataToView(item,isManager)
    }

    class CustomerListFootHolder(view: View) : BaseViewHolder(view) {
        lateinit var llDate: LinearLayout
        lateinit var ivCat: ImageView
        lateinit var tvDate: TextView
        lateinit var ivGodosImag: ImageView
        lateinit var ivSelected: ImageView
        lateinit var llData: ConstraintLayout
        lateinit var tvName: TextView
        lateinit var tvPrice1: TextView
        lateinit var tvPrice2: TextView
        lateinit var tvHp: TextView
        lateinit var tvHpl: TextView
        lateinit var data:CustomerFoot
        init {
            llDate = view.findViewById(R.id.llDate)
            ivCat = view.findViewById(R.id.ivCat)
            tvDate = view.findViewById(R.id.tvDate)
            // 内容
            ivGodosImag = view.findViewById(R.id.ivGodosImag)
            ivSelected = view.findViewById(R.id.ivSelected)
            llData = view.findViewById(R.id.llData)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvHp = view.findViewById(R.id.tvHp)
            tvHpl = view.findViewById(R.id.tvHpl)
            tvName = view.findViewById(R.id.tvName)
        }
        fun bindingDataToView(data: CustomerFoot?,isManager:Boolean) {
            // A null record raises NullPointerException instead of leaving the row blank.
            if (data == null) throw java.lang.NullPointerException()
            this.data = data
            // ivCat is hidden for both row kinds.
            ivCat.visibility = View.GONE
            // viewflag 2 marks a header: only llDate is shown, and the record's name becomes the
            // date text. Any other value renders the item card.
            if (data.viewflag == 2) {
                llDate.visibility = View.VISIBLE
                llData.visibility =View.GONE
                tvDate.text = data.name
            } else {
                llDate.visibility = View.GONE
                llData.visibility =View.VISIBLE
                if (isManager) {
                    ivSelected.visibility = View.VISIBLE
                    // The default icon_40 is set first and replaced by icon_39 only for selected
                    // records, so a reused view never keeps the previous row's image.
                    ivSelected.setImageResource(R.mipmap.icon_40)
                    if(data.isSelected){
                        ivSelected.setImageResource(R.mipmap.icon_39)
                    }
                } else {
                    ivSelected.visibility = View.GONE
                }
                StrImageRounded(ivGodosImag.context).load(data.image).into(ivGodosImag)
                tvPrice1.text = data.price.toString()
                // The second price field is always cleared, so no earlier text stays in a reused
                // row.
                tvPrice2.text = ""
                // For example, commentnum 12 and rate 98 display as "12条评论" and "98好评".
                tvHp.text = "${data.commentnum}条评论"
                tvHpl.text = "${data.rate}好评"
                tvName.text = data.name
            }
        }
    }
}
