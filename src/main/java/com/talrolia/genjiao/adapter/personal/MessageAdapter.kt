package com.talrolia.genjiao.adapter.personal

import android.content.Context
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrolia.genjiao.R
import com.talrolia.genjiao.http.member.MessageEntity

/**
 * 消息中心: one row per message category (type), with the category title, its latest message, that
 * message's time and the category's message count. The base adapter holds the caller's own list,
 * so the screen changes that list and then notifies.
 */
class MessageAdapter(var context: Context, datas: ArrayList<MessageEntity>) :
    BaseQuickAdapter<MessageEntity, MessageAdapter.MessageHolder>(R.layout.item_message, datas) {

    override fun convert(helper: MessageHolder?, item: MessageEntity?) {
        helper?.bindingDataToView(item)
    }

    class MessageHolder(view: View) : BaseViewHolder(view) {

        var tvTitle: TextView = view.findViewById(R.id.tvTitle)

        var tvContent: TextView = view.findViewById(R.id.tvContent)

        var tvTime: TextView = view.findViewById(R.id.tvTime)

        var tvCount: TextView = view.findViewById(R.id.tvCount)

        lateinit var data: MessageEntity

        fun bindingDataToView(data: MessageEntity?) {
            // A null item throws here, so every row must have an entity.
            this.data = data!!
            tvTitle.text = data.title
            tvContent.text = if (data.content.isEmpty()) "暂无消息" else data.content
            tvTime.text = data.createtime
            // The count badge shows only when the category has messages, capped at 99+.
            if (data.amount > 0) {
                tvCount.visibility = View.VISIBLE
                tvCount.text = if (data.amount > 99) "99+" else data.amount.toString()
            } else {
                tvCount.visibility = View.GONE
            }
        }
    }
}
