/*
 * Runs a two-step phone binding flow inside one container. Both fragments are attached to
 * flBinding at startup, and only the first is visible. Each later step shows or hides fragments
 * instead of replacing them. Steps move through main-thread EventBus messages: action 3001 reveals
 * the second fragment and 3002 closes the screen. setNext and setOk do the same work when called
 * directly. phone, authTimeLength (starting at 90) and code are public mutable fields kept on the
 * activity.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.account.FragmentBindingPhone
import com.talrolia.genjiao.fragment.account.FragmentBindingPhoneCode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.otherwise
import pers.victor.ext.showFragment
import pers.victor.ext.yes

/**
 * 手机认证
 */

class ActivityPhoneAttestation : HeadBaseActivity() {
    /**
     * Built lazily in a fixed order: index 0 is FragmentBindingPhone and index 1 is
     * FragmentBindingPhoneCode. Every show/hide loop chooses its step by these indices, so
     * reordering the list changes which step appears.
     */
    private val fragments by lazy { arrayListOf<SrtBaseFragment>(
            FragmentBindingPhone(),
            FragmentBindingPhoneCode())
    }


    var phone:String = ""
    var authTimeLength:Long = 90
    var code:String = ""

    override fun initWidgets() {
        super.initWidgets()
        setTitle("手机认证")
        //注册EventBus
        registerEventBus()

        // Both fragments are added once here, so later transitions only toggle visibility on the
        // same instances. The event subscription above is registered first so that step messages
        // can arrive once the fragments exist.
        addFragments(fragments, R.id.flBinding)
        fragments.forEachIndexed { index, fragment ->
            (index == 0) yes { showFragment(fragment) } otherwise { hideFragment(fragment) }
        }
    }

    override fun setListener() {
        super.setListener()
    }

    /**
     * Delivered on the main thread because it changes fragment visibility. Any action value other
     * than 3001 or 3002 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun studentEventBus(msg: EventBusModel) {
        when (msg.action) {
            //点击下一步
            3001 -> {
                fragments.forEachIndexed { index, fragment ->
                    (index == 1) yes { showFragment(fragment) } otherwise { hideFragment(fragment) }
                }
            }

            // Closing here has the same effect as calling setOk.
            3002 -> {
                finish()
            }
        }
    }

    /**
     * Performs the same visibility swap as action 3001, for callers that hold the activity
     * directly rather than posting an event.
     */
    fun setNext(){
        fragments.forEachIndexed { index, fragment ->
            (index == 1) yes { showFragment(fragment) } otherwise { hideFragment(fragment) }
        }
    }


    fun setOk(){
        finish()
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * 皮肤布局
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPhoneAttestation::class.java)
        // Opens a fresh instance of this same screen under request code 1000. The position
        // argument does not affect the launch.
        startActivityForResult(intent, 1000)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // loadingData runs again only when request 1000 comes back with result code 2000; every
        // other result is passed to the base class alone.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }


    /**
     * 加载数据
     */
    private fun loadingData() {
    }

    /**
     * 绑定数据到View
     * @param data DataResult
     */
    private fun bindingDataToView(data: DataResult) {
    }

    override fun bindLayout(): Int = R.layout.activity_phone_attestation

    override fun invasionStatusBar(): Boolean {
        return true
    }
}
