/*
 * Collects a cat's profile in a form and copies it into a PetModifyRequest. Tapping a row opens an
 * item or date picker, and the picker writes its choice back into a label. The breed picker also
 * stores the chosen item in pzId. bindingViewToData checks the labels in a fixed order, toasts the
 * first one missing and returns false, and fills the request only when every check passes.
 */
package com.talrolia.genjiao.fragment.account

import android.app.Activity
import android.content.Intent
import android.view.View

import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.PetModifyRequest
import kotlinx.android.synthetic.main.fragment_love_pet_kitty.*

import pers.victor.ext.toast

class FragmentLovePetKitty : SrtBaseFragment() {

    var pzId: ItemData? = null

    private fun loadingData() {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_love_pet_kitty
    }

    override fun initWidgets() {

    }

    override fun setListener() {
        click(llSex)
        click(llBirthday)
        click(llPz)
        click(llLyr)
        click(tvHlz)
        click(ivHlz)

        // The switch only hides or shows the ID row; etId text is still copied to chipnum even
        // while the row is hidden.
        sCzxt.setOnCheckedChangeListener { _, b ->
            llId.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    fun skinActivity(position: Int) {

    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.llSex ->{
                // Only the chosen name reaches tvSex, and bindingViewToData maps that text back to
                // a number.
                val d = ItemDialog(mContext as Activity) {
                    tvSex.text = it.name
                }
                val types = ArrayList<ItemData>()
                types.add(ItemData("1","王子"))
                types.add(ItemData("2","公主"))
                d.showDialog(types)
            }
            R.id.tvHlz,R.id.ivHlz ->{
                val intent = Intent(mContext, ActivityWebView::class.java)
                intent.putExtra("title","欢乐值")
                // The article id "1009" is substituted into the articleUrl format string.
                val url = String.format(ServiceUrl.articleUrl,"1009")
                intent.putExtra("url", url)
                startActivity(intent)
            }
            R.id.llBirthday ->{
                val dateDialog = DateDialog(mContext as Activity){
                    this.tvBirthday.text = it
                }
                // The picker is seeded with the label's current text, which may still be the
                // prompt string.
                dateDialog.setDate(tvBirthday.text.toString())
                dateDialog.show()
            }
            R.id.llLyr ->{
                val dateDialog = DateDialog(mContext as Activity){
                    this.tvLyz.text = it
                }
                dateDialog.setDate(tvLyz.text.toString())
                dateDialog.show()
            }
            R.id.llPz ->{
                val d = ItemDialog(mContext as Activity) {
                    this.tvPz.text = it.name
                    pzId = it
                }
                val types = ArrayList<ItemData>()
                // The double-bang throws if app or catTypes is null, so breed types must be loaded
                // before this row is tapped.
                app?.catTypes!!.forEach {
                    types.add(ItemData(it.petid,it.name))
                }

                d.showDialog(types)
            }
        }
    }

    override fun initData() {
        super.initData()

    }

    override fun loadData() {
        super.loadData()
        loadingData()
    }

    fun bindingViewToData(data: PetModifyRequest): Boolean{

        // The text fields must not be empty, while the two date labels count as unset as long as
        // they still show their prompt strings.
        if("".equals(tvRealName.text.toString())){
            "请输入昵称".toast()
            return false
        }
        if("".equals(tvSex.text.toString())){
            "请选择性别".toast()
            return false
        }
        if("".equals(tvPz.text.toString())){
            "请选择爱宠品种".toast()
            return false
        }
        // An ID or chip number is required only while the switch is on.
        if(sCzxt.isChecked){
            if("".equals(etId.text.toString())){
                "输入宠物CKU编号或者芯片号".toast()
                return false
            }
        }
        if("请选择出生日期" == tvBirthday.text.toString()){
            "请选择出生日期".toast()
            return false
        }
        if("请选择领养日" == tvLyz.text.toString()){
            "请选择领养日期".toast()
            return false
        }
        data.nickname = tvRealName.text.toString()
        // The text "保密" maps to 0, but the sex picker does not offer it, and any other text leaves
        // sex unchanged.
        when(tvSex.text.toString()){
            "王子"->{
                data.sex = 1
            }
            "公主"->{
                data.sex = 2
            }
            "保密"->{
                data.sex = 0
            }

        }

        if("请选择出生日期" != tvBirthday.text.toString()){
            data.birthday = tvBirthday.text.toString()
        }
        // If no breed was picked in this session, typeid keeps whatever value the request already
        // had.
        pzId?.let {
            data.typeid = it.id
        }
        data.birthflag = if(rbsYes1.isChecked) 1 else 0
        if("请选择领养日" != tvLyz.text.toString()){
            data.adoptime = tvLyz.text.toString()
        }
        // These values are fixed and never read from the form.
        data.type = 0
        data.joynum = 100
        data.chipnum = etId.text.toString()
        data.pureflag = if(sCzxt.isChecked) 1 else 0
        return true
    }
}
