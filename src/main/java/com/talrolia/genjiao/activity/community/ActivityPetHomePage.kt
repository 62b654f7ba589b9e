/*
 * Displays one pet's profile header and three tabbed content fragments. On start, loadingData
 * posts a pet-list request, replaces the shared app.pets list, and calls bindingDataToView, which
 * resolves the shared petId to a pet and fills the header views. Tab rows switch which fragment is
 * shown and which underline is visible. A scroll listener fades the second header bar in, and
 * swipe-to-refresh reloads the list. Picking a pet in SelectedPetDialog rewrites petId and
 * refreshes every fragment. Child screens are launched with request code 1000, and their result
 * codes decide whether to reload or close.
 */
package com.talrolia.genjiao.activity.community

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityMessageCentre
import com.talrolia.genjiao.dialog.SelectedPetDialog
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.community.FragmentMyActivity
import com.talrolia.genjiao.fragment.community.FragmentMyPetArchives
import com.talrolia.genjiao.fragment.community.FragmentMyTopic
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.PetListRequest
import com.talrolia.genjiao.http.pet.PetListResult

import de.hdodenhof.circleimageview.CircleImageView

import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.otherwise
import pers.victor.ext.px2dp
import pers.victor.ext.showFragment
import pers.victor.ext.toast
import pers.victor.ext.yes

