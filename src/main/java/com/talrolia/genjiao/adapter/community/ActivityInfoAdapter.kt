/*
 * Turns a list of ActivityInfo records into item_activity rows. convert passes each item and its
 * holder's adapter position to bindingDataToView. That method chooses between two sub-layouts that
 * exist in every row, showing one and hiding the other.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.ActivityInfo

class ActivityInfoAdapter(context: Context, datas: List<ActivityInfo>) :
        BaseQuickAdapter<ActivityInfo, ActivityInfoAdapter.ActivityInfoHolder>
        (R.layout.item_activity, datas) {
    /**
     * The init block fills this with the constructor list's items, while the base adapter gets the
     * constructor list itself; convert receives its items from the base adapter.
     */
    var datas: ArrayList<ActivityInfo> = ArrayList()
    var context: Context? = context

    class ActivityInfoHolder(view: View) : BaseViewHolder(view) {
        lateinit var ivImg: ImageView
        lateinit var tvTitle1: TextView
        lateinit var tvDate1: TextView
        lateinit var tvStatus1: TextView
        lateinit var tvStatus2: TextView
        lateinit var clActivity1: ConstraintLayout
        lateinit var llActivity2: LinearLayout
        lateinit var ivImg2: ImageView
        lateinit var tvTitle2: TextView
        lateinit var tvRenNum: TextView
        lateinit var btnFun1: Button

        lateinit var llLove2: LinearLayout
        lateinit var data: ActivityInfo

        /**
         * Each view is looked up once per holder, so rebinding a recycled holder skips
         * findViewById; every id must exist in item_activity.
         */
        init {
            ivImg = view.findViewById(R.id.ivImg)
            tvTitle1 = view.findViewById(R.id.tvTitle1)
            tvDate1 = view.findViewById(R.id.tvDate1)
            tvStatus1 = view.findViewById(R.id.tvStatus1)
            tvStatus2 = view.findViewById(R.id.tvStatus2)
            clActivity1 = view.findViewById(R.id.clActivity1)
            llActivity2 = view.findViewById(R.id.llActivity2)
            ivImg2 = view.findViewById(R.id.ivImg2)
            tvTitle2 = view.findViewById(R.id.tvTitle2)
            tvRenNum = view.findViewById(R.id.tvRenNum)
            btnFun1 = view.findViewById(R.id.btnFun1)
            llLove2 = view.findViewById(R.id.llLove2)
        }

        fun bindingDataToView(data: ActivityInfo?, pontion: Int) {
            // A null item throws a NullPointerException here; the bound item is kept in data.
            this.data = data!!
            // Positions 0 and 1 show the clActivity1 card with its date, and position 2 onward
            // shows the llActivity2 row with a participant count. Both visibilities are set on
            // every bind because a recycled holder may have shown the other layout.
            if (pontion <= 1) {
                clActivity1.visibility = View.VISIBLE
                llActivity2.visibility = View.GONE
                StrImageRounded(ivImg.context).load(data.image)
                        .into(ivImg)
                tvTitle1.text = data.title
                tvDate1.text = data.sendtime

                // States 0, 1 and 2 each set a fixed label; any other state leaves the label text
                // unchanged.
                when (data.state) {
                    0 -> tvStatus1.text = "立即参与"
                    1 -> tvStatus1.text = "进行中"
                    2 -> tvStatus1.text = "已结束"
                }
            } else {
                clActivity1.visibility = View.GONE
                llActivity2.visibility = View.VISIBLE
                StrImageRounded(ivImg2.context).load(data.image)
                        .into(ivImg2)
                tvTitle2.text = data.title
                // %d inserts peisonnum, so 12 gives 已有12人参与.
                tvRenNum.text = String.format("已有%d人参与", data.peisonnum)
                when (data.state) {
                    0 -> tvStatus2.text = "立即参与"
                    1 -> tvStatus2.text = "进行中"
                    2 -> tvStatus2.text = "已结束"
                }
            }

        }


    }

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: ActivityInfoHolder?, item: ActivityInfo?) {
        // adapterPosition is the holder's place in the adapter, and that position decides the
        // layout in bindingDataToView.
        item.let { helper?.bindingDataToView(item, helper.adapterPosition) }
    }
}
