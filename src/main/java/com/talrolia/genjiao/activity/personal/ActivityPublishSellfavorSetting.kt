/*
 * Lets the user edit the ratings and descriptive fields of a SellPetRequest received under the
 * intent extra "data", then returns the same object to the caller as an activity result. initData
 * reads and stores the request, and loadingData copies its values into the rating bars and text
 * fields. A click on the save button runs save, which validates the inputs, writes the view values
 * back into the stored request, returns it with result code 3000 and finishes. initData must have
 * stored a request before save runs, because save dereferences data with !!.
 */
package com.talrolia.genjiao.activity.personal

import android.content.Intent
import android.view.View
import com.talrolia.common.http.DataResult
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.pet.SellPetRequest
import kotlinx.android.synthetic.main.activity_publish_sellfavors_setting.*
import pers.victor.ext.toast

class ActivityPublishSellfavorSetting : HeadBaseActivity() {


    /**
     * The request being edited; initData sets it, loadingData reads it and save mutates it in
     * place.
     */
    var data: SellPetRequest? = null
    var selecteFlag = 1001
    var manUrl: String = ""
    var womanUrl = ""


    override fun bindLayout(): Int {
        return R.layout.activity_publish_sellfavors_setting
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("宠物各项指票设置")
    }

    override fun setListener() {
        super.setListener()
        click(btnSave)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.btnSave -> {
                save()
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast; the numeric fields
     * are tested twice, so "abc" passes the empty check but fails the later parse.
     */
    private fun save() {
        if (etShiWu.text.toString() == "") {
            toast("请输入喜欢吃的食物")
            return
        }
        if (etTiZhong.text.toString() == "") {
            toast("请输入体重")
            return
        }
        if (etTiChang.text.toString() == "") {
            toast("请输入体长")
            return
        }
        if (etJianGao.text.toString() == "") {
            toast("请输入肩高")
            return
        }
        if (etTd.text.toString() == "") {
            toast("请输入特点描述")
            return
        }
        if (etWg.text.toString() == "") {
            toast("请输入外观描述")
            return
        }
        val weight = etTiZhong.text.toString().toDoubleOrNull()
        if (weight == null) {
            toast("请输入体重")
            return
        }
        val length = etTiChang.text.toString().toDoubleOrNull()
        if (length == null) {
            toast("请输入体长")
            return
        }
        val height = etJianGao.text.toString().toDoubleOrNull()
        if (height == null) {
            toast("请输入肩高")
            return
        }
        // RatingBar ratings are floats and toInt truncates, so a 3.5 rating is stored as 3.
        data!!.sticky = rbNianRen.rating.toInt()
        data!!.friendly = rbYouShan.rating.toInt()
        data!!.lovely = rbXiJiao.rating.toInt()
        data!!.actively = rbHuoYue.rating.toInt()
        data!!.trainly = rbKeXun.rating.toInt()
        data!!.demandly = rbGuanAi.rating.toInt()
        data!!.funny = rbGaoGuai.rating.toInt()
        data!!.celebrity = rbWangHong.rating.toInt()
        data!!.food = etShiWu.text.toString()
        data!!.features = etTd.text.toString()
        data!!.appearance = etWg.text.toString()
        data!!.weight = weight
        data!!.length = length
        data!!.height = height
        // The mutated request goes back under the same "data" key with result code 3000, which is
        // the code the caller receives.
        val intent = Intent()
        intent.putExtra("data", data)
        setResult(3000, intent)
        finish()
    }

    override fun initData() {
        super.initData()
        // The cast throws if the extra is absent or of another type, so this screen needs a
        // SellPetRequest to be passed in.
        val data = intent.getSerializableExtra("data") as SellPetRequest
        this.data = data
        loadingData()
    }

    private fun loadingData() {
        // Copying the mutable property into a local allows the smart cast to non-null inside the
        // block.
        val data = data
        if (data != null) {
            rbNianRen.rating = data.sticky.toFloat()
            rbYouShan.rating = data.friendly.toFloat()
            rbXiJiao.rating = data.lovely.toFloat()
            rbHuoYue.rating = data.actively.toFloat()
            rbKeXun.rating = data.trainly.toFloat()
            rbGuanAi.rating = data.demandly.toFloat()
            rbGaoGuai.rating = data.funny.toFloat()
            rbWangHong.rating = data.celebrity.toFloat()
            etShiWu.setText(data.food)
            // Double.toString shows a stored 5.0 as "5.0", which parses back unchanged on save.
            etTiZhong.setText(data.weight.toString())
            etTiChang.setText(data.length.toString())
            etJianGao.setText(data.height.toString())
            etTd.setText(data.features)
            etWg.setText(data.appearance)
        }
    }

    /**
     * Starts this same activity for a result with request code 1000, the code that
     * onActivityResult matches.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPublishSellfavorSetting::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * Only request 1000 with result 2000 refreshes the views, and it reloads from the stored data
     * field, not from the returned intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
    }

    private fun bindingDataToView(result: DataResult) {

    }
}
