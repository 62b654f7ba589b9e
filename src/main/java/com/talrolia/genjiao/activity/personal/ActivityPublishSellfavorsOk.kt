/*
 * Lets the user finish and submit a pet-sale listing. The SellPetRequest passed in by the
 * launching screen fills the description box and a photo grid. Photos picked with Matisse are
 * uploaded one by one as soon as they are chosen, and each successful upload adds a tile holding
 * its server URL. On confirm, save joins the uploaded URLs with commas, fills in the remaining
 * request fields and posts the request. The adapter's items and the data field are the shared
 * state, and data must be set in initData before save or loadingData runs.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText

import com.google.gson.Gson
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.getToken
import com.talrolia.common.widget.SrtGridView
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.adapter.ImagesAdapter
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.http.pet.SellPetRequest
import com.talrolia.genjiao.http.pet.SellPetResult
import com.talrolia.genjiao.model.ImageModel
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

/**
 * 发布售宠信息
 */
class ActivityPublishSellfavorsOk : HeadBaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Holds the grid's image models: items with imgFlag 2 have a server URL and are the only ones
     * sent in petimg, while tapping an item with imgFlag 1 opens the picker.
     */
    lateinit var adapter: ImagesAdapter
    /**
     * Request received from the caller under the "data" extra; save writes content, petimg and
     * token into it before posting.
     */
    var data: SellPetRequest? = null

    override fun invasionStatusBar(): Boolean {
        return true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_publish_sellfavors_ok
    }

    override fun initWidgets() {
        super.initWidgets()
        setTitle("发布售宠")

        findViewById<SrtGridView>(R.id.gvImages).onItemClickListener = this
        adapter = ImagesAdapter(this)
        // Caps the grid adapter at 6 images.
        adapter.imgMaxNum = 6
        findViewById<SrtGridView>(R.id.gvImages).adapter = adapter
    }

    override fun setListener() {
        super.setListener()
        click(findViewById<Button>(R.id.btnOk))
    }

    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)
        when (v.id) {
            /**
             * 提交售宠信息
             */
            R.id.btnOk -> {
                this.save()
            }
        }
    }

    /**
     * Joins uploaded URLs with commas. For example, tiles with URLs a and b plus an add tile give
     * "a,b". It stops with a toast if there is no uploaded photo or the description is empty.
     */
    private fun save() {

        var images = ""
        adapter.items.forEach {
            if (it.imgFlag == 2) {
                if (images != "") {
                    images += ","
                }
                images += it.imgUrl
            }
        }
        if (images == "") {
            toast("最小上传一张宠物照片")
            return
        }

        val etInfo = findViewById<EditText>(R.id.etInfo)
        if (etInfo.text.toString() == "") {
            toast("请详细描述一下您发布的宠物信息")
            return
        }
        // A vaccine list holding a single entry with an empty injection is treated as nothing
        // entered and emptied before sending; the worm list below gets the same check.
        if (data!!.vaccine.size == 1) {
            if ((data!!.vaccine.get(0)).injection == "") {
                data!!.vaccine.clear()
            }
        }
        if (data!!.worm.size == 1) {
            if ((data!!.worm.get(0)).injection == "") {
                data!!.worm.clear()
            }
        }
        data!!.content = etInfo.text.toString()
        data!!.petimg = images
        data!!.token = getToken()
        http {
            url = ServiceUrl.sellPetUrl
            httpType = HttpType.POST
            // The body is built only after content, petimg and token are set above, so those
            // assignments must stay before this line.
            body = data!!.getParameters()

            success {
                val result: SellPetResult = Gson().fromJson(it, SellPetResult::class.java)
                toast(result.msg)
                // Only status "ok" closes the screen and returns result code 4000 to the caller;
                // any other status just shows msg and leaves the form open to try again.
                if (result.status == "ok") {
                    setResult(4000)
                    finish()
                }
            }

            fail {
                toast(it.msg)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Reads the request from the launching intent, then loadingData copies its photos and
        // description into the views.
        data = intent.getSerializableExtra("data") as SellPetRequest
        loadingData()
    }

    private fun loadingData() {
        data?.let {
            // petimg is comma-separated; an empty piece, as from "" or "a,,b", is skipped. Each
            // URL becomes an already-uploaded tile with imgFlag 2 and an empty local path.
            val images = it.petimg.split(",")
            for (img in images) {
                if (img == "") continue
                val model = ImageModel()
                model.imgFlag = 2
                model.imgPath = ""
                model.imgUrl = img
                addImage(model)
            }
            val etInfo = findViewById<EditText>(R.id.etInfo)
            etInfo.setText(it.content)
        }
    }

    private fun bindingDataToView(data: DataResult) {

    }

    /**
     * Starts this same activity under request code 1000; onActivityResult reloads data when that
     * request returns result code 2000.
     */
    fun skinActivity(position: Int) {
        val intent = Intent(this, ActivityPublishSellfavorsOk::class.java)
        startActivityForResult(intent, 1000)
    }

    /**
     * Only a tile with imgFlag 1 reacts. It opens the picker if every listed permission is held,
     * and otherwise requests them under code 3000, which onRequestPermissionsResult handles.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val model = adapter.getModel(position)
        if (model?.imgFlag == 1) {
            val perms = arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (EasyPermissions.hasPermissions(this, *perms)) {
                // Request code 1001 sends the chosen paths to the upload branch in
                // onActivityResult; Filter.K is 1024, so the size limit is 5 * 1024 * 1024.
                Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                    .maxSelectable(6)
                    .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .forResult(1001);
            } else {
                EasyPermissions.requestPermissions(
                    this,
                    "请授权相机、存储权限后使用。",
                    3000,
                    *perms
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Opens the picker only for request 3000, and only when camera and both storage
        // permissions are now granted; this is a smaller set than the one requested.
        if (requestCode != 3000 || !EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) return

        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
            .maxSelectable(9)
            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(1001);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the screen started with code 1000 reloads from data, which adds petimg's
        // images through addImage again.
        if (requestCode == 1000 && resultCode == 2000) {
            this.loadingData()
        }

        if (requestCode == 1001 && resultCode == RESULT_OK) {
            val paths = Matisse.obtainPathResult(data)
            // Each path gets its own upload request. A success adds one tile keeping both the
            // local path and the returned URL, so save will include it. A failure only shows a
            // toast and adds no tile.
            for (path in paths) {
                val uploadImage = UploadImageRequest()
                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    body = uploadImage.parameters
                    filePath = path
                    fileName = "file"
                    success {
                        val result: UploadImageResult =
                            Gson().fromJson(it, UploadImageResult::class.java)
                        toast(result.msg)
                        if (result.status == "ok") {//上传成功
                            val model = ImageModel()
                            model.imgFlag = 2
                            model.imgPath = path
                            model.imgUrl = result.data
                            addImage(model)
                        }
                    }

                    fail {
                        toast(it.msg)
                    }
                }
            }
        }
    }

    /**
     * All tiles, from loadingData and from uploads, reach the adapter through this method.
     */
    internal fun addImage(data: ImageModel) {
        adapter.addImage(data)
    }
}
