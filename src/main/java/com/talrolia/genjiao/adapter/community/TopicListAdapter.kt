/*
 * Binds community topic rows to item_topic views and lets the user follow or unfollow each topic's
 * poster. convert gives every holder the adapter before binding, because the holder's image-grid
 * click and follow button use the adapter's context and its data list. Each row splits its
 * comma-separated image URLs into a nested grid, and tapping a cell opens ActivityViewImages at
 * that cell. Following goes through a confirmation dialog, then a POST request, and on an "ok"
 * status updates every row by the same poster and redraws the whole list.
 */
package com.talrolia.genjiao.adapter.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.StrImageRounded
import com.talrolia.common.utils.getMid
import com.talrolia.common.utils.getToken
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityViewImages
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.MemberFouceRequest
import com.talrolia.genjiao.http.member.MemberFouceResult
import com.talrolia.genjiao.http.platform.TopicList
import com.talrolia.genjiao.model.ImageModel
import com.talrolia.genjiao.model.ViewImagesEntity
import de.hdodenhof.circleimageview.CircleImageView
import pers.victor.ext.toast

/**
 * 话题列表的adapter
 */
class TopicListAdapter(context: Context, datas: List<TopicList>) :
      BaseQuickAdapter<TopicList, TopicListAdapter.TopicListHolder>(R.layout.item_topic, datas) {
      var context: Context? = context
      /**
       * Holds a copy of the initial rows; the follow update below reads mData, the base adapter's
       * own list, not this copy.
       */
      var datas = arrayListOf<TopicList>()

      init {
            this.datas.addAll(datas)
      }

      override fun convert(helper: TopicListHolder?, item: TopicList?) {
            // Must run before binding, because adapter is lateinit and the click handlers read it;
            // reading it unset throws UninitializedPropertyAccessException.
            helper?.setTopicAdapter(this)
            helper?.bindingDataToView(item)
      }

      /**
       * Reused across rows, so every view state set in bindingDataToView must be set again on each
       * bind.
       */
      class TopicListHolder(view: View) : BaseViewHolder(view), View.OnClickListener {
            lateinit var data: TopicList
            lateinit var civHeadImage: CircleImageView
            lateinit var tvTitle: TextView
            lateinit var tvTime: TextView
            lateinit var btnFun1: Button
            lateinit var tvContent: TextView
            lateinit var tvDz: TextView
            lateinit var tvPlNum: TextView
            lateinit var tvFsNum: TextView
            lateinit var tvSc: TextView
            lateinit var gvImgs: GridView
            lateinit var adapter: TopicListAdapter
            lateinit var gvAdapter: CommentImagesAdapter
            init {
                  civHeadImage = view.findViewById(R.id.civHeadImage)
                  tvTitle = view.findViewById(R.id.tvTitle)
                  tvTime = view.findViewById(R.id.tvTime)
                  btnFun1 = view.findViewById(R.id.btnFun1)
                  // The holder is its own listener; onClick reads data, which exists only after
                  // bindingDataToView has run once.
                  btnFun1.setOnClickListener(this)

                  tvContent = view.findViewById(R.id.tvContent)
                  tvDz = view.findViewById(R.id.tvDz)
                  tvPlNum = view.findViewById(R.id.tvPlNum)
                  tvFsNum = view.findViewById(R.id.tvFsNum)
                  tvSc = view.findViewById(R.id.tvSc)
                  gvImgs = view.findViewById(R.id.gvImgs)
                  gvAdapter = CommentImagesAdapter(view.context)
                  gvImgs.adapter = gvAdapter

                  // Passes every image of the grid, not just the tapped one, so the viewer can
                  // page through them starting at position.
                  gvImgs.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        val datas = arrayListOf<ViewImagesEntity>()
                        gvAdapter.items.forEach{
                              datas.add(ViewImagesEntity(it.imgUrl))
                        }

                        // Throws if the adapter's context is null.
                        val intent = Intent(this.adapter.context!!, ActivityViewImages::class.java)
                        intent.putExtra("datas", datas)
                        intent.putExtra("position", position)
                        this.adapter.context!!.startActivity(intent)
                  }
            }

            fun setTopicAdapter(adapter: TopicListAdapter) {
                  this.adapter = adapter
            }

            fun bindingDataToView(data: TopicList?) {
                  // A null item throws here, before any view is touched.
                  this.data = data!!

                  val builder = StrImageRounded(civHeadImage.context)
                        .load(data.headimg)
                  builder.into(civHeadImage)

                  tvTitle.text = data.username
                  tvTime.text = data.sendtime
                  tvContent.text = data.content
                  tvDz.text = data.praisenum.toString()
                  tvPlNum.text = data.commentnum.toString()
                  tvFsNum.text = data.viewnum.toString()
                  tvSc.text = data.collectnum.toString()

                  //处理按钮
                  if (data.customerid == getMid()) {
                        // INVISIBLE keeps the button's space in the layout, so the user's own rows
                        // line up with the others.
                        btnFun1.visibility = View.INVISIBLE
                  }
                  else {
                        btnFun1.visibility = View.VISIBLE
                  }
                  // A flag other than 0 or 1 leaves whatever text the recycled button showed
                  // before.
                  when(data.fouseFlag) {
                        0 -> btnFun1.text = "关注"
                        1 -> btnFun1.text = "已关注"
                  }

                  //处理相册
                  val imgs = data.imgurl!!.split(',')
                  // Clearing first stops images from a recycled row staying in the grid.
                  gvAdapter.items.clear()
                  imgs.forEach {
                        if (it != "") {
                              val model = ImageModel()
                              model.imgFlag = 1
                              model.imgPath = ""
                              model.imgUrl = it
                              gvAdapter.items.add(model)
                        }
                  }
                  gvAdapter.notifyDataSetChanged()
            }

            override fun onClick(v: View) {
                  // Request type 1 means follow and 2 means unfollow; any flag other than 0 is
                  // treated as already followed.
                  var type = data.fouseFlag
                  var msg:String
                  if (data.fouseFlag == 0) {
                        type = 1
                        msg = "关注"
                  }
                  else {
                        type = 2
                        msg = "取消关注"
                  }
                  val tip = "您确定要${msg}吗？"
                  // The cast needs the adapter to have been built with an Activity context, or it
                  // throws ClassCastException.
                  val cd = CommonDialog(msg, tip, adapter.context as Activity) {
                        val req = MemberFouceRequest()
                        req.token = getToken()
                        req.fouseid = data.customerid
                        req.type = type
                        http {
                              this.url = ServiceUrl.memberFouceUrl
                              this.httpType = HttpType.POST
                              this.body = req.parameters
                              success {
                                    val result = Gson().fromJson(it, MemberFouceResult::class.java)
                                    result.msg.toast()
                                    if (result.status == "ok") {
                                          // Maps the sent type back to the row flag: type 1 gives
                                          // flag 1, type 2 gives flag 0.
                                          when (type) {
                                                1 -> data.fouseFlag = 1
                                                2 -> data.fouseFlag = 0 //取消关注
                                          }
                                          // One poster can own several rows, so following from one
                                          // row also updates the button on that poster's other
                                          // rows.
                                          this@TopicListHolder.adapter.mData.forEach{
                                                if (it.customerid == data.customerid) {
                                                            it.fouseFlag = data.fouseFlag
                                                }
                                          }
                                          // Redraws all rows, since the rows changed by the loop
                                          // above can be anywhere in the list.
                                          this@TopicListHolder.adapter.notifyDataSetChanged()
                                    }
                              }
                              fail {
                                    // On failure the flag is left unchanged and only the message
                                    // is shown.
                                    it.msg.toast()
                              }
                        }

                  }
                  cd.show()
            }
      }

}
