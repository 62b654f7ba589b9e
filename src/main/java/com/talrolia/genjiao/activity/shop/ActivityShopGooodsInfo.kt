/*
 * Shows a product detail screen with three tabs, each backed by a fragment that lives in the same
 * flBinding container. The product id and a viewModel flag are read from the launching intent. The
 * three tab rows switch both the highlighted label and underline and which fragment is visible;
 * tab order matches list index. Only one of the two action buttons is kept, depending on
 * viewModel. The header background fades with an alpha value, and a result of 2000 from a screen
 * started here triggers a reload.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.graphics.Color
import android.view.View

import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.SrtBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.goods.FragmentProductComment
import com.talrolia.genjiao.fragment.goods.FragmentProductGoods
import com.talrolia.genjiao.fragment.goods.FragmentProductInfo

import kotlinx.android.synthetic.main.activity_product_info.*

import pers.victor.ext.addFragments
import pers.victor.ext.hideFragment
import pers.victor.ext.otherwise
import pers.victor.ext.showFragment
import pers.victor.ext.yes

class ActivityShopGooodsInfo :SrtBaseActivity(){

    /**
     * Falls back to 0 when the intent carries no productId extra.
     */
    var productId:Int = 0
    /**
     * Defaults to 1. A value of 1 hides tvQraz; any other value hides tvbmaz.
     */
    var viewModel:Int = 1
    /**
     * Created on first access, so the fragments exist before addFragments runs. The list order
     * fixes the tab indexes: 0 goods, 1 info, 2 comment.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf<SrtBaseFragment>(
            FragmentProductGoods(this), FragmentProductInfo(this),
            FragmentProductComment(this))
    }
    override fun bindLayout(): Int {
        return R.layout.activity_product_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }
    override fun initWidgets(){
        super.initWidgets()
        setTitle("产品详情")
        productId = intent.getIntExtra("productId",0)
        viewModel = intent.getIntExtra("viewModel",1)
        // All three fragments are attached once. Tab switches only show and hide them, so none is
        // recreated on a switch.
        addFragments(fragments, R.id.flBinding)

        // Shows index 0 and hides the others, matching the goods tab that setListener marks as
        // selected.
        fragments.forEachIndexed { i, fragment ->
            (i == 0).yes { showFragment(fragment) }.otherwise { hideFragment(fragment) }
        }
    }
    override fun setListener() {
        super.setListener()
        click(ivBack,ivBack2,ivTel,ivTel2,llGoods,llInfo,llComment,tvQraz,tvbmaz)
        if(viewModel == 1)
        {
            tvQraz.visibility = View.GONE
        }else{
            tvbmaz.visibility = View.GONE
        }
        // Sets the starting tab state to the goods tab, in line with the fragment shown first.
        tvGoods.isSelected = true
        vGoods.visibility = View.VISIBLE
        tvInfo.isSelected = false
        vInfo.visibility = View.INVISIBLE
        tvComment.isSelected = false
        vComment.visibility = View.INVISIBLE
    }

    /**
     * 设置头部颜色
     * @param alpha 透明度[0-255]
     */
    fun setHeadBackColor(alpha: Int) {
        // Keeps the colour white and varies only opacity. For example, 0 is fully transparent and
        // 128 is about half opaque.
        llHead.setBackgroundColor(Color.argb(alpha, 255, 255, 255))
        // The swap happens only at exactly 255. Any lower value, such as 254, keeps llHead1
        // showing.
        if (alpha == 255) {
            llHead1.visibility = View.INVISIBLE
            llHead2.visibility = View.VISIBLE
        } else {
            llHead1.visibility = View.VISIBLE
            llHead2.visibility = View.INVISIBLE
        }
    }
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when(v.id)
        {
            R.id.ivBack,R.id.ivBack2->{
                finish()
            }
            // Each tab branch sets one label as selected with its underline visible, sets the
            // other two as unselected with hidden underlines, then shows the fragment at that
            // tab's index.
            R.id.llGoods->{
                tvGoods.isSelected = true
                vGoods.visibility = View.VISIBLE
                tvInfo.isSelected = false
                vInfo.visibility = View.INVISIBLE
                tvComment.isSelected = false
                vComment.visibility = View.INVISIBLE
                fragments.forEachIndexed { i, fragment ->
                    (i == 0).yes { showFragment(fragment) }.otherwise { hideFragment(fragment) }
                }
            }
            R.id.llInfo->{
                tvGoods.isSelected = false
                vGoods.visibility = View.INVISIBLE
                tvInfo.isSelected = true
                vInfo.visibility = View.VISIBLE
                tvComment.isSelected = false
                vComment.visibility = View.INVISIBLE
                fragments.forEachIndexed { i, fragment ->
                    (i == 1).yes { showFragment(fragment) }.otherwise { hideFragment(fragment) }
                }
            }
            R.id.llComment->{
                tvGoods.isSelected = false
                vGoods.visibility = View.INVISIBLE
                tvInfo.isSelected = false
                vInfo.visibility = View.INVISIBLE
                tvComment.isSelected = true
                vComment.visibility = View.VISIBLE
                fragments.forEachIndexed { i, fragment ->
                    (i == 2).yes { showFragment(fragment) }.otherwise { hideFragment(fragment) }
                }
            }
            R.id.ivTel, R.id.ivTel2->{

            }
        }
    }
    override fun initData() {
        super.initData()
        loadingData()

    }
    private fun bindingDataToView(data: DataResult?){

    }
    private fun loadingData(){

    }
    fun skinActivity(position:Int){
            startActivityForResult(Intent(this, ActivityShopGooodsInfo::class.java), 1000)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
       super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code that skinActivity uses. Data is reloaded only when that screen
        // returns result code 2000.
        if(requestCode == 1000 && resultCode == 2000)
        {
            loadingData();
        }
    }
}
