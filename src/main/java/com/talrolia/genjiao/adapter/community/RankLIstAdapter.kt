/*
 * Shows a ranking list of RankInfos rows through BaseQuickAdapter, using the item_happy_ranking
 * layout for each row. convert passes each item and its layout position to the holder, which looks
 * up its views once when it is created. The position picks the layout: indexes 0 to 2 get badge
 * images and a framed avatar, and later rows show a rank number with a plain avatar. The rank
 * comes from layoutPosition, so it follows the row's place in the list rather than any field of
 * the data.
 */
package com.talrolia.genjiao.adapter.community

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.platform.RankInfos
import de.hdodenhof.circleimageview.CircleImageView

class RankLIstAdapter(context: Context, datas: List<RankInfos>) :
    BaseQuickAdapter<RankInfos, RankLIstAdapter.RankLIstHolder>(R.layout.item_happy_ranking, datas) {


    /**
     * Holds its own copy of the constructor list; convert gets its items from the base adapter,
     * not from this field.
     */
    var datas: ArrayList<RankInfos> =  arrayListOf()
    var context: Context? = null

    init {
        this.context = context
        this.datas.addAll(datas)
    }




    /**
     * Does nothing when helper is null; a null item is passed on and fails in bindingDataToView.
     */
    override fun convert(helper: RankLIstHolder?, item: RankInfos?) {
        if (helper != null) {
            helper.bindingDataToView(item,helper.layoutPosition)
        }
    }

    class RankLIstHolder(view: View) : BaseViewHolder(view) {
        lateinit var flDj: FrameLayout
        lateinit var civImg1: CircleImageView
        lateinit var civImg2: CircleImageView
        lateinit var tvNum: TextView
        lateinit var tvTitle: TextView
        lateinit var ivImg1:ImageView
        lateinit var ivNum1:ImageView
        lateinit var ivNum2:TextView
        lateinit var data :RankInfos

        init {
            flDj = view.findViewById(R.id.flDj)
            civImg1 = view.findViewById(R.id.civImg1)
            civImg2 = view.findViewById(R.id.civImg2)
            tvNum = view.findViewById(R.id.tvNum)
            tvTitle = view.findViewById(R.id.tvTitle)
            ivImg1 = view.findViewById(R.id.ivImg1)
            ivNum1 = view.findViewById(R.id.ivNum1)
            ivNum2 = view.findViewById(R.id.ivNum2)
        }


        fun bindingDataToView(data: RankInfos?, position: Int) {
            // The non-null assertion throws NullPointerException for a null item.
            this.data = data!!
            // The first three places show badge images and the framed avatar; the rest show a plain number
            if(position<=2){
                // Each branch sets all four visibilities, so a recycled holder coming from the
                // other branch is fully reset.
                ivNum1.visibility =View.VISIBLE
                ivNum2.visibility =View.GONE
                flDj.visibility =View.VISIBLE
                civImg2.visibility =View.GONE
                StrImageRounded(civImg1.context)
                    .load(
                        data.headimg

                    )
                    .into(civImg1)

                // For example, position 1 (second place) gets icon_88 as its badge and icon_91 as
                // its frame image.
                when(position){
                    0->{
                        ivNum1.setImageResource(R.mipmap.icon_87)
                        ivImg1.setImageResource(R.mipmap.icon_90)
                    }
                    1->{
                        ivNum1.setImageResource(R.mipmap.icon_88)
                        ivImg1.setImageResource(R.mipmap.icon_91)
                    }
                    2->{
                        ivNum1.setImageResource(R.mipmap.icon_89)
                        ivImg1.setImageResource(R.mipmap.icon_92)
                    }
                }
            }else{
                ivNum1.visibility =View.GONE
                ivNum2.visibility =View.VISIBLE
                flDj.visibility =View.GONE
                civImg2.visibility =View.VISIBLE
                // Turns the zero-based position into a one-based rank, so position 3 shows "4".
                ivNum2.text = (position+1).toString()

                StrImageRounded(civImg2.context)
                    .load(
                        data.headimg

                    )
                    .into(civImg2)
            }
            // Both text fields are set on every row, so a recycled holder never keeps the previous
            // row's text.
            tvNum.text = data.happynum
            tvTitle.text = data.nickname
        }


    }
}
