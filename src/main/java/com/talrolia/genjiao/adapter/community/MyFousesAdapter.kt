/*
 * Renders a list of followed people, each row showing an avatar, nickname, follower count and one
 * action button picked by the item's state. convert gives every recycled holder the adapter and
 * its current item, and the holder stores both. A button click opens a confirmation dialog; on
 * confirm, gz posts an unfollow request. On an "ok" reply, the matching entry is removed from the
 * adapter's mData and the list is redrawn.
 */
package com.talrolia.genjiao.adapter.community

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberFouceRequest
import com.talrolia.genjiao.http.member.MemberFouceResult
import com.talrolia.genjiao.http.platform.MyFouses
import de.hdodenhof.circleimageview.CircleImageView
import pers.victor.ext.toast

class MyFousesAdapter(context: Context/* 当前画面的context对象 */,
                      datas: List<MyFouses> /* grid显示数据 */)
    : BaseQuickAdapter<MyFouses,MyFousesAdapter.MyFousesHolder>(R.layout.item_follow_people, datas) {

    /**
     * grid数据
     */
    var datas = ArrayList<MyFouses>()

    /**
     * Must be an Activity when a button is clicked, because both dialogs cast it to Activity and
     * would throw otherwise.
     */
    var context: Context? = context

    init {
        // Fills a separate ArrayList, so removals that gz makes on mData are not reflected here.
        this.datas.addAll(datas)
    }

    class MyFousesHolder(view: View): BaseViewHolder(view),View.OnClickListener {

        lateinit var civHeadImage: CircleImageView

        lateinit var tvName: TextView

        lateinit var tvGzrs: TextView

        lateinit var btnFun1: Button

        lateinit var btnFun2: Button

        lateinit var btnFun3: Button

        /**
         * Both lateinit fields are set in convert before the row is shown; a click before binding
         * would throw UninitializedPropertyAccessException.
         */
        lateinit var data: MyFouses

        lateinit var adapter: MyFousesAdapter

        init {
            civHeadImage = view.findViewById(R.id.civHeadImage)
            tvName = view.findViewById(R.id.tvName)
            tvGzrs = view.findViewById(R.id.tvGzrs)
            btnFun1 = view.findViewById(R.id.btnFun1)
            btnFun1.setOnClickListener(this)
            btnFun2 = view.findViewById(R.id.btnFun2)
            btnFun2.setOnClickListener(this)
            btnFun3 = view.findViewById(R.id.btnFun3)
            btnFun3.setOnClickListener(this)
        }

        fun setFousesAdapter(adapter: MyFousesAdapter) {
            this.adapter = adapter
        }

        /**
         * A null item throws at the !! check. All three buttons are hidden first, then state 1
         * shows btnFun2 and state 2 shows btnFun1. Any other state, for example 0, leaves all
         * three hidden, and btnFun3 is never shown here.
         */
        fun bindingDataToView(data: MyFouses?) {
            this.data = data!!
            StrImageRounded(civHeadImage.context).load(data.headimg).into(civHeadImage)
            tvName.text = data.nickname
            tvGzrs.text = "${data.fousenum}人关注"
            btnFun1.visibility = View.GONE
            btnFun2.visibility = View.GONE
            btnFun3.visibility = View.GONE
            when(data.state) {
                1 -> {
                    btnFun2.visibility = View.VISIBLE
                    return
                }
                2 -> {
                    btnFun1.visibility = View.VISIBLE
                    return
                }
            }

        }

        override fun onClick(v: View?) {
            // A click on btnFun3 matches neither branch and does nothing.
            when(v!!.id) {
                //已关注确认取消框
                R.id.btnFun1 -> {
                    CommonDialog("取消关注",
                            "您确定要取消关注吗？",
                            adapter.context  as Activity){
                        //取消关注
                        gz()
                    }.show()

                }
                //已关注确认取消框
                R.id.btnFun2 -> {
                    CommonDialog("取消关注",
                            "您确定要取消关注吗？",
                            adapter.context  as Activity){
                        //取消关注
                        gz()
                    }.show()
                }
            }
        }

        fun gz() {
            // Keeps the item this row held when the request started, so the reply is matched
            // against that customerid.
            val fouse = data
            val request = MemberFouceRequest()
            //取得token
            request.token = getToken()

            request.fouseid = data.customerid
            // The fouseid is the followed person's customerid.
            request.type = 2

            http {
                url = ServiceUrl.memberFouceUrl
                httpType = HttpType.POST
                body = request.parameters
                success {
                    //将字符串翻译成类的对象
                    val result = Gson().fromJson(it, MemberFouceResult::class.java)
                    toast(result.msg)
                    if (result.status=="ok") {
                        // Removes only the first entry with the same customerid. The loop breaks
                        // right after remove, because continuing to iterate a list changed
                        // mid-loop would throw ConcurrentModificationException.
                        for(fouces in adapter.mData) {
                            if (fouces.customerid == fouse.customerid) {
                                adapter.mData.remove(fouces)
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }

                        // Rebinds this holder with the same item, so its buttons again follow that
                        // item's state.
                        bindingDataToView(data)
                    }
                }
                fail {
                    toast(it.msg)
                }
            }
        }
    }

    override fun convert(helper: MyFousesHolder?, item: MyFouses?) {
        // The adapter is set on every bind, so reused holders always hold a reference before a
        // click can happen.
        helper?.setFousesAdapter(this)
        helper?.bindingDataToView(item)
    }

}
