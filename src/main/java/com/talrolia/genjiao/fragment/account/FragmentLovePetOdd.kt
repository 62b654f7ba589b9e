/*
 * Collects a pet's profile on a form: pickers fill the sex, breed, birthday and adoption-date text
 * views, and bindingViewToData later reads those views back into a PetModifyRequest. Only the
 * breed picker keeps state beyond the screen. It stores the chosen item in pzId so that its id,
 * not the shown name, is sent. Callers must let the user pick a breed before calling
 * bindingViewToData, because after checking the breed text it reads pzId.
 */
package com.talrolia.genjiao.fragment.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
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

class FragmentLovePetOdd : SrtBaseFragment() {

    /**
     * Item chosen in the last breed dialog. It stays null until the user picks one, and
     * bindingViewToData dereferences it with !!.
     */
    var pzId: ItemData? = null


    override fun initWidgets() {

    }


    override fun setListener() {
        click(requireView().findViewById<LinearLayout>(R.id.llSex))
        click(requireView().findViewById<LinearLayout>(R.id.llBirthday))
        click(requireView().findViewById<LinearLayout>(R.id.llPz))
        click(requireView().findViewById<LinearLayout>(R.id.llLyr))
        // The label and the icon open the same page, so either one can be tapped.
        click(requireView().findViewById<TextView>(R.id.tvJoyAbout), requireView().findViewById<View>(R.id.ivJoyAbout))
    }

    override fun onWidgetsClick(v: View) {
        when (v.id) {
            R.id.ivJoyAbout,R.id.tvJoyAbout -> {
                val intent = Intent(mContext, ActivityWebView::class.java)
                intent.putExtra("title","欢乐值")
                intent.putExtra("url", String.format(ServiceUrl.articleUrl, "1009"))
                startActivity(intent)
            }
            R.id.llSex -> {
                // The chosen name goes into tvSex, and bindingViewToData turns that text back into
                // a number, so these labels must match the strings it compares.
                val dialog = ItemDialog(mContext as Activity) {
                    requireView().findViewById<TextView>(R.id.tvSex).text = it.name
                }
                val models = ArrayList<ItemData>()

                models.add(ItemData("1", "王子"))
                models.add(ItemData("2", "公主"))
                dialog.showDialog(models)

            }
            R.id.llBirthday -> {
                val dialog = DateDialog(mContext as Activity) {
                    requireView().findViewById<TextView>(R.id.tvBirthday).text = it
                }
                // Seeds the dialog with the text tvBirthday shows now, so reopening it starts from
                // the previous choice.
                dialog.setDate(requireView().findViewById<TextView>(R.id.tvBirthday).text.toString())
                dialog.show()
            }
            R.id.llPz -> {

                val dialog = ItemDialog(mContext as Activity) {
                    requireView().findViewById<TextView>(R.id.tvPz).text = it.name
                    pzId = it
                }

                val models = ArrayList<ItemData>()
                // Builds one option per entry in petTypes, keyed by petid. Both app and petTypes
                // must be non-null here, or the !! throws.
                app?.petTypes!!.forEach {
                    models.add(ItemData(it.petid, it.name))
                }
                dialog.showDialog(models)
            }
            R.id.llLyr -> {
                val dialog = DateDialog(mContext as Activity) {
                    requireView().findViewById<TextView>(R.id.tvLyz).text = it
                }
                dialog.setDate(requireView().findViewById<TextView>(R.id.tvLyz).text.toString())
                dialog.show()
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
        return R.layout.fragment_love_pet_odd
    }

    /**
     * On an empty nickname, sex or breed it shows a toast and returns false. The fields are
     * checked in that order, so only the first missing one is reported. Birthday and adoption date
     * are optional and are copied only when non-empty, so an empty view leaves the request's
     * existing value as it was.
     */
    public fun bindingViewToData(data: PetModifyRequest): Boolean {
        if ("" == requireView().findViewById<EditText>(R.id.tvRealName).text.toString()){
            toast("请输入昵称")
            return false
        }else if ("" == requireView().findViewById<TextView>(R.id.tvSex).text.toString()){
            toast("请选择性别")
            return false
        }else if ("" == requireView().findViewById<TextView>(R.id.tvPz).text.toString()){
            toast("请选择爱宠品种")
            return false
        }

        data.nickname = requireView().findViewById<EditText>(R.id.tvRealName).text.toString()
        // Maps 保密 to 0, 王子 to 1 and 公主 to 2; any other text leaves data.sex unchanged.
        when (requireView().findViewById<TextView>(R.id.tvSex).text.toString()) {
            "保密" -> {
                data.sex = 0
            }
            "王子" -> {
                data.sex = 1
            }
            "公主" -> {
                data.sex = 2
            }
        }
        if ("" != requireView().findViewById<TextView>(R.id.tvBirthday).text.toString()) {
            data.birthday = requireView().findViewById<TextView>(R.id.tvBirthday).text.toString()
        }
        // Sends the id stored by the breed picker, not the displayed name.
        data.typeid = pzId!!.id
        // These fields get the same fixed values on every call, whatever the form shows.
        data.birthflag = 0
        if ("" != requireView().findViewById<TextView>(R.id.tvLyz).text.toString()) {
            data.adoptime = requireView().findViewById<TextView>(R.id.tvLyz).text.toString()
        }
        data.type = 0
        data.joynum = 100
        data.chipnum = ""
        data.pureflag = 0

        return true
    }



    private fun loadingData() {

    }


}
