/*
 * Dog-profile form in a fragment: each row click opens a pick-list or date dialog whose callback
 * writes the chosen value into that row's TextView, and the switch shows or hides the ID row.
 * bindingViewToData later reads those same views back, checks the required fields and fills a
 * PetModifyRequest. The breed choice is the one value also kept outside the views, in pzId, which
 * the breed dialog sets and bindingViewToData reads.
 */
package com.talrolia.genjiao.fragment.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.ActivityWebView
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.pet.PetModifyRequest

import pers.victor.ext.toast

class FragmentLovePetDoggy : SrtBaseFragment() {

    override fun initWidgets() {
    }

    override fun setListener() {
        click(requireView().findViewById<LinearLayout>(R.id.llSex))
        click(requireView().findViewById<LinearLayout>(R.id.llBirthday))
        click(requireView().findViewById<LinearLayout>(R.id.llPz))
        click(requireView().findViewById<LinearLayout>(R.id.llLyr))
        click(requireView().findViewById<LinearLayout>(R.id.llAbout))
        // The same switch also makes etId required and sets pureflag in bindingViewToData, so the
        // row is shown exactly when its input is demanded.
        requireView().findViewById<Switch>(R.id.sCzxt).setOnCheckedChangeListener { _, isChecked ->
            requireView().findViewById<LinearLayout>(R.id.llId).visibility = if (isChecked)View.VISIBLE else View.GONE
        }
    }

    override fun onWidgetsClick(v: View) {
        when(v.id){
            R.id.llSex ->{
                // Only the item's name reaches the view, and bindingViewToData maps that text back
                // to a sex code, so these names must match its when branches ("王子" gives 1, "公主"
                // gives 2).
                val dialog = ItemDialog(mContext as Activity){
                    requireView().findViewById<TextView>(R.id.tvSex).text = it.name
                }
                val data = ArrayList<ItemData>().apply {
                    add(ItemData("1","王子"))
                    add(ItemData("2","公主"))
                }
                dialog.showDialog(data)
            }
            R.id.llBirthday ->{
                val dialog = DateDialog(mContext as Activity){
                    requireView().findViewById<TextView>(R.id.tvBirthday).text = it
                }
                // The row's current text, which may still be the placeholder rather than a date,
                // is handed to the dialog as its starting date.
                dialog.setDate(requireView().findViewById<TextView>(R.id.tvBirthday).text.toString())
                dialog.show()
            }
            R.id.llPz ->{
                val dialog = ItemDialog(mContext as Activity){
                    requireView().findViewById<TextView>(R.id.tvPz).text = it.name
                    // The whole item is kept because the TextView holds only the name, while
                    // bindingViewToData needs the id to send as typeid.
                    pzId = it
                }
                val data = ArrayList<ItemData>()
                // Throws when app or its dogTypes is null; each breed's petid becomes the
                // item id later sent as typeid.
                app?.dogTypes!!.forEach {
                    data.add(ItemData(it.petid,it.name))
                }
                dialog.showDialog(data)
            }
            R.id.llLyr ->{
                val dialog = DateDialog(mContext as Activity){
                    // The date goes to tvLyz, the view that bindingViewToData compares with the
                    // "请选择领养日" placeholder.
                    requireView().findViewById<TextView>(R.id.tvLyz).text = it
                }
                dialog.setDate(requireView().findViewById<TextView>(R.id.tvLyz).text.toString())
                dialog.show()
            }
            R.id.llAbout,R.id.tvAbout ->{
                val intent = Intent(mContext,ActivityWebView::class.java)
                intent.putExtra("title","欢乐值")
                intent.putExtra("url",String.format(ServiceUrl.articleUrl,"1009"))
                startActivity(intent)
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


    override fun bindLayout(): Int {
        return R.layout.fragment_love_pet_doggy
    }

    private fun loadingData() {}

    /**
     * Stays null until a breed is chosen in the breed dialog.
     */
    var pzId:ItemData? = null
    /**
     * Checks nickname, sex, breed and, when the switch is on, etId. At the first empty one it
     * shows a toast and returns false before writing anything to data. Otherwise it writes every
     * field and returns true.
     */
    fun bindingViewToData(data:PetModifyRequest):Boolean{
        if ("" == requireView().findViewById<EditText>(R.id.tvRealName).text.toString()){toast("请输入昵称"); return false}
        if ("" == requireView().findViewById<TextView>(R.id.tvSex).text.toString()){toast("请选择性别"); return false}
        if ("" == requireView().findViewById<TextView>(R.id.tvPz).text.toString()){toast("请选择爱宠品种"); return false}
        if (requireView().findViewById<Switch>(R.id.sCzxt).isChecked){
            if ("" == requireView().findViewById<EditText>(R.id.etId).text.toString()){toast("输入宠物CKU编号或者芯片号"); return false}
        }
        data.nickname = requireView().findViewById<EditText>(R.id.tvRealName).text.toString()
        // Text matching no branch leaves data.sex unchanged. The sex dialog offers only "王子" and
        // "公主".
        when(requireView().findViewById<TextView>(R.id.tvSex).text.toString()){
            "公主" ->data.sex = 2
            "王子" ->data.sex = 1
            "保密" ->data.sex = 0
        }
        // Optional dates are copied only when the text differs from the placeholder, so an unset
        // date leaves the request's value as it was.
        if ("请选择出生日期" != requireView().findViewById<TextView>(R.id.tvBirthday).text.toString()){
            data.birthday = requireView().findViewById<TextView>(R.id.tvBirthday).text.toString()
        }
        // Throws NullPointerException when pzId is null, i.e. when no breed has been picked
        // through the dialog.
        data.typeid = pzId!!.id
        data.birthflag = if (requireView().findViewById<RadioButton>(R.id.rbsYes1).isChecked) 1 else 0
        if ("请选择领养日" != requireView().findViewById<TextView>(R.id.tvLyz).text.toString()){
            data.adoptime = requireView().findViewById<TextView>(R.id.tvLyz).text.toString()
        }
        data.type = 0
        data.joynum = 100
        // Copied even when the switch is off and the row is hidden, so whatever text etId holds is
        // still sent.
        data.chipnum = requireView().findViewById<EditText>(R.id.etId).text.toString()
        data.pureflag = if (requireView().findViewById<Switch>(R.id.sCzxt).isChecked) 1 else 0
        return true
    }


}
