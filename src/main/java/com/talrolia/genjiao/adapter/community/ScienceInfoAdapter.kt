/*
 * Renders ScienceInfoEntity rows through BaseQuickAdapter, each row inflated from
 * item_polular_science. The convert method passes each item and its adapter position to
 * ScienceInfoHolder. The holder fills one of two layout blocks in the same row view: positions 0
 * and 1 use the llGoods1 block, and later positions use the llGoods2 block. The unused block is
 * set to GONE.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.ScienceInfoEntity

/**
 * Function：科普资资讯列表适配器
 */
class ScienceInfoAdapter(context: Context, datas: List<ScienceInfoEntity>) : BaseQuickAdapter<ScienceInfoEntity, ScienceInfoAdapter.ScienceInfoHolder>(R.layout.item_polular_science, datas) {
    /**
     * A separate copy of the constructor list, filled once in init; the base adapter keeps the
     * list passed to its constructor, so changing this copy does not change the rows.
     */
    var datas = ArrayList<ScienceInfoEntity>()
    var context: Context? = context

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: ScienceInfoHolder?, item: ScienceInfoEntity?) {
        // The holder's adapterPosition, not the item's index in datas, decides which block the row
        // uses.
        helper?.bindingDataToView(item, helper.adapterPosition)
    }

    class ScienceInfoHolder(view: View) : BaseViewHolder(view) {
        lateinit var data: ScienceInfoEntity
        lateinit var llGoods1: LinearLayout ///品牌商品布局
        lateinit var tvTitle1: TextView ///标题
        lateinit var ivImg1: ImageView ///图片
        lateinit var tvName1: TextView ///名称
        lateinit var tvTime1: TextView ///时间
        lateinit var llGoods2: LinearLayout ///品牌商品布局
        lateinit var tvTitle2: TextView ///标题
        lateinit var ivImg2: ImageView ///图片
        lateinit var tvName2: TextView ///名称
        lateinit var tvTime2: TextView ///时间

        init {
            llGoods1 = view.findViewById(R.id.llGoods1)
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            ivImg1 = view.findViewById(R.id.ivImg1)
            tvName1 = view.findViewById(R.id.tvName1)
            tvTime1 = view.findViewById(R.id.tvTime1)
            llGoods2 = view.findViewById(R.id.llGoods2)
            tvTitle2 = view.findViewById(R.id.tvTitle2)
            ivImg2 = view.findViewById(R.id.ivImg2)
            tvName2 = view.findViewById(R.id.tvName2)
            tvTime2 = view.findViewById(R.id.tvTime2)
        }

        fun bindingDataToView(data: ScienceInfoEntity?, pontion: Int) {
            // Throws if the item is null, even though the parameter type allows null.
            this.data = data!!
            // For example, positions 0 and 1 show llGoods1 and position 2 shows llGoods2. Both
            // visibilities are set on every bind because a reused holder may still show the other
            // block from its last row.
            if (pontion <= 1) {
                llGoods1.visibility = View.VISIBLE
                llGoods2.visibility = View.GONE
                tvTitle1.text = data.title
                tvName1.text = data.source
                StrImageRounded(ivImg1.context).load(data.img).into(ivImg1)
                tvTime1.text = data.sendtime
            } else {
                llGoods2.visibility = View.VISIBLE
                llGoods1.visibility = View.GONE
                tvTitle2.text = data.title
                tvName2.text = data.source
                StrImageRounded(ivImg2.context).load(data.img).into(ivImg2)
                tvTime2.text = data.sendtime
            }
        }
    }
}