class ActivityPetHomePage : SrtBaseActivity() {
    /**
     * The fragments are built lazily on first access. Their list positions 0, 1 and 2 are the
     * indices that the llFun1, llFun2 and llFun3 handlers select, and they line up with vLine1 to
     * vLine3. Reordering this list therefore changes which tab shows which fragment.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(
            FragmentMyTopic(),
            FragmentMyPetArchives(),
            FragmentMyActivity()
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        // All three fragments are added to flContent up front. After that, switching tabs is only
        // a show or hide, with no add or replace, so each fragment keeps its state while hidden.
        addFragments(fragments, R.id.flContent)

        // Only index 0 is left visible. This matches setListener making vLine1 the only visible
        // underline, so the first tab starts selected.
        fragments.forEachIndexed { index, fragment ->
            (index == 0) yes {
                showFragment(fragment)
            } otherwise {
                hideFragment(fragment)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        // Every id passed to click here is handled by a branch in onWidgetsClick. The paired ids
        // (ivBack/ivBack2, llMsgs/clMsgs, llPet/llPet2) share a branch, so both header variants
        // act the same.
        click(findViewById<ImageView>(R.id.ivBack))
        click(findViewById<ImageView>(R.id.ivBack2))
        click(findViewById<FrameLayout>(R.id.llMsgs))
        click(findViewById<ConstraintLayout>(R.id.clMsgs))
        click(findViewById<LinearLayout>(R.id.llFs))
        click(findViewById<LinearLayout>(R.id.llGz))
        click(findViewById<LinearLayout>(R.id.llSc))
        click(findViewById<LinearLayout>(R.id.llPet))
        click(findViewById<LinearLayout>(R.id.llPet2))
        click(findViewById<LinearLayout>(R.id.llFun1))
        click(findViewById<LinearLayout>(R.id.llFun2))
        click(findViewById<LinearLayout>(R.id.llFun3))
        // This is the initial underline state. It must match the fragment that initWidgets leaves
        // visible (index 0).
        findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
        findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
        findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE

        // Fade the header in over the first 200dp of scrolling
        findViewById<NestedScrollView>(R.id.nsvData).
            setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                override fun onScrollChange(
                    v: NestedScrollView?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Scroll offset converted to dp, so the 200 threshold below does not depend on
                    // screen density.
                    val dy = px2dp(scrollY.toFloat())
                    if(dy <= 200) {
                        // Header alpha scales linearly over 0 to 200dp. For example, dy = 100
                        // gives 100/200 * 255 = 127.5, truncated to 127, which is about
                        // half-transparent white.
                        val s1 = ((dy.toDouble() / 200) * 255.toDouble()).toInt()
                        // Inside the dy <= 200 branch this holds only at exactly dy = 200. That
                        // point gets the fully opaque bar with the dark icon set, the same as
                        // scrolling further.
                        if(dy >= 200) {
                            findViewById<LinearLayout>(R.id.llHead2).setBackgroundColor(
                                Color.argb(255, 255, 255, 255)
                            )
                            findViewById<ImageView>(R.id.ivBack2).setImageResource(
                                R.mipmap.icon_21_1)
                            findViewById<ImageView>(R.id.ivMessage2).setImageResource(
                                R.mipmap.icon_02_1)
                            findViewById<ImageView>(R.id.ivDow).setImageResource(
                                R.mipmap.bs17417)
                            findViewById<TextView>(R.id.tvPetName3).setTextColor(
                                Color.argb(255, 0, 0, 0)
                            )
                        }else {
                            // While the bar is still partly transparent, the light icon set and
                            // white pet name are kept.
                            findViewById<LinearLayout>(R.id.llHead2).setBackgroundColor(
                                Color.argb(s1, 255, 255, 255)
                            )
                            findViewById<ImageView>(R.id.ivBack2).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_21_2
                            )
                            findViewById<ImageView>(R.id.ivMessage2).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_02_2
                            )
                            findViewById<ImageView>(R.id.ivDow).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_138
                            )
                            findViewById<TextView>(R.id.tvPetName3).setTextColor(
                                Color.WHITE
                            )
                        }
                    }else {
                        // In this outer else branch dy is above 200, so this condition is always
                        // true. Past the threshold the header stays opaque white with dark icons
                        // and black text.
                        if(dy >= 200) {
                            findViewById<LinearLayout>(R.id.llHead2).setBackgroundColor(
                                Color.argb(255, 255, 255, 255)
                            )
                            findViewById<ImageView>(R.id.ivBack2).setImageResource(
                                R.mipmap.icon_21_1)
                            findViewById<ImageView>(R.id.ivMessage2).setImageResource(
                                R.mipmap.icon_02_1)
                            findViewById<ImageView>(R.id.ivDow).setImageResource(
                                R.mipmap.bs17417)
                            findViewById<TextView>(R.id.tvPetName3).setTextColor(
                                Color.argb(255, 0, 0, 0)
                            )
                        }else if(dy == 0) {
                            findViewById<LinearLayout>(R.id.llHead2).setBackgroundColor(
                                Color.argb(0, 255, 255, 255)
                            )
                            findViewById<ImageView>(R.id.ivBack2).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_21_2
                            )
                            findViewById<ImageView>(R.id.ivMessage2).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_02_2
                            )
                            findViewById<ImageView>(R.id.ivDow).setImageResource(
                                com.talrolia.genjiao.R.mipmap.icon_138
                            )
                            findViewById<TextView>(R.id.tvPetName3).setTextColor(
                                Color.WHITE
                            )
                        }
                    }
                }
            })
        findViewById<SwipeRefreshLayout>(R.id.srlData).
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // Swipe-to-refresh reruns only the pet-list load. The spinner is cleared in
                    // loadingData's success and fail callbacks.
                    loadingData()
                }
            })
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            // Both back buttons, the one in the overlaid header and the one in the faded-in
            // header, close the screen.
            R.id.ivBack, R.id.ivBack2 -> {
                this@ActivityPetHomePage.finish()
            }

            R.id.llGz -> {
                // Every child screen uses request code 1000, so onActivityResult treats their
                // results alike. Result code 2000 reloads the list, and 4000 closes this activity
                // as well.
                startActivityForResult(
                    Intent(this@ActivityPetHomePage, ActivityCommunityFollow::class.java),
                    1000
                )
            }

            R.id.llFs -> {
                startActivityForResult(
                    Intent(this@ActivityPetHomePage, ActivityCommunityFans::class.java),
                    1000
                )
            }

            R.id.llSc -> {
                startActivityForResult(
                    Intent(this@ActivityPetHomePage, ActivityCommunityCollection::class.java),
                    1000
                )
            }

            R.id.llMsgs, R.id.clMsgs -> {
                startActivityForResult(
                    Intent(this@ActivityPetHomePage, ActivityMessageCentre::class.java),
                    1000
                )
            }

            R.id.llFun1 -> {
                findViewById<View>(R.id.vLine1).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                // Tab switch: show exactly the fragment whose index matches this tab and hide the
                // other two. The underline visibility set just above must match.
                fragments.forEachIndexed { index, fragment ->
                    (index == 0) yes {
                        showFragment(fragment)
                    } otherwise {
                        hideFragment(fragment)
                    }
                }
                // The scroll is reset to the top. The newly shown fragment therefore starts at its
                // beginning instead of inheriting the previous tab's offset.
                findViewById<NestedScrollView>(R.id.nsvData).scrollY = 0
            }

            R.id.llFun2 -> {
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.VISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.INVISIBLE
                fragments.forEachIndexed { index, fragment ->
                    (index == 1) yes {
                        showFragment(fragment)
                    } otherwise {
                        hideFragment(fragment)
                    }
                }
                findViewById<NestedScrollView>(R.id.nsvData).scrollY = 0
            }

            R.id.llFun3 -> {
                findViewById<View>(R.id.vLine1).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine2).visibility = View.INVISIBLE
                findViewById<View>(R.id.vLine3).visibility = View.VISIBLE
                fragments.forEachIndexed { index, fragment ->
                    (index == 2) yes {
                        showFragment(fragment)
                    } otherwise {
                        hideFragment(fragment)
                    }
                }
                findViewById<NestedScrollView>(R.id.nsvData).scrollY = 0
            }

            R.id.llPet, R.id.llPet2 -> {
                // The dialog callback receives the chosen pet id. It writes the shared petId, so
                // other code reading petId also sees the new selection. It then rebinds the header
                // and asks each fragment to reload.
                SelectedPetDialog(this@ActivityPetHomePage){
                    petId = it
                    bindingDataToView()
                    fragments.forEach{
                        it.refreshData()
                    }
                }.show()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    private fun loadingData() {
        val request = PetListRequest()
        // pettype is sent as 0 along with the user's token.
        request.token = token
        request.pettype = 0
        http {
            url = ServiceUrl.petListUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val petListResult = Gson().fromJson(
                    it,
                    PetListResult::class.java
                )
                // The shared list is replaced only when status is "ok". A null data field becomes
                // an empty list through orEmpty, which clears app.pets. Any other status leaves
                // the old list and header untouched.
                if (petListResult.status == "ok") {
                    app!!.pets.clear()
                    app!!.pets.addAll(petListResult.data.orEmpty())
                    bindingDataToView()
                }
                // The refresh indicator is stopped whether or not the status was "ok". This stops
                // the spinner after a pull-to-refresh even when the server reports an error.
                if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing =
                    false
            }
            fail {
                // Failure shows the server or transport message as a toast and stops the spinner.
                // app.pets is left unchanged.
                toast(it.msg)
                if (findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing) findViewById<SwipeRefreshLayout>(R.id.srlData).isRefreshing =
                    false
            }
        }
    }

    override fun bindLayout() = R.layout.activity_pet_home_page

    /**
     * Fills the header from the pet whose petid equals the shared petId. If petId is empty and
     * pets exist, the first pet becomes the selection. This writes petId, so later loads keep that
     * pet. If no pet matches, or the list is empty, pet stays null and no view is changed, leaving
     * the previous values on screen.
     */
    fun bindingDataToView() {
        if (petId == "") {
            if (app!!.pets.size > 0) {
                petId = app!!.pets[0].petid
            }
        }

        var pet: PetListEntity? = null
        // Linear search that stops at the first match. If several entries share a petid, the
        // earliest one wins.
        for (item in app!!.pets) {
            if (item.petid == petId) {
                pet = item
                break
            }
        }

        pet?.let {
            // The same head image feeds both the round avatar and the large background image. Only
            // the avatar has a placeholder while loading.
            Glide.with(this@ActivityPetHomePage).load(it.headimg)
                .placeholder(R.mipmap.bit_14).into(findViewById<CircleImageView>(R.id.civHeadImage))
            Glide.with(this@ActivityPetHomePage).load(it.headimg).into(findViewById<ImageView>(R.id.ivBackPet))
            findViewById<TextView>(R.id.tvPetName).text = it.nickname
            findViewById<TextView>(R.id.tvPetName2).text = it.nickname
            findViewById<TextView>(R.id.tvPetName3).text = it.nickname
            // An empty sign is replaced with fixed placeholder text so the field never shows
            // blank.
            findViewById<TextView>(R.id.tvPetSign).text =
                if (it.sign == "") "暂无动态" else it.sign
            findViewById<TextView>(R.id.tvHlz).text = "${it.joynum}"
            findViewById<TextView>(R.id.tvFen).text = "${it.fansnum}"
            findViewById<TextView>(R.id.tvGz).text = "${it.fousenum}"
            findViewById<TextView>(R.id.tvCollectNum).text = "${it.collectnum}"
            // Only sex == 1 selects icon_61. Every other value, including unexpected ones, shows
            // icon_62.
            findViewById<ImageView>(R.id.tvPetSex).setImageResource(
                if (it.sex == 1) R.mipmap.icon_61 else R.mipmap.icon_62
            )
        }
    }

    /**
     * Opens a new instance of this same activity under request code 1000. That instance's result
     * then goes through onActivityResult like the other child screens.
     */
    fun skinActivity(position: Int) {
        startActivityForResult(
            Intent(this@ActivityPetHomePage, ActivityPetHomePage::class.java),
            1000
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The two checks are independent ifs. Both look only at request code 1000, and any other
        // code or result is ignored.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }

        if (requestCode == 1000 && resultCode == 4000) {
            this@ActivityPetHomePage.finish()
        }
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
