/*
 * Shows up to three recommended shops together in one RecyclerView row and lets the user follow a
 * shop or open its home page. The adapter reports a single item whenever its list is non-empty, so
 * one holder receives the whole list and fills three fixed slots from its first three entries.
 * Each slot's container and follow button carry the slot's ShopRecommend as their tag, and the
 * holder's one click handler reads that tag to decide what to do. After a follow or unfollow
 * request succeeds, the tagged object is changed in place and the list is bound again, so the new
 * state shows up in the views.
 */
package com.talrolia.genjiao.adapter.shop

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.local.ActivityLocalShopHome
import com.talrolia.genjiao.activity.shop.ActivityShopHome
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.ShopRecommend
import com.talrolia.genjiao.http.member.MemberStoreAddRequest
import com.talrolia.genjiao.http.member.MemberStoreAddResult

import de.hdodenhof.circleimageview.CircleImageView

import pers.victor.ext.toast

/**
 * The holder reads datas when it rebinds after a follow request, so that rebind always uses this
 * adapter's current list.
 */
class RecommentShopAdapter(context: Context,var datas:ArrayList<ShopRecommend>): RecyclerView.Adapter<RecommentShopAdapter.ShopRecommendHolder>() {
    /**
     * Kept nullable, yet onClick dereferences it with !! when it starts a shop activity, so it
     * must be set before any slot is tapped.
     */
    var context: Context? = context

    /**
     * A single instance is the click listener for all six clickable views in its row, and onClick
     * tells them apart by view id.
     */
    class ShopRecommendHolder(adapter: RecommentShopAdapter,view: View):RecyclerView.ViewHolder(view),View.OnClickListener{
        lateinit var data: ShopRecommend
        /**
         * Assigned at the end of init and used later for the list and the context.
         */
        lateinit var adapter: RecommentShopAdapter
        var clGoods1: ConstraintLayout
        var civHeadImage1: CircleImageView
        var tvNickname1: TextView
        var tvFsNum: TextView
        var tvDtNum: TextView
        var btnGz1: Button

        var clGoods2: ConstraintLayout
        var civHeadImage2: CircleImageView
        var tvNickname2: TextView
        var tvFsNum2: TextView
        var tvDtNum2: TextView
        var btnGz2: Button

