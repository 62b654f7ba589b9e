/*
 * Runs the community home screen: a ViewPager of five child fragments, a pet avatar and a publish
 * button. Four tab rows and some EventBus actions each show one of the indicator views vAll..vAll4
 * and move the pager to a fixed page. loadingData refreshes the avatar in several cases: when the
 * fragment becomes visible, when it loads data, after any result for request code 1000, and on bus
 * actions 2010 or 2011. The avatar and publish actions need a login, and pet screens need at least
 * one entry in app.pets.
 */
package com.talrolia.genjiao.fragment.community

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.fragment.app.FragmentManager

import com.bumptech.glide.Glide
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.utils.getPetId
import com.talrolia.common.utils.setPetId
import com.talrolia.common.view.CommonDialog
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.community.ActivityPetHomePage
import com.talrolia.genjiao.activity.community.ActivityPublishTopic
import com.talrolia.genjiao.activity.personal.ActivityMyLovePet
import com.talrolia.genjiao.dialog.SelectedPublicDialog
import com.talrolia.genjiao.fragment.SrtBaseFragment

import kotlinx.android.synthetic.main.fragment_community.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * fragment的主页的社区页面
 */
class FragmentCommunity: SrtBaseFragment() {

    /**
     * Page order sets the pager indices used below: 0 FragmentTopic, 1 FragmentHappyPet, 2
     * FragmentHappyRanking, 3 FragmentActivity, 4 FragmentPolularScience. The list is built on
     * first access in initWidgets.
     */
    private val fragments by lazy { arrayListOf<SrtBaseFragment>( FragmentTopic(),FragmentHappyPet(),
        FragmentHappyRanking(),FragmentActivity(), FragmentPolularScience()) }

    override fun bindLayout(): Int {
        return R.layout.fragment_community
    }

    override fun setListener() {
        click(civHeadImage)
        click(llAll)
        click(llAll2)
        click(llAll3)
        click(llAll4)
        click(tvPublic)
        // The first tab's indicator starts visible, which matches page 0 set in initWidgets.
        vAll.visibility = View.VISIBLE
        vAll2.visibility = View.INVISIBLE
        vAll3.visibility = View.INVISIBLE
        vAll4.visibility = View.INVISIBLE
    }

