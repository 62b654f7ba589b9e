/*
 * Shows the community collection screen, with two fragment tabs in flContent switched by the
 * tvTopic and tvPet views. initWidgets adds both fragments and shows only index 0, and setListener
 * marks tvTopic selected to match. A click flips the selection and shows the tapped tab's fragment
 * while hiding the other. A result with request code 1000 and result code 2000 runs loading again.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.community.FragmentMyCollectionPetArchives
import com.talrolia.genjiao.fragment.community.FragmentMyCollectionTopic
import kotlinx.android.synthetic.main.activity_community_collection.*
import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.otherWise
import pers.victor.ext.showFragment
import pers.victor.ext.yes

/**
 * 描述：社区-收藏
 */

class ActivityCommunityCollection:HeadBaseActivity() {

    /**
     * The list order fixes the tab indices: 0 is the topic list and 1 is pet archives. Being lazy,
     * the list builds its fragments once, and the same instances are reused for every add, show
     * and hide.
     */
    private val fragments by lazy { arrayListOf<SrtBaseFragment>(
      FragmentMyCollectionTopic(),
      FragmentMyCollectionPetArchives()
    ) }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("社区收藏")

        // Both fragments are added here, before the loop below shows or hides them.
        addFragments(this, fragments, R.id.flContent)

        // Only index 0 is shown, so the topic tab is visible first.
        fragments.forEachIndexed { index, fragment ->
            yes(index==0){
                showFragment(this,fragment)
            }otherWise{
                hideFragment(this,fragment)
            }
        }
    }


    override fun setListener() {
        super.setListener()
        click(tvTopic)
        click(tvPet)
        // This selection matches the fragment shown in initWidgets.
        tvTopic.isSelected = true
        tvPet.isSelected = false
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id) {
            R.id.tvPet ->{
                tvTopic.isSelected = false
                tvPet.isSelected = true

                // Tapping tvPet shows index 1 and hides index 0.
                fragments.forEachIndexed { index, fragment ->
                    yes(index==1){
                        showFragment(this,fragment)
                    }otherWise{
                        hideFragment(this,fragment)
                    }
                }
            }

            R.id.tvTopic ->{
                tvTopic.isSelected = true
                tvPet.isSelected = false

                // Tapping tvTopic shows index 0 and hides index 1, as at startup.
                fragments.forEachIndexed { index, fragment ->
                    yes(index==0){
                        showFragment(this,fragment)
                    }otherWise{
                        hideFragment(this,fragment)
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Starts this same activity class under request code 1000, which onActivityResult checks for.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(Intent(this, ActivityCommunityCollection::class.java),1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Loading runs again only when both codes match.
        if (requestCode==1000&&resultCode==2000){
            loadingData()
        }
    }
   private fun bindingDataToView(data: DataResult){
   }


    private fun loadingData() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_community_collection
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