        var clGoods3: ConstraintLayout
        var civHeadImage3: CircleImageView
        var tvNickname3: TextView
        var tvFsNum3: TextView
        var tvDtNum3: TextView
        var btnGz3: Button
        init {
            // Only the three slot containers and the three follow buttons register a click
            // listener; the image and text views do not.
            clGoods1 = view.findViewById(R.id.clGoods1)
            clGoods1.setOnClickListener(this)
            clGoods2 = view.findViewById(R.id.clGoods2)
            clGoods2.setOnClickListener(this)
            clGoods3 = view.findViewById(R.id.clGoods3)
            clGoods3.setOnClickListener(this)
            civHeadImage1= view.findViewById(R.id.civHeadImage1)
            tvNickname1= view.findViewById(R.id.tvNickname1)
            tvFsNum= view.findViewById(R.id.tvFsNum)
            tvDtNum= view.findViewById(R.id.tvDtNum)
            btnGz1= view.findViewById(R.id.btnGz1)
            btnGz1.setOnClickListener(this)
            civHeadImage2= view.findViewById(R.id.civHeadImage2)
            tvNickname2= view.findViewById(R.id.tvNickname2)
            tvFsNum2= view.findViewById(R.id.tvFsNum2)
            tvDtNum2= view.findViewById(R.id.tvDtNum2)
            btnGz2= view.findViewById(R.id.btnGz2)
            btnGz2.setOnClickListener(this)
            civHeadImage3= view.findViewById(R.id.civHeadImage3)
            tvNickname3= view.findViewById(R.id.tvNickname3)
            tvFsNum3= view.findViewById(R.id.tvFsNum3)
            tvDtNum3= view.findViewById(R.id.tvDtNum3)
            btnGz3= view.findViewById(R.id.btnGz3)
            btnGz3.setOnClickListener(this)
            this.adapter = adapter
        }
        /**
         * Slot n is filled only when the list has at least n entries, so with two shops the third
         * slot's views are left as they were.
         */
        fun bindingDataToView(data: ArrayList<ShopRecommend>){
            if (data.size>=1){
                var data = data[0]
                StrImageRounded(civHeadImage1.context).load(data?.image).into(civHeadImage1)
                tvNickname1.setText(data?.name)
                // A fannum of 12 is shown as "12粉丝".
                tvFsNum.setText(String.format("%s粉丝",data?.fannum))
                tvDtNum.setText(String.format("评分%s",data?.score))
                // The item goes in the tag so onClick can find the tapped shop without an adapter
                // position.
                btnGz1.tag = data
                clGoods1.tag = data
                // Only 0 and 1 set a label; any other fouseflag keeps the button's previous text.
                when(data?.fouseflag){
                    0->{
                        btnGz1.text = "关注"
                    }
                    1->{
                        btnGz1.text = "已关注"
                    }
                }
            }
            if (data.size>=2){
                var data = data[1]
                StrImageRounded(civHeadImage2.context).load(data?.image).into(civHeadImage2)
                tvNickname2.setText(data?.name)
                tvFsNum2.setText(String.format("%s粉丝",data?.fannum))
                tvDtNum2.setText(String.format("%s评分",data?.score))
                btnGz2.tag = data
                clGoods2.tag = data
                when(data?.fouseflag){
                    0->{
                        btnGz2.text = "关注"
                    }
                    1->{
                        btnGz2.text = "已关注"
                    }
                }
            }
            if (data.size>=3){
                var data = data[2]
                StrImageRounded(civHeadImage3.context).load(data?.image).into(civHeadImage3)
                tvNickname3.setText(data?.name)
                tvFsNum3.setText(String.format("%s粉丝",data?.fannum))
                tvDtNum3.setText(String.format("%s评分",data?.score))
                btnGz3.tag = data
                clGoods3.tag = data
                when(data?.fouseflag){
                    0->{btnGz3.setText("关注")}
                    1->{btnGz3.setText("已关注")}
                }
            }
        }
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.btnGz1,R.id.btnGz2,R.id.btnGz3->{
//                    关注或取消关注店铺
                    if (v?.tag != null && v?.tag is ShopRecommend){
                        var data = v?.tag as ShopRecommend
                        // The request type comes from fouseflag: 0 gives 1, and 1 gives 2.
                        var type = if (data.fouseflag!=1) 1 else 2
                        var request = MemberStoreAddRequest()
                        request.token = token
                        request.merchantid = data.id
                        request.type = type
                        request.flag = 1
                        // The POST sends the request's parameters; on success the reply is parsed
                        // as MemberStoreAddResult and its message is shown whether or not the call
                        // succeeded.
                        http {
                            url = ServiceUrl.memberStoreAddUrl
                            httpType = HttpType.POST
                            body = request.getParameters()
                            success {
                                val result = Gson().fromJson(it, MemberStoreAddResult::class.java)
                                toast(result.msg)
                                // The tagged object is the same instance that is in adapter.datas,
                                // so changing it here is what the rebind below shows. For example,
                                // following a shop with fannum 12 and fouseflag 0 gives 13 and 1,
                                // and its label becomes "已关注".
                                if (result.status=="ok"){
                                    when(data.fouseflag){
                                        0->{
                                            data.fouseflag = 1
                                            data.fannum+=1
                                        }
                                        1->{
                                            data.fouseflag = 0
                                            data.fannum-=1
                                        }
                                    }
                                    // This redraws all three slots straight away instead of going
                                    // through a notify call.
                                    bindingDataToView(adapter.datas)
                                }
                            }
                            fail {
                                // On failure the shown objects stay as they were, so the label and
                                // count do not change.
                                toast(it.msg)
                            }
                        }
                    }

                }
                R.id.clGoods1,R.id.clGoods2,R.id.clGoods3->{
//                    进入店铺
                    if (v?.tag != null || v?.tag is ShopRecommend) {
                        var data = v?.tag as ShopRecommend
                        // A shopflag of 1 opens ActivityShopHome and 2 opens
                        // ActivityLocalShopHome, and both get the shop id as "storeId"; any other
                        // value does nothing.
                        when(data.shopflag){
                            1->{
                                Intent(adapter.context, ActivityShopHome::class.java).apply {
                                    putExtra("storeId",data.id)
                                    adapter.context!!.startActivity(this)
                                }
                            }
                            2->{
                                Intent(adapter.context, ActivityLocalShopHome::class.java).apply {
                                    putExtra("storeId",data.id)
                                    adapter.context!!.startActivity(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopRecommendHolder {
        // Passing false for attachToRoot leaves it to the RecyclerView to add the row to the
        // parent.
        var inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_recomment_shop,parent,false)
        return ShopRecommendHolder(this,inflate)
    }

    override fun getItemCount(): Int {
        // Five shops still give a count of 1, and only the first three of them are shown.
        return if (datas.size>0) 1 else 0
    }

    override fun onBindViewHolder(holder: ShopRecommendHolder, position: Int) {
        // The position is ignored because the only row always shows the whole list.
        holder.bindingDataToView(datas)
    }
}
