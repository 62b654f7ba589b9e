/*
 * Shows one pet record, received as a serialized extra, and lets the user edit its name, sex,
 * birthday, breed, adoption date and head image. initData calls loadingData, which copies the
 * record into the views and into the sex and headimg fields. The dialogs later update those views
 * and the sex and typeid fields, and save builds a PetModifyRequest from the views, these fields
 * and the unchanged parts of the record. A new head image goes through a permission check, the
 * Matisse picker (code 1001) and an upload, and the returned URL is stored in headimg for the next
 * save. When a save or delete reports status "ok", the screen returns result 2000 and closes.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.common.view.CommonDialog
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.http.pet.DelPetRequest
import com.talrolia.genjiao.http.pet.DelPetResult
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.http.pet.PetModifyRequest
import com.talrolia.genjiao.http.pet.PetModifyResult
import com.talrolia.genjiao.http.pet.TypeEntity
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.common.http.HttpType
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import de.hdodenhof.circleimageview.CircleImageView

import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

class ActivityLovePetInfo : HeadBaseActivity() {

    override fun bindLayout(): Int {
        return R.layout.activity_love_pet_info
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("爱宠详情")
        setFunctionVisibility(true)
        setFunctionTitle("保存")
    }

    override fun setListener() {
        super.setListener()
        click(findViewById(R.id.btnDel),
            findViewById(R.id.civHeadImage),
            findViewById(R.id.llSex),
            findViewById(R.id.llBirthday),
            findViewById(R.id.llPz),
            findViewById(R.id.llLyr)
        )
    }

    /**
     * Every click, including the save title button, is refused with a toast while no record is
     * loaded, so the branches below can use data!! freely.
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        if (data == null) {
            "爱宠不存在".toast()
            return
        }
        when (v.id) {
            R.id.vFunction -> {
                save()
                EventBus.getDefault().post(EventBusModel(2010, "添加萌宠"))
            }
            R.id.btnDel -> {
                CommonDialog("删除萌宠", "您确定要删除萌宠吗？", this) { delPet() }.show()
            }
            // The adoption date dialog opens on the date now shown. The picked date is written
            // back to tvRealName5, and save reads that view.
            R.id.llLyr -> {
                val dialog = DateDialog(this) { date ->
                    findViewById<TextView>(R.id.tvRealName5).text = date
                }
                dialog.setDate(findViewById<TextView>(R.id.tvRealName5).text.toString())
                dialog.show()
            }
            // The breed list depends on the pet's type: 1 uses the app's cat types, 2 its dog
            // types and 3 its other pet types. Any other type leaves tmps empty, so the dialog
            // shows no items. The !! throws if app or the chosen list is null. The picked id goes
            // to typeid for save.
            R.id.llPz -> {
                val dialog = ItemDialog(this) {
                    findViewById<TextView>(R.id.tvRealName3).text = it.name
                    typeid = it.id
                }
                val items = ArrayList<ItemData>()
                var tmps = ArrayList<TypeEntity>()
                when (data?.type) {
                    1 -> {
                        tmps = app?.catTypes!!
                    }
                    2 -> {
                        tmps = app?.dogTypes!!
                    }
                    3 -> {
                        tmps = app?.petTypes!!
                    }
                }
                // Each TypeEntity becomes an ItemData whose id is the entity's petid, so the
                // dialog returns that petid as it.id.
                tmps.forEach {
                    it.run { items.add(ItemData(it.petid, it.name)) }
                }
                dialog.showDialog(items)
            }
            // The option ids "1" and "2" are parsed into sex, so picking 公主 sets sex to 2.
            // loadingData shows 1 as 王子 and any other value as 公主.
            R.id.llSex -> {
                val dialog = ItemDialog(this) {
                    sex = it.id.toInt()
                    findViewById<TextView>(R.id.tvSex).text = it.name
                }
                val items = ArrayList<ItemData>()
                items.add(ItemData("1", "王子"))
                items.add(ItemData("2", "公主"))
                dialog.showDialog(items)
            }
            R.id.llBirthday -> {
                val dialog = DateDialog(this) { date ->
                    findViewById<TextView>(R.id.tvRealName2).text = date
                }
                dialog.setDate(findViewById<TextView>(R.id.tvRealName2).text.toString())
                dialog.show()
            }
            // If all five permissions are held, the picker opens at once. Otherwise they are
            // requested with code 3000, and onRequestPermissionsResult opens the picker once the
            // camera and both storage permissions are held.
            R.id.civHeadImage -> {
                val s = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                if (EasyPermissions.hasPermissions(this, *s)) {
                    Matisse.from(this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                        .maxSelectable(1)
                        .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .forResult(1001)
                } else {
                    EasyPermissions.requestPermissions(this, "授权能后方可使用，谢谢。", 3000, *s)
                }
            }
        }
    }

    /**
     * Stays null until loadingData runs, and onWidgetsClick refuses all actions while it is null.
     */
    var data: PetListEntity? = null
    /**
     * Holds the sex save will send. It starts as the stored value and is changed by the sex
     * dialog.
     */
    var sex: Int = 0
    /**
     * Holds the image URL save will send. It starts as the stored URL and is replaced by
     * setHeadImage after an upload.
     */
    var headimg: String = ""
    private fun loadingData() {
        data = intent.getSerializableExtra("data") as PetListEntity
        if (data != null) {
            Glide.with(this).load(data?.headimg)
                .placeholder(R.mipmap.bit_14)
                .into(findViewById<CircleImageView>(R.id.civHeadImage))
            headimg = data!!.headimg
            findViewById<EditText>(R.id.tvRealName).setText(data?.nickname)
            sex = data!!.sex
            // Sex 1 is shown as 王子 and any other value as 公主, matching the ids offered by the sex
            // dialog.
            findViewById<TextView>(R.id.tvSex).text =
                if (data?.sex == 1) {
                    "王子"
                } else {
                    "公主"
                }
            findViewById<TextView>(R.id.tvRealName2).text = data?.birthday
            // Searches every known type for the one whose petid equals the record's typeid. If
            // several match, the last one sets the text; if none match, the view keeps its layout
            // text. The !! throws if app or allTypes is null.
            for (type in app?.allTypes!!) {
                if (type.petid == data?.typeid) {
                    findViewById<TextView>(R.id.tvRealName3).text = type.name
                }
            }
            findViewById<TextView>(R.id.tvRealName4).text = data?.joynum.toString()
            findViewById<TextView>(R.id.tvRealName5).text = data?.adoptime
            // A birthflag of 1 shows 是, and any other value shows 否.
            findViewById<TextView>(R.id.tvRealName6).text = if (data?.birthflag == 1) {
                "是"
            } else {
                "否"
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Sends the token, the pet id and fixed type and operation values of 1. The server's message
     * is toasted whatever the status, and only "ok" returns 2000 to the caller and closes the
     * screen.
     */
    fun delPet() {
        val request = DelPetRequest()
        request.token = token
        request.petid = data!!.petid
        request.type = 1
        request.operation = 1
        http {
            url = ServiceUrl.delPetUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, DelPetResult::class.java)
                result.msg.toast()
                if (result.status == "ok") {
                    setResult(2000)
                    finish()
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    fun save() {
        // An empty nickname stops the save before any request is built.
        if (findViewById<EditText>(R.id.tvRealName).text.toString() == "") {
            "请输入爱宠昵称".toast()
            return
        }
        val request = PetModifyRequest()
        request.token = token
        request.petid = data!!.petid
        request.nickname = findViewById<EditText>(R.id.tvRealName).text.toString()
        request.headimg = headimg
        request.sex = sex
        // Birthday and adoption date are sent as the text the date dialogs wrote into their views.
        request.birthday = findViewById<TextView>(R.id.tvRealName2).text.toString()
        // the breed picked in the dialog, otherwise the stored one
        request.typeid = if (typeid == "") data!!.typeid else typeid
        // birthflag, type, joynum, chipnum and pureflag cannot be edited here, so they are copied
        // unchanged from the loaded record.
        request.birthflag = data!!.birthflag
        request.adoptime = findViewById<TextView>(R.id.tvRealName5).text.toString()
        request.type = data!!.type
        request.joynum = data!!.joynum
        request.chipnum = data!!.chipnum
        request.pureflag = data!!.pureflag
        http {
            url = ServiceUrl.petModifyUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, PetModifyResult::class.java)
                result.msg.toast()
                // Only status "ok" returns 2000 and closes. Any other status leaves the edits on
                // screen after the message.
                if (result.status == "ok") {
                    setResult(2000)
                    finish()
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    /**
     *  直接跳转该页面
     */
    fun skinActivity(position: Int) {
        // Opens this screen for request code 1000. A 2000 result from it makes onActivityResult
        // run loadingData again.
        val intent = Intent(this, ActivityLovePetInfo::class.java)

        startActivityForResult(intent, 1000)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The picker opens for code 3000 only when the camera and storage permissions are held.
        if (requestCode == 3000 && EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Matisse.from(this)
                .choose(MimeType.ofImage(), false)
                .countable(true)
                .capture(true)
                .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                .maxSelectable(1)
                .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(1001)
        }
    }

    /**
     * Stays empty until a breed is picked, so save falls back to the record's stored typeid.
     */
    var typeid: String = ""

    /**
     * Inside this method the parameter data is the result Intent, which hides the data field.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // The picker allows one selection, so the first path is the chosen image. An empty
            // list would make paths[0] throw.
            val paths = Matisse.obtainPathResult(data)
            val path = paths[0]
            val request = UploadImageRequest()
            request.token = token
            request.flag = 1
            request.mid = mid
            http {
                url = ServiceUrl.uploadImageUrl
                httpType = HttpType.POST
                // The request fields go as the body, beside the file sent under the part name
                // "file".
                body = request.parameters
                filePath = path
                fileName = "file"
                success {
                    val result = Gson().fromJson(it, UploadImageResult::class.java)
                    // On "ok", result.data is handed to setHeadImage as the new image URL. Any
                    // other status is dropped without a message.
                    if (result.status == "ok") {
                        setHeadImage(result.data)
                    }
                }
                fail {
                    it.msg.toast()
                }
            }
        }

    }

    /**
     * Stores the URL before loading it, so save sends the new image even if the Glide call throws.
     * Any exception is only printed.
     */
    fun setHeadImage(headUrl: String) {
        try {
            headimg = headUrl
            Glide.with(this).load(headUrl)
                .placeholder(R.mipmap.bit_14)
                .into(findViewById<CircleImageView>(R.id.civHeadImage))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
