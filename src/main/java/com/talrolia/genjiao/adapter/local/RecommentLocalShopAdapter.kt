/*
 * Shows recommended shops as one list row holding up to three shop cards, each with an avatar,
 * name, fan count, score and a follow button. The adapter hands its whole datas list to the
 * holder, which fills the card slots from indices 0 to 2. Each card layout and its follow button
 * get that slot's ShopRecommend object as their tag. Taps read the tag back: a follow button posts
 * a follow or unfollow request, updates that same list element on success and rebinds, while a
 * card opens a shop home screen. The adapter's datas list is therefore shared state that the
 * holder reads and changes.
 */
package com.talrolia.genjiao.adapter.local

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestBuilder
import com.google.gson.Gson
import com.talrolia.common.http.http
import com.talrolia.common.http.HttpType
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
 * context is used by the holder to start shop activities; datas is read on every bind and again
 * after a follow change.
 */
class RecommentLocalShopAdapter(
    var context: Context,
    var datas: ArrayList<ShopRecommend>
) : RecyclerView.Adapter<RecommentLocalShopAdapter.ShopRecommendHolder>() {
    /**
     * Inflates without attaching, since RecyclerView adds the view itself, and passes this adapter
     * so the holder can reach context and datas later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopRecommendHolder {
        val layoutInflater = LayoutInflater.from(parent.context);
        val itemView = layoutInflater.inflate(R.layout.item_recomment_shop, parent, false)
        return ShopRecommendHolder(this, itemView)
    }

    // A single row shows up to three recommended shops
    override fun getItemCount() = if (datas.size > 0) {
        1
    } else {
        0;
    }

    /**
     * position is ignored because the single row always renders the whole list.
     */
    override fun onBindViewHolder(holder: ShopRecommendHolder, position: Int) {
        holder.bindingDataToView(datas)
    }

    /**
     * The holder is the one click listener for all six clickable views and tells them apart by
     * view id in onClick.
     */
    class ShopRecommendHolder(var adapter: RecommentLocalShopAdapter, view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        lateinit var clGoods1: ConstraintLayout
        lateinit var clGoods2: ConstraintLayout
        lateinit var clGoods3: ConstraintLayout

        lateinit var civHeadImage1: CircleImageView
        lateinit var tvNickname1: TextView
        lateinit var tvFsNum: TextView
        lateinit var tvDtNum: TextView
        lateinit var btnGz1: Button

        lateinit var civHeadImage2: CircleImageView
        lateinit var tvNickname2: TextView
        lateinit var tvFsNum2: TextView
        lateinit var tvDtNum2: TextView
        lateinit var btnGz2: Button

        lateinit var civHeadImage3: CircleImageView
        lateinit var tvNickname3: TextView
        lateinit var tvFsNum3: TextView
        lateinit var tvDtNum3: TextView
        lateinit var btnGz3: Button

        lateinit var data: ShopRecommend

        /**
         * Views are looked up once per holder; only the three card layouts and the three follow
         * buttons get click listeners, and the avatar and text views get none.
         */
        init {
            clGoods1 = view.findViewById(R.id.clGoods1);
            clGoods1.setOnClickListener(this)
            clGoods2 = view.findViewById(R.id.clGoods2)
            clGoods2.setOnClickListener(this)
            clGoods3 = view.findViewById(R.id.clGoods3)
            clGoods3.setOnClickListener(this)
            civHeadImage1 = view.findViewById(R.id.civHeadImage1);
            tvNickname1 = view.findViewById(R.id.tvNickname1);
            tvFsNum = view.findViewById(R.id.tvFsNum)
            tvDtNum = view.findViewById(R.id.tvDtNum);
            btnGz1 = view.findViewById(R.id.btnGz1);
            btnGz1.setOnClickListener(this);
            civHeadImage2 = view.findViewById(R.id.civHeadImage2);
            tvNickname2 = view.findViewById(R.id.tvNickname2);
            tvFsNum2 = view.findViewById(R.id.tvFsNum2)
            tvDtNum2 = view.findViewById(R.id.tvDtNum2);
            btnGz2 = view.findViewById(R.id.btnGz2);
            btnGz2.setOnClickListener(this);
            civHeadImage3 = view.findViewById(R.id.civHeadImage3);
            tvNickname3 = view.findViewById(R.id.tvNickname3);
            tvFsNum3 = view.findViewById(R.id.tvFsNum3)
            tvDtNum3 = view.findViewById(R.id.tvDtNum3);
            btnGz3 = view.findViewById(R.id.btnGz3);
            btnGz3.setOnClickListener(this);
        }

        /**
         * Slot n is filled only when the list has at least n items, and slots past the list size
         * are not touched. For example, a list of 2 fills slots 1 and 2, and slot 3 keeps no tag.
         */
        fun bindingDataToView(data: ArrayList<ShopRecommend>) {
            if (data.size >= 1) {
                val data1: ShopRecommend? = data[0];//ShopRecommend
                // The avatar is loaded through the StrImageRounded request builder, using the
                // image view's own context.
                val builder: RequestBuilder<Drawable> = StrImageRounded(civHeadImage1.context).load(data1?.image)
                builder.into(civHeadImage1);
                tvNickname1.text = data1?.name;
                // Counts are shown as a number followed by a label. For example, a fannum of 12
                // gives "12粉丝".
                tvFsNum.text = String.format("%s粉丝", data1!!.fannum.toString());
                tvDtNum.text = String.format("%s评分", data1!!.score.toString());
                // The button and the card share the same list element, so a follow change in
                // onClick edits the adapter's data directly.
                btnGz1.tag = data1;
                clGoods1.tag = data1;
                // fouseflag 0 shows the follow label and 1 shows the followed label; any other
                // value leaves the button text unchanged.
                when (data1!!.fouseflag) {
                    0 -> btnGz1.text = "关注";
                    1 -> btnGz1.text = "已关注";
                }
            }
            // The second slot follows the same steps as the first, using index 1.
            if (data.size >= 2) {
                val data2: ShopRecommend? = data[1];
                val builder: RequestBuilder<Drawable> = StrImageRounded(civHeadImage2.context).load(data2?.image)
                builder.into(civHeadImage2);
                tvNickname2.text = data2?.name;
                tvFsNum2.text = String.format("%s粉丝", data2!!.fannum.toString());
                tvDtNum2.text = String.format("%s评分", data2!!.score.toString());
                btnGz2.tag = data2;
                clGoods2.tag = data2;
                when (data2!!.fouseflag) {
                    0 -> btnGz2.text = "关注";
                    1 -> btnGz2.text = "已关注";
                }
            }
            // The third slot uses index 2; items past index 2 are never shown.
            if (data.size >= 3) {
                val data3: ShopRecommend? = data[2];
                val builder: RequestBuilder<Drawable> = StrImageRounded(civHeadImage3.context).load(data3?.image)
                builder.into(civHeadImage3);
                tvNickname3.text = data3?.name;
                tvFsNum3.text = String.format("%s粉丝", data3!!.fannum.toString());
                tvDtNum3.text = String.format("%s评分", data3!!.score.toString());
                btnGz3.tag = data3;
                clGoods3.tag = data3;
                when (data3!!.fouseflag) {
                    0 -> btnGz3.text = "关注";
                    1 -> btnGz3.text = "已关注";
                }
            }
        }

        /**
         * Toggles follow/unfollow for the follow buttons and opens the shop page for the card
         * areas. Both rely on the tag set in bindingDataToView; a slot that was never bound has
         * no tag, and a tap on it does nothing.
         */
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.btnGz1, R.id.btnGz2, R.id.btnGz3 -> {
                    // The safe cast yields null for an untagged slot, which skips the request.
                    val storeData = v.tag as? ShopRecommend;
                    if (storeData != null) {
                        // type 2 is sent when the shop is already followed and 1 otherwise. For
                        // example, fouseflag 0 sends type 1.
                        val type = if (storeData.fouseflag == 1) {
                            2;
                        } else {
                            1;
                        }
                        val request = MemberStoreAddRequest();
                        request.token = token;
                        request.merchantid = storeData.id;
                        request.type = type;
                        request.flag = 2;
                        // POSTs the request parameters to the member store add endpoint; the
                        // success and fail blocks below handle the reply.
                        http {
                            url = ServiceUrl.memberStoreAddUrl;
                            httpType = HttpType.POST;
                            body = request.parameters;
                            success {
                                // The reply is parsed with Gson, and its msg is toasted whatever
                                // the status.
                                val result = Gson().fromJson<MemberStoreAddResult>(it, MemberStoreAddResult::class.java);
                                result.msg.toast();
                                // Only an "ok" status changes local state. For example, fouseflag
                                // 0 with fannum 12 becomes 1 with 13, and fouseflag 1 with 13
                                // becomes 0 with 12.
                                if (result.status == "ok") {
                                    if (storeData.fouseflag == 0) {
                                        storeData.fouseflag = 1;
                                        storeData.fannum = storeData.fannum + 1;
                                    } else if (storeData.fouseflag == 1) {
                                        storeData.fouseflag = 0;
                                        storeData.fannum = storeData.fannum - 1;
                                    }
                                    // Rebinding the holder directly refreshes all three slots'
                                    // text and tags without notifying the adapter.
                                    bindingDataToView(adapter.datas);
                                }
                            }
                            fail {
                                // On failure the message is toasted and neither the flag nor the
                                // fan count changes.
                                it.msg.toast();
                            }
                        }
                    }
                }
                R.id.clGoods1, R.id.clGoods2, R.id.clGoods3 -> {
                    val storeData = v.tag as? ShopRecommend
                    // A shopflag of 1 opens the regular shop home and 2 opens the local shop home,
                    // both keyed by the shop id. Any other value, or no shop, ignores the tap.
                    when (storeData?.shopflag) {
                        1 -> {
                            // Both shop screens receive the shop id under the "storeId" extra and
                            // are started from the adapter's context.
                            val intent = Intent(adapter.context, ActivityShopHome::class.java);
                            intent.putExtra("storeId", storeData.id);
                            adapter.context.startActivity(intent);
                        }
                        2 -> {
                            val intent = Intent(adapter.context, ActivityLocalShopHome::class.java);
                            intent.putExtra("storeId", storeData.id);
                            adapter.context.startActivity(intent);
                        }
                        else -> {}
                    }
                }
            }
        }
    }
}
