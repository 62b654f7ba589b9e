/*
 * Lets the user write text, attach images and post them either as a topic or as a pet archive
 * entry, with the "viewflag" intent extra choosing which. Images are chosen with Matisse, and each
 * chosen path is uploaded as soon as the picker returns. Each upload that succeeds adds an
 * ImageModel with imgFlag 2 and the server URL to the shared adapter. On submit, topicAdd or
 * petAdd joins those URLs with commas and posts them along with the text, the token and the shared
 * petId. A response with status "ok" sets result 200 and finishes the screen.
 */
package com.talrolia.genjiao.activity.community

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.talrolia.common.dailog.ItemDialog
import com.talrolia.common.dailog.model.ItemData
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.petId
import com.talrolia.common.utils.token
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.ImagesAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.http.member.ArchivesAddRequest
import com.talrolia.genjiao.http.member.ArchivesAddResult
import com.talrolia.genjiao.http.member.MemberTopicRequest
import com.talrolia.genjiao.http.member.MemberTopicResult
import com.talrolia.genjiao.http.pet.PetListEntity
import com.talrolia.genjiao.model.ImageModel
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_publish_topic.*

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

class ActivityPublishTopic : HeadBaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Built in initWidgets, so it must not be touched before that. An item with imgFlag 1 opens
     * the picker when tapped, and items with imgFlag 2 hold uploaded images.
     */
    lateinit var adapter: ImagesAdapter
    /**
     * Picks the request the function button sends: 1 sends a topic, 2 sends a pet archive entry,
     * and any other value sends nothing because the when in onWidgetsClick has no else.
     */
    var viewflag = 1
    /**
     * Holds the id chosen in the visibility dialog and starts at 1. Only petAdd sends it, as
     * viewtype.
     */
    var viewFlag = 1

    override fun bindLayout(): Int {
        return R.layout.activity_publish_topic
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("发布话题")
        // Defaults to 1 when the extra is absent, so a plain launch publishes a topic.
        viewflag = intent.getIntExtra("viewflag", 1)
        // The visibility row is shown only in pet-archive mode, the one mode that sends viewFlag.
        if (viewflag == 2) {
            llViewFlag.visibility = View.VISIBLE
            setTitle("发布话题")
        } else
            setTitle("发布话题")

        setFunctionTitle("发布")
        setFunctionVisibility(true)

        gvImages.onItemClickListener = this
        adapter = ImagesAdapter(this)
        adapter.imgMaxNum = 6
        gvImages.adapter = adapter

    }

    override fun setListener() {
        super.setListener()
        // Registers the row so that its taps reach onWidgetsClick.
        click(llViewFlag)
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            R.id.vFunction -> {
                when (viewflag) {
                    1 -> topicAdd()
                    2 -> petAdd()
                }
            }
            R.id.llViewFlag -> {
                val dlg = ItemDialog(this, {
                    // The dialog ids are "1" and "2", so toInt cannot fail for these two entries.
                    viewFlag = it.id.toInt()
                    tvViewFlag.text = it.name
                })
                val datas = ArrayList<ItemData>()
                datas.add(ItemData("1", "所有人"))
                datas.add(ItemData("2", "私密"))
                dlg.showDialog(datas)
            }
        }
    }

    /**
     * 发布话题
     */
    fun topicAdd() {
        val content = etContent.text.toString()
        if (content == "") {
            "内容不能为空".toast()
            return
        }
        // Only items with imgFlag 2 count. For example, uploaded URLs a and b give "a,b", and with
        // no uploads the string stays empty, which topicAdd still accepts.
        var image = ""
        adapter.items.forEach {
            if (it.imgFlag == 2) {
                if (image != "")
                    image += ","
                image += it.imgUrl
            }
        }

        // Falls back to the first pet in the app's list and writes it into the shared petId for
        // later calls. With no pets, an empty petId is sent.
        if ("" == petId) {
            if (app!!.pets.size > 0)
                petId = (app!!.pets[0] as PetListEntity).petid
        }

        val request = MemberTopicRequest()
        request.token = token
        request.content = etContent.text.toString()
        request.img = image
        request.petId = petId

        http {
            url = ServiceUrl.memberTopicUrl
            httpType = HttpType.POST
            body = request.parameters
            // The server message is always shown. Only status "ok" closes the screen, so any other
            // status leaves the input in place for another try.
            success {
                val result = Gson().fromJson(it, MemberTopicResult::class.java)
                result.msg.toast()
                if (result.status == "ok") {
                    setResult(200)
                    finish()
                }
            }
            // Network or HTTP failures only show the message and keep the screen open.
            fail {
                it.msg.toast()
            }
        }

    }

    /**
     * Publishes a pet archive entry, with the same checks as topicAdd plus a required image and
     * the chosen visibility.
     */
    fun petAdd() {
        val content = etContent.text.toString()
        if (content == "") {
            "内容不能为空".toast()
            return
        }
        var image = ""
        adapter.items.forEach {
            if (it.imgFlag == 2) {
                if (image != "")
                    image += ","
                image += it.imgUrl
            }
        }
        // Unlike topicAdd, this mode rejects a post unless at least one image has finished
        // uploading.
        if (image == "") {
            "最小上传一张爱宠照片".toast()
            return
        }

        if ("" == petId) {
            if (app!!.pets.size > 0)
                petId = (app!!.pets[0] as PetListEntity).petid
        }

        val request = ArchivesAddRequest()
        request.token = token
        // Sends the dialog's choice, not the screen mode held in viewflag.
        request.viewtype = this@ActivityPublishTopic.viewFlag
        request.content = etContent.text.toString()
        request.img = image
        request.petId = petId

        http {
            url = ServiceUrl.archivesAddUrl
            httpType = HttpType.POST
            body = request.parameters
            success {
                val result = Gson().fromJson(it, ArchivesAddResult::class.java)
                result.msg.toast()
                if (result.status == "ok") {
                    setResult(200)
                    finish()
                }
            }
            fail {
                it.msg.toast()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    fun skinActivity(position: Int) {
        // Request code 1000 is matched in onActivityResult, which reloads data when this child
        // returns result code 2000.
        startActivityForResult(Intent(this, ActivityPublishTopic::class.java), 1000)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // getModel can give null for a position, which is ignored. Tapping an uploaded image
        // (imgFlag 2) does nothing.
        val model = adapter.getModel(position)
        if (null != model) {
            if (model.imgFlag == 1) {
                val perms = arrayOf(Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CHANGE_WIFI_STATE,

                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                // When any permission is missing, the request uses code 3000, and
                // onRequestPermissionsResult reopens the picker once it is granted.
                if (EasyPermissions.hasPermissions(this, *perms)) {
                    // The picker returns under request code 1001, and the capture strategy passes
                    // the app's FileProvider authority so that camera shots can be written to a
                    // shareable URI.
                    Matisse.from(this)
                        .choose(MimeType.ofImage(), false)
                        .countable(true)
                        .capture(true)
                        .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                        .maxSelectable(6)
                        .addFilter(GifSizeFilter(320, 320, 5242880))
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .originalEnable(true)
                        .maxOriginalSize(10)
                        .forResult(1001)

                } else {
                    EasyPermissions.requestPermissions(this, "请授权相机、存储权限后使用。", 3000, *perms)
                }

            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the camera and the two storage permissions are checked here. When they are granted,
        // the picker opens at once so the user does not have to tap again.
        if (requestCode != 3000 || !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) return
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
            .maxSelectable(9)
            .addFilter(GifSizeFilter(320, 320, 5242880))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the child screen started by skinActivity.
        if (requestCode == 1000 && resultCode == 2000) {
            loadingData()
        }
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Each selected path gets its own upload request. A failure toasts for that image only
            // and does not stop the rest.
            val returnList = Matisse.obtainPathResult(data)
            returnList.forEach { item ->

                val request = UploadImageRequest()
                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    // The request's fields go with the image, which is a file part named "file".
                    body = request.parameters
                    // The local path is sent as the multipart file, while the request fields
                    // travel as parameters.
                    filePath = item
                    fileName = "file"
                    success {
                        val result = Gson().fromJson(it, UploadImageResult::class.java)
                        result.msg.toast()
                        if (result.status == "ok") {
                            val m = ImageModel()
                            // Flag 2 is what makes topicAdd and petAdd include this image's URL in
                            // the joined string.
                            m.imgFlag = 2
                            // Keeps the local path alongside the server URL that result.data
                            // returned.
                            m.imgPath = item
                            m.imgUrl = result.data
                            addImage(m)
                        }
                    }

                    fail {
                        it.msg.toast()
                    }
                }
            }
        }
    }

    fun addImage(data: ImageModel) {
        // Goes through the adapter, which also holds the imgMaxNum limit set in initWidgets.
        adapter.addImage(data)
    }

    override fun invasionStatusBar(): Boolean {
        // Tells the base class to draw the layout under the status bar.
        return true
    }

    private fun bindingDataToView(data: DataResult?) {

    }

    private fun loadingData() {

    }


}
