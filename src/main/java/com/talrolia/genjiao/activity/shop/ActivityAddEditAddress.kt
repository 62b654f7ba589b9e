/*
 * Shows a form for adding or editing a member address and either saves it to the server or deletes
 * the existing one. The form's state lives only in its views: the name and phone fields, a two-way
 * sex toggle, a three-part region text, a detail field and a switch. save() reads these views
 * back, checks them and posts a MemberAddressModifyRequest. The address id comes from the
 * "addressid" extra or from an AddressEntity passed as "data", and loadingData also fills the form
 * from that entity. Saving or deleting successfully returns result code 2000 to the caller and
 * closes the screen.
 */
package com.talrolia.genjiao.activity.shop

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.google.gson.Gson
import com.talrolia.common.dailog.AddressDialog
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.member.AddressEntity
import com.talrolia.genjiao.http.member.MemberAddressModifyRequest
import com.talrolia.genjiao.http.member.MemberAddressModifyResult
import com.talrolia.genjiao.http.pet.DelPetRequest
import com.talrolia.genjiao.http.pet.DelPetResult

import pers.victor.ext.toast

class ActivityAddEditAddress : HeadBaseActivity() {
    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_edit_address
    }

    /**
     * Id sent with both save and delete. It stays empty unless the "addressid" extra or the
     * AddressEntity from loadingData sets it, and save() sends it as it is.
     */
    var addressid: String = ""

    override fun initWidgets() {
        try {
            super.initWidgets()
            setTitle("添加与编辑地址")
            val tvMan = findViewById<TextView>(R.id.tvMan)
            // Male is preselected, so save() always has a sex to send: 1 when tvMan is selected, 2
            // otherwise.
            tvMan.isSelected = true
            val tvWoMan = findViewById<TextView>(R.id.tvWoMan)
            tvWoMan.isSelected = false
            addressid = getStringExtra("addressid")
            // The header function button is shown only when an id was passed. Its click arrives as
            // R.id.vFunction, which is the delete path.
            if (addressid != "") {
                setFunctionVisibility(true)
                setFunctionTitle("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setListener() {
        try {
            super.setListener()
            val llAddress = findViewById<LinearLayout>(R.id.llAddress)
            // Each of these four ids has its own branch in onWidgetsClick.
            click(llAddress)
            val tvMan = findViewById<TextView>(R.id.tvMan)
            click(tvMan)
            val tvWoMan = findViewById<TextView>(R.id.tvWoMan)
            click(tvWoMan)
            val btnOk = findViewById<Button>(R.id.btnOk)
            click(btnOk)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        // All branches share one try, so an exception in any handler is printed and that click
        // does nothing more.
        try {
            when (v.id) {
                R.id.vFunction -> {

                    // The request runs only from the dialog's confirm callback. It reuses
                    // DelPetRequest, carrying addressid in petid with fixed type 4 and operation
                    // 1.
                    CommonDialog("", "您确定要删除地址吗？", this, {
                        val model = DelPetRequest()
                        model.token = token
                        model.petid = addressid
                        model.type = 4
                        model.operation = 1
                        http {
                            url = ServiceUrl.delPetUrl
                            httpType = HttpType.POST
                            body = model.parameters
                            success {
                                var result = Gson().fromJson<DelPetResult>(it, DelPetResult::class.java)
                                toast(result.msg)
                                // The screen returns 2000 and closes only when the status check
                                // passes. Otherwise the server message in the toast is the only
                                // feedback.
                                if (result.status == "") {
                                    setResult(2000)
                                    finish()
                                }

                            }
                            fail {
                                toast(it.msg)
                            }

                        }
                    }).show()

                }
                R.id.llAddress -> {
                    // The callback writes the three picked area names back into tvAddress, and
                    // save() later splits that text into province, city and area.
                    var dialog = AddressDialog(this, { area0, area1, area2 ->
                        var tvAddress = findViewById<TextView>(R.id.tvAddress)
                        tvAddress.text = String.format("", area0.name, area1.name, area2.name)
                    })
                    var tvAddress = findViewById<TextView>(R.id.tvAddress)
                    // The dialog is preloaded with the current region only when the text splits
                    // into exactly three parts.
                    var addsss = tvAddress.text.split(*charArrayOf())
                    if (addsss.size == 3) {
                        dialog.setRegion(addsss[0], addsss[1], addsss[2])
                    }
                    dialog.show()
                }
                // tvMan and tvWoMan work as a pair through isSelected, so exactly one of them is
                // selected after each tap.
                R.id.tvMan -> {
                    var tvMan = findViewById<TextView>(R.id.tvMan)
                    tvMan.isSelected = true
                    var tvWoMan = findViewById<TextView>(R.id.tvWoMan)
                    tvWoMan.isSelected = false
                }
                R.id.tvWoMan -> {
                    var tvMan = findViewById<TextView>(R.id.tvMan)
                    tvMan.isSelected = false
                    var tvWoMan = findViewById<TextView>(R.id.tvWoMan)
                    tvWoMan.isSelected = true
                }
                R.id.btnOk -> {
                    save()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Checks stop at the first failing field in this order: name, phone, region, detail address.
     * Each failure shows its own toast, and nothing is sent until all pass.
     */
    fun save() {
        try {
            if ("" == findViewById<EditText>(R.id.etRealname).text.toString()) {
                toast("真实姓名不能为空")
                return;
            }
            if ("" == findViewById<EditText>(R.id.etPhone).text.toString()) {
                toast("联系电话不能为空")
                return;
            }
            // The region has to split into exactly three parts, which are then mapped in order to
            // provice, city and area.
            val addsss = findViewById<TextView>(R.id.tvAddress).text.split(*charArrayOf())

            if (addsss.size != 3) {
                toast("地址不能为空")
                return;
            }
            if ("" == findViewById<EditText>(R.id.etAddress).text.toString()) {
                toast("详细地址不能为空")
                return;
            }

            val model = MemberAddressModifyRequest()
            model.token = token
            model.addressid = addressid
            model.name = findViewById<EditText>(R.id.etRealname).text.toString()
            model.phone = findViewById<EditText>(R.id.etPhone).text.toString()

            // The sex comes only from tvMan's selected state, so 1 means tvMan and 2 means
            // tvWoMan.
            val sex = if (findViewById<TextView>(R.id.tvMan).isSelected) {
                1
            } else {
                2
            }
            model.sex = sex
            model.provice = addsss[0]
            model.city = addsss[1]
            model.area = addsss[2]
            // The switch maps to flag 1 when checked and 0 otherwise; loadingData maps it back
            // with flag == 1.
            val flag = if (findViewById<Switch>(R.id.syjpssj).isChecked) {
                1
            } else {
                0
            }
            model.flag = flag
            model.address = findViewById<EditText>(R.id.etAddress).text.toString()

            http {
                url = ServiceUrl.memberAddressModifyUrl
                httpType = HttpType.POST
                body = model.parameters
                success {
                    var result = Gson().fromJson<MemberAddressModifyResult>(it, MemberAddressModifyResult::class.java)
                    toast(result.msg)
                    // This uses the same status check as delete: only a passing status sets 2000
                    // so the caller can react, then finishes.
                    if (result.status == "") {
                        setResult(2000)
                        finish()
                    }

                }
                fail {
                    toast(it.msg)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun initData() {
        try {
            super.initData()
            loadingData();
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadingData() {
        try {
            // The "data" extra is cast to AddressEntity only when present, so without it the form
            // keeps what initWidgets set. An extra of another serializable type would throw here
            // and be caught below.
            var data = if (intent!!.getSerializableExtra("data") != null) intent!!.getSerializableExtra("data") as AddressEntity else null
            if (data != null) {
                setFunctionVisibility(true)
                setFunctionTitle("")
                // This replaces any id taken from the "addressid" extra, so save and delete then
                // target this entity.
                addressid = data.addressid
                findViewById<EditText>(R.id.etRealname).setText(data.name)
                findViewById<EditText>(R.id.etPhone).setText(data.phone)
                findViewById<TextView>(R.id.tvAddress).text = String.format("", data.provice, data.city, data.area)
                findViewById<EditText>(R.id.etAddress).setText(data.address)
                findViewById<Switch>(R.id.syjpssj).isChecked = data.flag == 1
                // Any sex value other than 1 selects tvWoMan, so a 2 and an unknown value display
                // the same way.
                if (data.sex == 1) {
                    findViewById<TextView>(R.id.tvMan).isSelected = true
                    findViewById<TextView>(R.id.tvWoMan).isSelected = false
                } else {
                    findViewById<TextView>(R.id.tvMan).isSelected = false
                    findViewById<TextView>(R.id.tvWoMan).isSelected = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun skinActivity(position: Int) {
        try {
            // This opens a new instance of this same screen with request code 1000; the position
            // argument is not used.
            var intent = Intent(this, ActivityAddEditAddress::class.java)
            startActivityForResult(intent, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // Only request 1000 answered with 2000, the code that save and delete set, triggers a
            // reload. loadingData then re-reads this activity's own intent, not the returned data.
            if (requestCode == 1000) {
                if (resultCode == 2000) {
                    loadingData()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun bindingDataToView(data: DataResult) {
    }


}
