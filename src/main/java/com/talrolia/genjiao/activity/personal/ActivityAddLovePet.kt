/*
 * Lets the user add or edit a pet by choosing one of three pet-type forms in a view pager, picking
 * and uploading an avatar image, then posting a modify request. Tapping a tab moves the pager and
 * its underline indicators together, and save reads whichever fragment is on screen. Tapping the
 * avatar checks permissions, opens the Matisse picker under request code 1001, and
 * onActivityResult uploads the chosen file. The returned URL is stored by setHeadImage in imgUrl,
 * which save requires before posting. A successful save posts EventBus event 2010 and finishes
 * with result 4000 or 2000 depending on the function button's title.
 */
package com.talrolia.genjiao.activity.personal

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.talrolia.common.base.EventBusModel
import com.talrolia.common.http.DataResult
import com.talrolia.common.http.HttpType
import com.talrolia.common.http.http
import com.talrolia.common.utils.GlideEngine
import com.talrolia.common.utils.getMid
import com.talrolia.common.utils.getToken
import com.talrolia.common.widget.ViewPagerAdapter
import com.talrolia.genjiao.R
import com.talrolia.genjiao.activity.base.HeadBaseActivity
import com.talrolia.genjiao.fragment.SrtBaseFragment
import com.talrolia.genjiao.fragment.account.FragmentLovePetDoggy
import com.talrolia.genjiao.fragment.account.FragmentLovePetKitty
import com.talrolia.genjiao.fragment.account.FragmentLovePetOdd
import com.talrolia.genjiao.http.ServiceUrl
import com.talrolia.genjiao.http.common.UploadImageRequest
import com.talrolia.genjiao.http.common.UploadImageResult
import com.talrolia.genjiao.http.pet.PetModifyRequest
import com.talrolia.genjiao.http.pet.PetModifyResult
import com.talrolia.invoices.filter.GifSizeFilter
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import kotlinx.android.synthetic.main.activity_add_love_pet.*

import org.greenrobot.eventbus.EventBus

import pers.victor.ext.toast

import pub.devrel.easypermissions.EasyPermissions

class ActivityAddLovePet : HeadBaseActivity() {
    /**
     * Order matters: indices 0, 1 and 2 are the kitty, doggy and odd forms, matching the tab
     * handlers and the casts in save.
     */
    private val fragments: ArrayList<SrtBaseFragment> by lazy {
        arrayListOf(FragmentLovePetKitty(), FragmentLovePetDoggy(), FragmentLovePetOdd())
    }

    /**
     * Stays empty until an upload succeeds and setHeadImage stores the server URL; save refuses to
     * run while it is empty.
     */
    var imgUrl : String = ""
    /**
     * Read from the launching intent and sent unchanged as the request's petid.
     */
    var petid : String = ""
    /**
     * 1 is the plain save mode; any other value turns the function button into a skip button.
     */
    var viewflag = 1

    override fun initWidgets() {
        super.initWidgets()
        setTitle("添加爱宠")
        setFunctionVisibility(true)

        // A missing extra falls back to 1. For example, a launch with viewflag 2 gives the title
        // "跳过" and shows btnCheck, so saving goes through btnCheck while the function button
        // skips.
        viewflag = intent.getIntExtra("viewflag",1)

        if(viewflag == 1) {     //保存
            setFunctionTitle("保存")
            btnCheck.visibility = View.GONE
        }else{      //跳过
            setFunctionTitle("跳过")
            btnCheck.visibility = View.VISIBLE
        }

        petid = getStringExtra("petid")

        /**
         *  viewpager
         */
        val adapter = ViewPagerAdapter(fragments, supportFragmentManager)
        vpComment.adapter = adapter
        // With three pages, a limit of 3 keeps every fragment alive, so values typed on one form
        // survive switching to another tab.
        vpComment.offscreenPageLimit = 3
        vpComment.currentItem = 0
    }


    override fun setListener() {
        super.setListener()

        click(llCat)
        click(llDog)
        click(llQc)
        click(ivImg)
        click(btnCheck)

        /**
         *  viewpager
         */
        vCat.visibility  = View.VISIBLE
        // Sets the indicators to match page 0, which initWidgets selects as the first page.
        vDog.visibility  = View.INVISIBLE
        vQc.visibility   = View.INVISIBLE
    }

    /**
     * Each tab branch sets exactly one indicator visible and moves the pager to the matching page
     * index.
     */
    override fun onWidgetsClick(v: View) {
        super.onWidgetsClick(v)

        when (v.id) {
            R.id.llCat -> {
                vCat.visibility  = View.VISIBLE
                vDog.visibility  = View.INVISIBLE
                vQc.visibility   = View.INVISIBLE

                vpComment.currentItem = 0
            }
            R.id.llDog -> {
                vCat.visibility  = View.INVISIBLE
                vDog.visibility  = View.VISIBLE
                vQc.visibility   = View.INVISIBLE

                vpComment.currentItem = 1
            }
            R.id.llQc -> {
                vCat.visibility  = View.INVISIBLE
                vDog.visibility  = View.INVISIBLE
                vQc.visibility   = View.VISIBLE

                vpComment.currentItem = 2
            }
            R.id.ivImg -> {
                // The picker only opens when all five permissions are already held; otherwise they
                // are requested under code 3000.
                val perms = arrayOf(Manifest.permission.CAMERA,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE )
                // The third GifSizeFilter argument is 5 * K * K, which is 5 MiB given Matisse's K
                // of 1024. maxOriginalSize(10) caps the original-size option at 10 MB, and the
                // result comes back under request code 1001.
                if (EasyPermissions.hasPermissions(this, *perms)) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage(), false)
                            .countable(true)
                            .capture(true)
                            .captureStrategy(
                                    CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                            .maxSelectable(1)
                            .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                            .gridExpectedSize(
                                    resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(0.85f)
                            .imageEngine(GlideEngine())
                            .originalEnable(true)
                            .maxOriginalSize(10)
                            .forResult(1001)
                } else {
                    EasyPermissions.requestPermissions(this, "授权能后方可使用，谢谢。", 3000, *perms)
                }
            }
            // The button's current title decides what happens: "跳过" ends the screen with result
            // 4000 and saves nothing; any other title saves.
            R.id.vFunction -> {
                val functionTitle = vFunction.text.toString()
                if(functionTitle == "跳过"){
                    setResult(4000)
                    finish()
                }else {
                    save()
                }
            }
            R.id.btnCheck -> {
                save()
            }
        }
    }

