/*
 * Shows a list of reward tasks and handles the button on each row according to the task's state.
 * The adapter passes each item to its holder along with its 1-based row position, and the holder
 * stores that position as the task type. For state 1, a click opens a screen chosen by the type.
 * For state 2, a click posts a claim request; on success the row is marked claimed and the hosting
 * ActivityMyPetcoin is asked to reload. bindingDataToView must run before any click, because the
 * click handler reads the lateinit data that it sets.
 */
package com.talrolia.shop.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.getToken
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.activity.personal.ActivityAccountSecurity
import com.talrolia.genjiao.activity.personal.ActivityMyLovePet
import com.talrolia.genjiao.activity.personal.ActivityMyPetcoin
import com.talrolia.genjiao.activity.personal.ActivityPersonalInfo
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.business.TaskInfo
import com.talrolia.genjiao.http.member.TaskScoreAddRequest
import com.talrolia.genjiao.http.member.TaskScoreAddResult

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

class TaskInfoAdapter(context: Context, datas: MutableList<TaskInfo>) :
        BaseQuickAdapter<TaskInfo, TaskInfoAdapter.TaskInfoHolder>(R.layout.item_petcoin_task, datas) {

    var context: Context? = context
    /**
     * Filled once from the constructor list. The rows shown come from the list given to the base
     * adapter, not from this copy.
     */
    var datas = arrayListOf<TaskInfo>()

    init {
        this.datas.addAll(datas)
    }

    override fun convert(helper: TaskInfoHolder?, item: TaskInfo?) {
        // Adding 1 makes the type 1-based, so the first row gets type 1. If adapterPosition is -1
        // the type becomes 0, which matches no branch in onClick.
        helper?.bindingDataToView(context!!, item, helper.adapterPosition + 1)
    }

    class TaskInfoHolder(view: View) : BaseViewHolder(view), View.OnClickListener {
        override fun onClick(v: View?) {

            // State 1 means the task is not done yet, so the click opens the screen where it can
            // be done. Each screen is started with request code 1000.
            if (data.state == 1) {
                when (type) {
                    1 -> {
                        var intent = Intent(v!!.context, ActivityPersonalInfo::class.java)
                        (v.context as Activity).startActivityForResult(intent, 1000)
                    }
                    2 -> {
                        var intent = Intent(v!!.context, ActivityAccountSecurity::class.java)
                        (v.context as Activity).startActivityForResult(intent, 1000)
                    }
                    // Types 2 and 3 open the same screen.
                    3 -> {
                        var intent = Intent(v!!.context, ActivityAccountSecurity::class.java)
                        (v.context as Activity).startActivityForResult(intent, 1000)
                    }
                    4 -> {
                        var intent = Intent(v!!.context, ActivityMyLovePet::class.java)
                        (v.context as Activity).startActivityForResult(intent, 1000)
                    }
                    5 -> {
                        var intent = Intent(v!!.context, ActivityWebView::class.java)
                        intent.putExtra("title", "推荐好友")
                        // The user's token is placed into the URL path of the page.
                        val url = String.format("https://shop.example/#/Invent/%s", getToken())
                        intent.putExtra("url", url)
                        (v.context as Activity).startActivityForResult(intent, 1000)
                    }
                    6 -> {
                        (v!!.context as Activity).finish()
                        // Closes the current screen and posts an EventBusModel with code 3003 to
                        // whichever subscriber handles it.
                        EventBus.getDefault().post(EventBusModel(3003, "社区"))
                    }
                }
            } else if (data.state == 2) {
                // State 2 means the reward can be claimed, so the click sends the claim to the
                // server.
                var request = TaskScoreAddRequest()
                request.token = getToken()
                request.type = type
                http {
                    url = ServiceUrl.taskScoreAddUrl
                    httpType = HttpType.POST
                    body = request.parameters
                    success {
                        val result = Gson().fromJson(it, TaskScoreAddResult::class.java)
                        toast(result.msg)
                        // The row changes to state 3 only on an "ok" status and is rebound with
                        // its stored type. The holder's context must be an ActivityMyPetcoin here,
                        // or the cast throws.
                        if (result.status == "ok") {
                            data.state = 3
                            bindingDataToView(context!!, data, type)
                            (context as ActivityMyPetcoin).loadingData()
                        }
                    }
                    // On failure the state stays 2, so the button still offers the claim.
                    fail {
                        toast(it.msg)
                    }
                }
            } else if (data.state == 3) {

            }
        }

        lateinit var ivIcon: ImageView
        lateinit var tvLqLable: TextView
        lateinit var tvLqLable1: TextView
        lateinit var tvLingqu: TextView
        lateinit var data: TaskInfo
        var context: Context? = null
        // 1-based position of the task in the list, used to pick the task's target screen
        var type = 0
        /**
         * Sets the fields that onClick reads, then sets the button text and selection from the
         * state. A state other than 1, 2 or 3 leaves the button as the recycled view last had it.
         */
        fun bindingDataToView(context: Context, data: TaskInfo?, type: Int) {
            this.data = data!!
            this.context = context
            this.type = type
            ivIcon.setImageResource(R.mipmap.icon_33)
            tvLqLable.text = data.title
            tvLqLable1.text = data.note

            if (data.state == 1) {
                tvLingqu.text = "去完成"
                tvLingqu.isSelected = true
            } else if (data.state == 2) {
                tvLingqu.text = "领取"
                tvLingqu.isSelected = true
            } else if (data.state == 3) {
                tvLingqu.text = "已领取"
                tvLingqu.isSelected = false
            }
        }

        init {
            ivIcon = view.findViewById(R.id.ivIcon)
            tvLqLable = view.findViewById(R.id.tvLqLable)
            tvLqLable1 = view.findViewById(R.id.tvLqLable1)
            tvLingqu = view.findViewById(R.id.tvLingqu)
            // The listener is attached once per holder. Rebinding only changes the fields it
            // reads.
            tvLingqu.setOnClickListener(this)
        }

    }

}
