/*
 * Binds flash-sale product records into rows of the item_time_seckill layout through
 * BaseQuickAdapter. The base adapter calls convert for each row it shows, and convert passes the
 * record to that row's KillProductHolder. The holder finds its child views once, at construction.
 * On every bind it rewrites the image, buttons, name, prices and progress, so a reused row keeps
 * nothing from its earlier record.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.business.KillProduct

class KillProductAdapter(context: Context, datas: List<KillProduct>):
        BaseQuickAdapter<KillProduct, KillProductAdapter.KillProductHolder>(R.layout.item_time_seckill, datas) {

    /**
     * A separate copy of the constructor list; the base adapter is given the original list, not
     * this copy.
     */
    var datas: ArrayList<KillProduct> = ArrayList()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    /**
     * A null holder skips binding; a null item reaches bindingDataToView and throws there.
     */
    override fun convert(helper: KillProductHolder?, item: KillProduct?) {
        helper?.bindingDataToView(item)
    }

    class KillProductHolder(view : View) : BaseViewHolder(view) {

        lateinit var ivImg: ImageView
        lateinit var tvName: TextView
        lateinit var tvPrice2: TextView
        lateinit var tvPrice: TextView
        lateinit var tvPrice1: TextView
        lateinit var tvInfo: TextView
        lateinit var progressBar: ProgressBar
        lateinit var btnFun1: TextView
        lateinit var btnFun2: TextView
        lateinit var btnFun3: TextView

        lateinit var data: KillProduct

        init {
            ivImg = view.findViewById(R.id.ivImg)
            tvName = view.findViewById(R.id.tvName)
            tvPrice2 = view.findViewById(R.id.tvPrice2)
            tvPrice = view.findViewById(R.id.tvPrice)
            tvPrice1 = view.findViewById(R.id.tvPrice1)
            tvInfo = view.findViewById(R.id.tvInfo)
            progressBar = view.findViewById(R.id.progressBar)
            btnFun1 = view.findViewById(R.id.btnFun1)
            btnFun2 = view.findViewById(R.id.btnFun2)
            btnFun3 = view.findViewById(R.id.btnFun3)
        }

        fun bindingDataToView(data: KillProduct?) {
            // Keeps the bound record reachable from the holder; the non-null assertion throws on a
            // null record.
            this.data = data!!

            StrImageRounded(ivImg.context).load(data.image).into(ivImg)

            // All buttons are hidden first because holders are reused. State 1, 2 or 3 then shows
            // only btnFun1 with a matching label, and any other state leaves all three hidden.
            btnFun3.visibility = View.GONE
            btnFun2.visibility = View.GONE
            btnFun1.visibility = View.GONE
            when(data.state) {
                1 -> {
                    btnFun1.visibility = View.VISIBLE
                    btnFun1.text = "抢购"
                }
                2 -> {
                    btnFun1.visibility = View.VISIBLE
                    btnFun1.text = "已售馨"
                }
                3 -> {
                    btnFun1.visibility = View.VISIBLE
                    btnFun1.text = "已结束"
                }
            }

            tvName.text = data.name
            tvPrice1.text = data.price
            tvPrice.text = "￥${data.oldprice}"
            // Strikes through the former price so it stands apart from the current price shown in
            // tvPrice1.
            tvPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            // The same rate feeds both the label and the bar: a rate of 35 gives the text 已抢35%
            // and a progress of 35.
            String.format("已抢%d",data.rate).apply {
                tvInfo.text = "${this}%"
            }
            progressBar.progress = data.rate
        }
    }
}
