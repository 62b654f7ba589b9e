package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.member.MessageEntity

/**
 * 消息列表: one row per message of a category, with its title, content and time. The base adapter
 * holds the caller's own list, so the screen adds to that list and then notifies.
 */
class MessageListAdapter(var context: Context, datas: ArrayList<MessageEntity>) :
    BaseQuickAdapter<MessageEntity, MessageListAdapter.MessageListHolder>(R.layout.item_message_list, datas) {

    override fun convert(helper: MessageListHolder?, item: MessageEntity?) {
        helper?.bindingDataToView(item)
    }

    class MessageListHolder(view: View) : BaseViewHolder(view) {

        var tvTitle: TextView = view.findViewById(R.id.tvTitle)

        var tvContent: TextView = view.findViewById(R.id.tvContent)

        var tvTime: TextView = view.findViewById(R.id.tvTime)

        lateinit var data: MessageEntity

        fun bindingDataToView(data: MessageEntity?) {
            // A null item throws here, so every row must have an entity.
            this.data = data!!
            tvTitle.text = data.title
            tvContent.text = data.content
            tvTime.text = data.createtime
        }
    }
}
