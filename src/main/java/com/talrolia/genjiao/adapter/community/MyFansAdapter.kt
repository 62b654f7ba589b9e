/*
 * Shows a list of fan records as rows with an avatar, a nickname and a follower count, plus one
 * follow-related button chosen from each record's state. On every row it binds, convert gives the
 * holder its adapter first and then the record, so bindingDataToView must run before gz can read
 * data. Pressing either visible button posts a follow-toggle request using the stored token. On an
 * "ok" reply the holder changes that record's state in place and binds the same row again, so the
 * button swaps without reloading the list.
 */
package com.talrolia.genjiao.adapter.community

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
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberFouceRequest
import com.talrolia.genjiao.http.member.MemberFouceResult
import com.talrolia.genjiao.http.platform.MyFans
import de.hdodenhof.circleimageview.CircleImageView
import pers.victor.ext.toast

class MyFansAdapter(context: Context, datas: List<MyFans>) : BaseQuickAdapter<MyFans, MyFansAdapter.MyFansHolder>(R.layout.item_follow_people, datas) {

    /**
     * Holds its own copy of the items given to the constructor, separate from the list handed to
     * the base adapter.
     */
    var datas: ArrayList<MyFans> = ArrayList()
    var context: Context
    init {
        this.datas.addAll(datas)
        this.context = context
    }

    override fun convert(helper: MyFansHolder?, item: MyFans?) {
        helper?.setFousesAdapter(this)
        helper?.bindingDataToView(item)
    }

    class MyFansHolder : BaseViewHolder, View.OnClickListener {

        lateinit var civHeadImage: CircleImageView
        lateinit var tvName: TextView
        lateinit var tvGzrs: TextView
        lateinit var btnFun1: Button
        lateinit var btnFun2: Button
        lateinit var btnFun3: Button

        lateinit var data: MyFans
        lateinit var adapter: MyFansAdapter

        /**
         * Finds the row views once and makes this holder the click listener for all three buttons,
         * so onClick tells them apart by view id.
         */
        constructor(view: View) : super(view) {
            civHeadImage = view.findViewById(R.id.civHeadImage) as CircleImageView
            tvName = view.findViewById(R.id.tvName) as TextView
            tvGzrs = view.findViewById(R.id.tvGzrs) as TextView
            btnFun1 = view.findViewById(R.id.btnFun1) as Button
            btnFun1.setOnClickListener(this)
            btnFun2 = view.findViewById(R.id.btnFun2) as Button
            btnFun2.setOnClickListener(this)
            btnFun3 = view.findViewById(R.id.btnFun3) as Button
            btnFun3.setOnClickListener(this)
        }

        fun setFousesAdapter(adapter: MyFansAdapter) {
            this.adapter = adapter
        }

        fun bindingDataToView(data: MyFans?) {
            // Throws if the item is null; the record is kept so gz can later read its state and
            // customerid.
            this.data = data!!
            //初始化用户头像、姓名、关注人数
            StrImageRounded(civHeadImage.context)
                    .load(data.headimg)
                    .into(civHeadImage)
            tvName.text = data.nickname
            tvGzrs.text = data.fousenum.toString() + "人关注"

            //判断是否关注了
            btnFun1.visibility = View.GONE
            btnFun2.visibility = View.GONE
            btnFun3.visibility = View.GONE
            when (data.state) {
                1 ->{
                    //已关注
                    btnFun2.visibility = View.VISIBLE
                }
                2 -> {
                    //未关注
                    btnFun1.visibility = View.VISIBLE
                    btnFun1.text = "关注"
                }
            }

        }

        override fun onClick(v: View?) {
            // Both buttons call gz, which picks follow or unfollow from the record's current
            // state, not from which button was pressed.
            when (v!!.id) {
                R.id.btnFun1 -> {
                    gz()
                }
                R.id.btnFun2 -> {
                    gz()
                }
            }
        }

        /**
         * Map the current state to the request type: state 1 (followed) sends type 2 to unfollow,
         * and any other state sends type 1 to follow.
         */
        fun gz(){
            // fans is the same object as data, and type is a local, so the success callback
            // applies the direction chosen at send time: state 1 sends type 2, and on success sets
            // state 2, which binds btnFun1 labelled "关注".
            val fans = data
            var type = data.state
            if (data.state == 1){
                type = 2
            }else{
                type = 1
            }
            val param = MemberFouceRequest()
            param.token = token
            param.fouseid = data.customerid
            param.type = type
            http {
                url = ServiceUrl.memberFouceUrl
                httpType = HttpType.POST
                body = param.parameters
                success {
                    val result = Gson().fromJson(it, MemberFouceResult::class.java)
                    result.msg.toast()
                    // The server message is toasted whatever the outcome; the state changes only
                    // when status equals "ok", so a rejected request leaves the row's button as it
                    // was.
                    if (result.status == "ok"){
                        when (type) {
                            2 -> {
                                //取消关注
                                fans.state = 2
                            }
                            1 -> {
                                //关注
                                fans.state = 1
                            }
                        }
                        bindingDataToView(data)
                    }
                }

                fail {
                    it.msg.toast()
                }
            }
        }
    }
}