    override fun initData() {
        super.initData()
        loadingData()
    }

    /**
     * Builds a PetModifyRequest from the token, petid and uploaded avatar URL. Only the fragment
     * on the current page then fills in the rest of the fields.
     */
    private fun save(){
        if(imgUrl == ""){
            toast("请选择头像")
            return
        }

        val request = PetModifyRequest()
        request.token       = getToken()
        request.petid       = petid
        request.headimg     = imgUrl

        // Only one of these three checks matches. When the fragment's bindingViewToData returns
        // false, the save stops before any network call.
        if(vpComment.currentItem == 0){
            val fragment = fragments[0] as FragmentLovePetKitty
            if (!fragment.bindingViewToData(request)) return
        }

        if(vpComment.currentItem == 1){
            val fragment = fragments[1] as FragmentLovePetDoggy
            if (!fragment.bindingViewToData(request)) return
        }

        if(vpComment.currentItem == 2){
            val fragment = fragments[2] as FragmentLovePetOdd
            if (!fragment.bindingViewToData(request)) return
        }

        // The server message is toasted whether or not the status is "ok"; transport failures
        // toast the failure message instead.
        http {
            url = ServiceUrl.petModifyUrl
            httpType = HttpType.POST
            body  = request.parameters
            success { result ->
                val httpResult = Gson().fromJson(result, PetModifyResult::class.java)
                toast(httpResult.msg)
                // The title check is made again here, so in skip mode a successful save also
                // returns 4000, the same code as skipping; save mode returns 2000.
                if (httpResult.status == "ok") {
                    EventBus.getDefault().post(EventBusModel(2010,"添加萌宠"))

                    val functionTitle = vFunction.text.toString()
                    if(functionTitle == "跳过"){
                        setResult(4000)
                    }else {
                        setResult(2000)
                    }
                    finish()
                }
            }
            fail { failure ->
                toast(failure.msg)
            }
        }
    }

    /**
     * Starts another instance of this same activity under request code 1000; position is not read.
     */
    fun skinActivity(position:Int){
        val intent : Intent = Intent(this, ActivityAddLovePet::class.java)
        startActivityForResult(intent,1000)
    }

    /** start activity for result  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results (code 1001) with RESULT_OK are handled; cancelled picks and other
        // codes are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            try {
                // maxSelectable(1) allows one selection, so the first path is the chosen image.
                // Any exception raised while reading it or sending the upload is only printed.
                val headPath = Matisse.obtainPathResult(data)[0]

                val request = UploadImageRequest()
                request.token           = getToken()
                request.flag            = 1
                request.mid             = getMid()

                http {
                    url = ServiceUrl.uploadImageUrl
                    httpType = HttpType.POST
                    // The upload is sent as a multipart file under the form field "file", with
                    // flag 1, mid and the token from the request object beside it.
                    body  = request.parameters
                    // The selected local file travels beside the form parameters under the form
                    // field named by fileName.
                    filePath = headPath
                    fileName = "file"
                    success { result ->
                        val httpResult = Gson().fromJson(result, UploadImageResult::class.java)
                        // Only an "ok" status updates the avatar; any other status leaves imgUrl
                        // unchanged and shows nothing.
                        if (httpResult.status == "ok") {
                            setHeadImage(httpResult.data)
                        }
                    }
                    fail { failure ->
                        toast(failure.msg)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示头像
     */
    internal fun setHeadImage(headUrl: String) {
        try {
            // The URL is stored before Glide runs, so a failure while loading the preview does not
            // stop save from using it.
            imgUrl = headUrl
            Glide.with(this)
                    .load(headUrl)
                    .placeholder(R.mipmap.bit_14)
                    .into(ivImg)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Reopens the picker with the same settings as the avatar click once a request made under code
     * 3000 completes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only camera and both storage permissions are rechecked here; CALL_PHONE and
        // CHANGE_WIFI_STATE are not needed to reopen the picker on this path.
        if (requestCode == 3000 && EasyPermissions.hasPermissions(this,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .countable(true)
                    .capture(true)
                    .captureStrategy(
                            CaptureStrategy(true, "com.talrolia.genjiao.fileprovider"))
                    .maxSelectable(1)
                    .addFilter(GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                    .gridExpectedSize(
                            resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .originalEnable(true)
                    .maxOriginalSize(10)
                    .forResult(1001)
        }
    }

    /**
     * This layout provides the synthetic views used throughout, such as vpComment, the tab rows
     * and their indicators, ivImg and btnCheck.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_add_love_pet
    }

    override fun invasionStatusBar(): Boolean {
        return true
    }

    /**
     * data以及view交涉
     */
    private fun bindingDataToView(data: DataResult){

    }

    /**
     * 请求数据
     */
    private fun loadingData() {

    }
}