    override fun initWidgets() {
        try {
            registerEventBus()
            // With five pages, a limit of 4 keeps every other page's fragment alive from any
            // position, so switching tabs does not rebuild them.
            vpComment.offscreenPageLimit = 4
            // The cast fails when the fragment has no activity; the exception is then printed and
            // the pager gets no adapter.
            var adapter= ViewPagerAdapter(fragments,activity?.supportFragmentManager as FragmentManager)
            vpComment.adapter = adapter
            vpComment.setCurrentItem(0,false)
            vAll.visibility = View.VISIBLE
            vAll2.visibility = View.INVISIBLE
            vAll3.visibility = View.INVISIBLE
            vAll4.visibility = View.INVISIBLE
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    fun skinActivity(position:Int){
    }

    override fun onWidgetsClick(v: View) {
        try {
            when(v.id){
                //点击头像
                R.id.civHeadImage -> {
                    // Nothing more happens unless isLogin() reports a logged-in user.
                    if(!isLogin())
                        return
                    // With no pets, a dialog sends the user to the pet list screen instead of the
                    // pet home page. Either way, request code 1000 reloads the avatar in
                    // onActivityResult.
                    if(app!!.pets.size==0){
                        CommonDialog("提示","您当前没有宠物，请先添加爱宠",mContext as Activity,callback = {
                            startActivityForResult(Intent(activity,ActivityMyLovePet::class.java),1000)
                        }).showDialog()
                    }else{
                        startActivityForResult(Intent(activity,ActivityPetHomePage::class.java),1000)
                    }
                }
                R.id.llAll ->{
                    vAll.visibility = View.VISIBLE
                    vAll2.visibility = View.INVISIBLE
                    vAll3.visibility = View.INVISIBLE
                    vAll4.visibility = View.INVISIBLE
                    // The four tab rows map to pages 0, 1, 3 and 4; page 2 is reached only through
                    // bus action 1002. Passing false switches pages without scroll animation.
                    vpComment.setCurrentItem(0,false)
                }
                R.id.llAll2 ->{
                    vAll.visibility = View.INVISIBLE
                    vAll2.visibility = View.VISIBLE
                    vAll3.visibility = View.INVISIBLE
                    vAll4.visibility = View.INVISIBLE
                    vpComment.setCurrentItem(1,false)
                }
                R.id.llAll3 ->{
                    vAll.visibility = View.INVISIBLE
                    vAll2.visibility = View.INVISIBLE
                    vAll3.visibility = View.VISIBLE
                    vAll4.visibility = View.INVISIBLE
                    vpComment.setCurrentItem(3,false)
                }
                R.id.llAll4 ->{
                    vAll.visibility = View.INVISIBLE
                    vAll2.visibility = View.INVISIBLE
                    vAll3.visibility = View.INVISIBLE
                    vAll4.visibility = View.VISIBLE
                    vpComment.setCurrentItem(4,false)
                }
                //点击发布
                R.id.tvPublic ->{
                    if(!isLogin())
                        return
                    // The dialog reports a choice. 1 opens publishing with viewflag 1 and needs no
                    // pet, 2 needs at least one pet first, and any other value does nothing.
                    val mSelectedPublicDialog= SelectedPublicDialog(mContext as Activity) { viewflag ->
                        if(viewflag==1){
                            val intent=Intent(mContext,ActivityPublishTopic::class.java)
                            intent.putExtra("viewflag",1)
                            startActivityForResult(intent,1000)
                        }else if(viewflag==2){
                            if(app!!.pets.size==0){
                                CommonDialog("提示","您当前没有宠物，请先添加爱宠",mContext as Activity,callback = {
                                    startActivityForResult(Intent(activity,ActivityMyLovePet::class.java),1000)
                                }).showDialog()
                            }else{
                                val intent=Intent(mContext,ActivityPublishTopic::class.java)
                                intent.putExtra("viewflag",2)
                                startActivityForResult(intent,1000)
                            }
                        }
                    }
                    mSelectedPublicDialog.show()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Any result for code 1000 reloads the avatar, whatever resultCode or data hold.
            if(requestCode==1000){
                loadingData()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloading on each show keeps the avatar in step with the stored pet id.
        if(isVisibleToUser){
            try {
                loadingData()
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    override fun initData() {
        super.initData()
    }

    override fun loadData() {
        try {
            super.loadData()
            loadingData()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }




    /**
     * 加载当前宠物头像
     */
    private fun loadingData() {
        // Example: if the stored id is empty and pets are [A, B], A's petid is stored, the loop
        // then matches A, and A's headimg is loaded. If no pet matches, headImg keeps its initial
        // value, and placeholder bit_14 shows while Glide loads.
        try {
            if(getPetId()==""&&app!!.pets.size>0){
                setPetId(app!!.pets[0].petid)
            }
            //查找当前宠物的头像
            var mCzList=app!!.pets
            var headImg=""
            for(item in mCzList){
                if(item.petid== getPetId()){
                    headImg=item.headimg
                    break
                }
            }
            //我的头像
            Glide.with(this)
                .load(headImg)
                .placeholder(R.mipmap.bit_14)
                .into(civHeadImage)
        }catch (e:Exception){
            // Any exception here, including a null app hit by !!, is only printed, and the avatar
            // is left as it was.
            e.printStackTrace()
        }
    }

    /**
     * 事件总线消息处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        try {
            // Actions 1001 and 1002 both show the second indicator. 1001 goes to page 1 and 1002
            // to page 2, both with animation, because the one-argument setCurrentItem scrolls
            // smoothly.
            when(msg.action){
                1001 ->{
                    vAll.visibility = View.INVISIBLE
                    vAll2.visibility = View.VISIBLE
                    vAll3.visibility = View.INVISIBLE
                    vAll4.visibility = View.INVISIBLE
                    vpComment.setCurrentItem(1)
                }
                //幸福排行
                1002 ->{
                    vAll.visibility = View.INVISIBLE
                    vAll2.visibility = View.VISIBLE
                    vAll3.visibility = View.INVISIBLE
                    vAll4.visibility = View.INVISIBLE
                    vpComment.setCurrentItem(2)
                }
                //更新宠物信息
                2010, 2011 -> {
                    loadingData()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 绑定数据
     */
    private fun bindingDataToView(dataResult: DataResult) {

    }


}
