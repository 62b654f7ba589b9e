/*
 * Shows and edits the signed-in member's profile. initData fills the views from app.member, and
 * the header's save button posts the edited fields back to the server. Tapping the avatar opens an
 * image picker, first asking for permissions if needed; onActivityResult uploads the chosen file
 * and writes the returned URL into app.member. save reads headimg, sex and lever from app.member
 * rather than from the views, so a new avatar reaches the server only through that shared member
 * object. A successful save posts EventBus code 2000 and closes the screen.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.dailog.DateDialog
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.mid
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.activity.shop.ActivityAddressManager
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.account.ModifyMemberInfoRequest
import com.talrolia.genjiao.http.account.ModifyMemberInfoResult
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.toast
import pub.devrel.easypermissions.EasyPermissions

/**
 * 个人资料
 */
class ActivityPersonalInfo : HeadBaseActivity() {

    /**
     * 保密：0
     * 粑粑：1
     * 麻麻：2
     */
    var identity: Int = 0

    override fun initWidgets() {
        super.initWidgets()
        title = "个人信息"
        // The header function button becomes the save action, and its clicks reach onWidgetsClick
        // as R.id.vFunction.
        setFunctionVisibility(true)
        setFunctionTitle("保存")
    }

    override fun setListener() {
        super.setListener()
        click(civHeadImage)
        click(llGrade)
        click(llSf)
        click(llBirthday)
        click(llAddress)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.civHeadImage -> {
                val perms = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // The picker opens directly only when every permission in perms is held. Otherwise
                // request code 3000 is used, and onRequestPermissionsResult opens the same picker
                // once permissions are granted. maxSelectable(1) means at most one path comes
                // back, and forResult(1001) is the code onActivityResult checks.
                if (EasyPermissions.hasPermissions(this, *perms)) {
                    //已经打开权限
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
                    //没有打开权限
                    EasyPermissions.requestPermissions(this, "授权能后方可使用，谢谢。", 3000, *perms)
                }
            }
            // The dialog offers only codes 1 and 2. Code 0 can only come from the member data
            // loaded in bindingDataToView.
            R.id.llSf -> {
                //保密：0
                //粑粑：1
                //麻麻：2
                val dialog = ItemDialog(this) { itemData ->
                    findViewById<TextView>(R.id.tvSf).text = itemData.name
                    // ItemData ids are strings, so "2" becomes 2 here. The value stays in identity
                    // until save sends it.
                    identity = itemData.id.toInt()
                }
                val list = ArrayList<ItemData>()
                list.add(ItemData("1", "粑粑"))
                list.add(ItemData("2", "麻麻"))
                dialog.showDialog(list)
            }
            R.id.llBirthday -> {
                val dateDialog = DateDialog(this) {
                    findViewById<TextView>(R.id.tvBirthday).text = it
                }
                // The date picker starts from the text currently shown, which is either the
                // member's birthday or an earlier pick. The chosen string replaces it, and save
                // sends that text unchanged.
                dateDialog.setDate(findViewById<TextView>(R.id.tvBirthday).text.toString())
                dateDialog.show()
            }
            // Request code 1000 has no branch in onActivityResult, so a result from the address
            // screen is only passed to super.
            R.id.llAddress -> {
                //收货地址
                startActivityForResult(Intent(this, ActivityAddressManager::class.java), 1000)
            }
            // Saving is handled here, as vFunction is the header function button titled 保存.
            R.id.vFunction -> {
                save()
            }
        }
    }

    /**
     * 保存
     */
    fun save() {
        // nickname, identity and birthday come from the screen. headimg, sex and lever are copied
        // from app.member. When member is null, those three are not set by this code.
        val request = ModifyMemberInfoRequest()
        request.token = token
        request.mid = mid
        request.nickname = etNickname.text.toString()
        this@ActivityPersonalInfo.app?.member?.let {
            request.headimg = it.headimg
            request.sex = it.sex
            request.lever = it.lever
        }
        request.identity = identity
        request.birthday = findViewById<TextView>(R.id.tvBirthday).text.toString()
        // The response text is parsed with Gson. The server message is shown as a toast whatever
        // the status.
        http {
            url = ServiceUrl.modifyMemberInfoUrl
            httpType = HttpType.POST
            body = request.parameters

            success {
                val result = Gson().fromJson(it, ModifyMemberInfoResult::class.java)
                toast(result.msg)
                // Only status "ok" posts event 2000 and finishes. Any other status leaves the
                // screen open with the edits still in place.
                if (result.status == "ok") {
                    //更新个人信息
                    EventBus.getDefault().post(EventBusModel(2000, "更新用户信息"))
                    finish()
                }
            }
            // A failed request shows it.msg and keeps the screen open so the user can retry.
            fail {
                toast(it.msg)
            }
        }
    }


    override fun initData() {
        super.initData()
        bindingDataToView()
    }

    /**
     * 展示用户基本信息
     */
    private fun bindingDataToView() {
        // When app.member is null nothing is bound, so the views keep their layout values and
        // identity stays 0.
        if (app?.member != null) {
            app?.member?.let {
                Glide.with(this@ActivityPersonalInfo)
                    .load(it.headimg)
                    .placeholder(R.mipmap.icon_04_2)
                    .into(civHeadImage)
                findViewById<TextView>(R.id.tvRealName).text = it.systemid
                // lever is an Int shown as text, so a level of 3 displays as "3".
                findViewById<TextView>(R.id.tvGradeName).text = it.lever.toString()
                findViewById<TextView>(R.id.tvBirthday).text = it.birthday

                // identity is copied here so that save resends the stored value if the user never
                // opens the role dialog. A code outside 0..2 is still stored, but tvSf's text is
                // left unchanged.
                identity = it.identity
                when (it.identity) {
                    0 -> findViewById<TextView>(R.id.tvSf).text = "保密"
                    1 -> findViewById<TextView>(R.id.tvSf).text = "粑粑"
                    2 -> findViewById<TextView>(R.id.tvSf).text = "麻麻"
                }
                etNickname.setText(it.nickname)
            }
        }
    }


    /**
     * Starts another instance of this screen with request code 1000. position is not read.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPersonalInfo::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * 获取图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results from the picker (1001) with RESULT_OK are handled, so a cancelled pick does
        // nothing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val mSelected = Matisse.obtainPathResult(data)
            // Index 0 is the single path allowed by maxSelectable(1).
            val path = mSelected[0]
            // flag = 1 and mid go with the upload, beside the file sent under the form field
            // "file".
            val request = UploadImageRequest()
            request.token = token
            // The file path and the field name "file" are set below, alongside these body
            // parameters.
            request.flag = 1
            request.mid = mid
            try {
                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    body = request.parameters
                    filePath = path
                    fileName = "file"
                    success {
                        val result = Gson().fromJson(it, UploadImageResult::class.java)
                        toast(result.msg)
                        // On "ok", result.data is taken as the URL of the uploaded image and
                        // applied to the avatar.
                        if (result.status == "ok") {
                            setHeadImage(result.data)
                        }
                    }
                    fail {
                        toast(it.msg)
                    }
                }
            } catch (e: Exception) {
                // An exception thrown by the http call is only printed, and no toast is shown.
                e.printStackTrace()
            }
        }
    }


    /**
     * Puts the uploaded URL into the shared member object, so the next save sends it as headimg,
     * and then shows it in the avatar view.
     */
    private fun setHeadImage(headUrl: String) {
        try {
            if (civHeadImage != null) {
                // The !! operators throw if app or member is null. The catch below swallows that,
                // so the avatar is then not reloaded either.
                app!!.member!!.headimg = headUrl
                Glide.with(this)
                    .load(headUrl)
                    .placeholder(R.mipmap.bit_14)
                    .into(civHeadImage)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 授权回调，申请从相册中选择图片权限
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Permission results are passed to super first, then a grant under code 3000 reopens the
        // picker.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // 3000 matches the request code passed to requestPermissions. The picker opens
            // only when the camera and storage permissions are now held. This picker setup
            // repeats the one in onWidgetsClick, so keep the two in step.
            3000 -> if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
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
    }

    /**
     * This layout supplies the synthetic views used above, such as civHeadImage and etNickname.
     */
    override fun bindLayout() = R.layout.activity_personal_info

    override fun invasionStatusBar() = true

}
