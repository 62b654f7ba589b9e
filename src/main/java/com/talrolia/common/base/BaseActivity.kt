/*
 * Provides an abstract activity base that sets a fixed setup order for subclasses. onCreate
 * configures the window, optionally wraps the subclass layout under a shared title bar, then calls
 * initWidgets, initData and setListener in that order before registering with EventBus and styling
 * the status bar. Subclasses switch features by overriding the open flag methods, or by calling
 * registerEventBus, setDoubleBackFinish and setFakeBack from their init hooks. Clicks routed
 * through click() are debounced before reaching onWidgetsClick, and one loading dialog is shared
 * and dismissed on pause. Permission requests store granted and denied callbacks, which are
 * cleared after EasyPermissions results are delivered.
 */
package com.talrolia.common.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil
import com.talrolia.common.R
import com.talrolia.common.utils.log
import com.talrolia.common.view.LoadingDailog
import com.talrolia.common.view.TitleBar
import org.greenrobot.eventbus.EventBus
import pers.victor.ext.ActivityMgr
import pers.victor.ext.findColor
import pers.victor.ext.toast
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the click and permission callback interfaces itself, so views passed to click() and
 * EasyPermissions results all come back to this activity.
 */
abstract class BaseActivity : AppCompatActivity(),
        View.OnClickListener,EasyPermissions.PermissionCallbacks {
    /** 日志 Tag */
    val TAG: String = javaClass.simpleName
    /**
     * Starts at 0, so the first click always passes the 500 ms debounce in onClick.
     */
    private var lastClickTime: Long = 0
    /** 是否注册EventBus */
    private var registerEventBus = false
    /** 是否启用双击返回键退出 */
    private var doubleBackFinish = false
    /** 头部导航栏 */
    private var titleBar: TitleBar? = null
    /**
     * Assigned only when useTitleBar() is true, and setContentView reads it only in that same
     * case.
     */
    private lateinit var layoutMain: LinearLayout
    /** 双击返回键退出间隔时间 */
    private var exitTime: Long = 0
    /** 是否使用伪返回键(模拟Home操作) */
    private var fakeBack = false
    /** 加载等待圈 */
    private lateinit var loadingDialog: LoadingDailog

    /**
     * Holds the callbacks for the latest requestPermission call; a new request overwrites both.
     */
    private var onPermissionsGranted: ((String) -> Unit)? = null
    private var onPermissionsDenied: ((String) -> Unit)? = null
    /**
     * 是否启用全屏模式
     */
    protected open fun allowFullScreen(): Boolean = false

    /**
     * 是否使用通用头部导航栏
     */
    protected open fun useTitleBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingDialog= LoadingDailog(this)
        // Forces portrait for every subclass.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        log(TAG, "onCreate")
        // A non-null state means the activity is being recreated, so the whole task affinity is
        // finished instead of rebuilding; loadingDialog is already created, so onPause stays valid
        // after this early return.
        if (savedInstanceState != null) {
            finishAffinity()
            return
        }
        // 被从后台带到前台时直接结束
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        if (useTitleBar()) {
            layoutMain = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
            titleBar = TitleBar(this)
            layoutMain.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            titleBar?.setLeftDrawable(R.drawable.ic_back)
            titleBar?.setTitleBarLeftClick { finish() }
            // Uses the caller's "title" extra and falls back to the app name when it is absent.
            val title = intent.getStringExtra("title")
            titleBar?.setTitleBarText(title ?: getString(R.string.app_name))
        }
        if (allowFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // Goes through the override below, so the subclass layout sits under the title bar when
        // one is used.
        setContentView(bindLayout())
        ActivityMgr.add(this)
        initWidgets()
        initData()
        setListener()
        // The flag is read after initWidgets, initData and setListener, so registerEventBus() only
        // takes effect when called from one of those hooks; onDestroy uses the same flag to
        // unregister.
        if (registerEventBus) {
            EventBus.getDefault().register(this)
        }
        useStatusBar()
    }
    protected open fun initData() {}

    protected abstract fun initWidgets()

    protected abstract fun setListener()

    protected abstract fun bindLayout(): Int
    override fun setContentView(layoutResID: Int) {
        if (useTitleBar()) {
            // Inflates with layoutMain as the parent but without attaching, and then adds the view
            // explicitly. With MATCH_PARENT height in the vertical layout, the content fills the
            // space left below the title bar.
            val child = layoutInflater.inflate(layoutResID, layoutMain, false)
            layoutMain.addView(child, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            super.setContentView(layoutMain)
        } else {
            super.setContentView(layoutResID)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    protected open fun invasionStatusBar(): Boolean = false

    protected open fun useElevation(): Boolean = true

    /**
     * 动态配置
     */
    protected open fun useStatusBar() {

        StatusBarUtil.setLightMode(this)
        if (!invasionStatusBar()) {

            StatusBarUtil.setTransparentForImageViewInFragment(this, null)
        } else {

            StatusBarUtil.setTransparentForImageViewInFragment(this, null)
            com.talrolia.common.utils.StatusBarUtil.StatusBarLightMode(this,
                    com.talrolia.common.utils.StatusBarUtil.StatusBarLightMode(this))

        }
    }

    protected abstract fun onWidgetsClick(v: View)

    override fun onClick(v: View) {
        Log.v("当前时间---", System.currentTimeMillis().toString())
        // Drops clicks that come within 500 ms of the last accepted one. For example, clicks at
        // 1000 and 1300 ms: the second gives 300, which is not over 500, so it is ignored.
        // lastClickTime moves only on accepted clicks.
        if (System.currentTimeMillis() - lastClickTime > 500) {
            // 调用抽象方法
            lastClickTime = System.currentTimeMillis();
            onWidgetsClick(v);
        }
    }
    protected fun click(vararg views: View) {
        views.forEach { it.setOnClickListener(this) }
    }
    override fun onDestroy() {
        if (registerEventBus) {
            EventBus.getDefault().unregister(this)
        }
        ActivityMgr.remove(this)
        onPermissionsDenied = null
        onPermissionsGranted = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the shared dialog when the activity leaves the foreground, so it is not left
        // showing over a paused screen.
        if(loadingDialog.isShowing ){
            dismissLoadingDialog()
        }
    }
    /**
     * 注册 EventBus
     */
    protected fun registerEventBus() {
        // Only sets the flag; registration happens later in onCreate, as noted there.
        registerEventBus = true
    }


    fun showLoadingDialog(cancelable :Boolean=false){
        // A second call while showing returns here, so its cancelable value is ignored.
        if(loadingDialog.isShowing){
            return
        }
        loadingDialog.setCancelable(cancelable)
        loadingDialog.setCanceledOnTouchOutside(cancelable)
        loadingDialog.show()
    }
    fun dismissLoadingDialog(){
        loadingDialog.dismiss()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////  权限  //////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * 请求权限
     *
     * @param permission      请求的权限名称
     * @param granted         授权回调
     * @param denied          拒绝回调
     */
    fun requestPermission(
            permission: Array<out String>,
            granted: ((String) -> Unit)? = null,
            denied: ((String) -> Unit)? = null
    ) {
        // Stored before the loop, so permissions already held are reported synchronously through
        // granted during this call.
        onPermissionsGranted = granted
        onPermissionsDenied = denied
        val unauthorization = mutableListOf<String>()
        for (i in permission) {
            if (EasyPermissions.hasPermissions(this, i)) {
                onPermissionsGranted?.invoke(i)
            } else {
                unauthorization.add(i)
            }
        }
        // Permissions not yet held are passed on with request code 110. Results return through
        // onRequestPermissionsResult, which forwards them to EasyPermissions, and that then calls
        // onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.requestPermissions(
                this,
                String.format(getString(R.string.need_permission), getString(R.string.app_name)),
                110,
                *unauthorization.toTypedArray()
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        for (it in perms) {
            onPermissionsDenied?.invoke(String.format(getString(R.string.need_permission), getString(R.string.app_name)))
        }
        // Cleared after one delivery, so a later result does not reach callbacks from an earlier
        // request.
        onPermissionsDenied = null
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        for (i in perms) {
            onPermissionsGranted?.invoke(i)
        }
        // Cleared like the denied callback, so granted runs only for the result of this request.
        onPermissionsGranted = null
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////  返回键处理  //////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected fun setDoubleBackFinish() {
        doubleBackFinish = true
    }
    protected fun setFakeBack() {
        fakeBack = true
    }
    override fun onBackPressed() {
        if (!doubleBackFinish) {
            if (fakeBack) {
                moveTaskToBack(true)
            } else {
                super.onBackPressed()
            }
        } else {
            // Two presses within 2000 ms are needed to exit. For example, with exitTime at 0, a
            // press at 10000 ms shows the toast and records 10000; a press at 11500 gives 1500,
            // which is not over 2000, so it exits. A press at 12500 instead would show the toast
            // again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                toast("再按一次退出")
                exitTime = System.currentTimeMillis()
            } else {
                // With fakeBack set, the task is sent to the background instead of finishing the
                // activity.
                if (fakeBack) {
                    moveTaskToBack(true)
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////  TitleBar 相关操作  ////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    protected fun setTitleBarText(text: String?) = titleBar?.setTitleBarText(text)
    /**
     * Like the other title bar wrappers, this does nothing when useTitleBar() is false, because
     * titleBar stays null.
     */
    protected fun setTitleBarText(textId: Int) = titleBar?.setTitleBarText(resources.getString(textId))

    /**
     * 设置标题栏右侧按钮颜色
     */
    protected fun setTitleBarRightColor(colorId: Int, bold: Boolean = false) =
            titleBar?.setTitleBarRightColor(findColor(colorId), bold)

    /**
     * 设置标题栏右侧按钮透明度
     */
    protected fun setTitleBarRightAlpha(alpha: Float) = titleBar?.setTitleBarRightAlpha(alpha)
    /**
     * 设置标题栏右侧按钮是否可用
     */
    protected fun setTitleBarRightEnable(isEnable: Boolean) {
        titleBar?.setTitleBarRightEnable(isEnable)
    }

    protected fun getTitleBarRightEnable(): Boolean {
        // Reports false when there is no title bar.
        return titleBar?.titleBarRightEnable ?: false
    }
    protected fun setTitleBarColor(colorId: Int) = titleBar?.setTitleBarColor(findColor(colorId))
    protected fun setTitleBarLeft(drawableId: Int) = titleBar?.setLeftDrawable(drawableId)
    protected fun setTitleBarRight(drawableId: Int) = titleBar?.setRightDrawable(drawableId)
    protected fun setTitleBarRightUrl(url: String) = titleBar?.setRightUrl(url)

    protected fun setTitleBarLeft(text: String) = titleBar?.setLeftText(text)
    protected fun setTitleBarRight(text: String) = titleBar?.setRightText(text)
    protected fun setTitleBarRight(str: String, drawableId: Int, toLeft: Boolean = true) =
            titleBar?.setRightTextAndIcon(str, drawableId, toLeft)
    protected fun setTitleBarLeft(str: String, drawableId: Int, toLeft: Boolean = true) =
            titleBar?.setLeftTextAndIcon(str, drawableId, toLeft)
    /**
     * 设置导航栏左侧按钮是否可见
     */
    protected fun setTitleBarLeftVisibility(visibility: Int) = titleBar?.setLeftVisibility(visibility)
    /**
     * 设置导航栏右侧按钮是否可见
     */
    protected fun setTitleBarRightVisibility(visibility: Int) = titleBar?.setRightVisibility(visibility)

    protected fun getTitleBarRight(): String? = titleBar?.rightText

    protected fun getTitleBarLeft(): String? = titleBar?.leftText
    /**
     * 设置导航栏是否可见
     */
    protected fun setTitleBarVisibility(visibility: Int) {
        titleBar?.visibility = visibility
    }

    /**
     * Wraps func in a new lambda; the title bar keeps the wrapper, not func itself.
     */
    protected fun setTitleBarRightClick(func: () -> Unit) = titleBar?.setTitleBarRightClick { func() }
    protected fun setTitleBarLeftClick(func: () -> Unit) = titleBar?.setTitleBarLeftClick { func() }
    protected fun setTitleBarTitleClick(click: () -> Unit) = titleBar?.setTitleBarTitleClick { click() }
    protected fun setTitleBarDrawable(drawableId: Int) = titleBar?.setTitleBarDrawable(drawableId)
    protected fun setTitleBarBackground(drawableId: Int) = titleBar?.setBackgroundResource(drawableId)

    protected fun hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            val v = this.window.decorView
            v.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            val decorView = window.decorView
            // Hides the navigation bar in sticky immersive mode, so a swipe shows it only for a
            // short time.
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }
}
