/*
 * Base fragment that gives subclasses a fixed setup order, debounced clicks, opt-in EventBus
 * registration and permission requests with callbacks. onAttach casts the host to BaseActivity,
 * and onCreateView inflates the layout from bindLayout. onViewCreated then runs initWidgets,
 * initData, loadData and setListener in that order, and registers with EventBus last if asked.
 * Permission callbacks wait in fields until EasyPermissions reports back through
 * onRequestPermissionsResult. They are cleared after use and again in onDestroyView.
 */
package com.talrolia.common.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talrolia.common.R
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.EasyPermissions

abstract class BaseFragment : Fragment(), View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Set in onAttach by casting the host; attaching to a host that is not a BaseActivity throws
     * ClassCastException.
     */
    lateinit var mContext: BaseActivity
        protected set

    /**
     * Kept from requestPermission until EasyPermissions reports the result, then cleared, so a
     * later result cannot reuse an old callback.
     */
    private var onPermissionsGranted:((String) -> Unit)? = null
    private var onPermissionsDenied:((String) -> Unit)? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context as BaseActivity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(bindLayout(), container, false)
    }

    /**
     * Read only after the four init steps in onViewCreated, so calling registerEventBus from any
     * of them, such as initWidgets, still takes effect.
     */
    private var registerEventBus: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initWidgets()
        initData()
        loadData()
        setListener()
        if (registerEventBus)
            EventBus.getDefault().register(this)
    }

    protected fun registerEventBus() {
        registerEventBus = true
    }


    protected abstract fun bindLayout(): Int

    protected abstract fun initWidgets()

    protected open fun initData() {}

    protected open fun loadData() {}

    protected abstract fun setListener()
    protected abstract fun onWidgetsClick(v: View)

    protected open fun isLogin(): Boolean = true


    override fun onDestroyView() {
        // The same flag decides unregistering, so each registration made in onViewCreated is
        // paired with this one.
        if (registerEventBus)
            EventBus.getDefault().unregister(this)

        onPermissionsGranted = null
        onPermissionsDenied = null
        super.onDestroyView()
    }


    override fun onClick(v: View) {
        Log.v("当前时间---", System.currentTimeMillis().toString())
        Log.v("当前时间差---", (System.currentTimeMillis() - lastClickTime).toString())
        //  过滤多次点击
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis()
            onWidgetsClick(v)
        }
    }

    /**
     * Starts at 0, so the first click always passes the 500 ms check.
     */
    private var lastClickTime: Long = 0

    /**
     * Routes clicks on these views through onClick, so they are debounced before they reach
     * onWidgetsClick.
     */
    protected fun click(vararg views: View) {
        views.forEach {
            it.setOnClickListener(this)
        }
    }


    /**
     * 申请权限  需要获得所有的权限
     * @param permission Array<String>
     * @param denied Function1<[@kotlin.ParameterName] String, Unit>
     * @param granted Function1<[@kotlin.ParameterName] String, Unit>
     */
    fun requestPermission( permission: Array<String>,
                           granted: ((String) -> Unit)? = null,
                           denied: ((String) -> Unit)? = null) {
        // Stored before the check so that permissions already held get granted invoked at once,
        // inside the loop.
        onPermissionsGranted = granted
        onPermissionsDenied = denied

        // Collects only the permissions not yet held; only these are passed to the request.
        val ps = arrayListOf<String>()
        permission.forEach {
            if (EasyPermissions.hasPermissions(mContext, it)) {
                onPermissionsGranted?.invoke(it)
            } else {
                ps.add(it)
            }
        }
        // Request code 110; the rationale is need_permission with app_name formatted into it.
        EasyPermissions.requestPermissions(this, String.format(getString(R.string.need_permission), getString(R.string.app_name)), 110, *ps.toTypedArray())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions maps the results back to onPermissionsGranted and onPermissionsDenied on
        // this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, permissions: MutableList<String>) {
        permissions.forEach {
            // Each denied permission triggers one call, and each call passes the same formatted
            // rationale rather than the permission name.
            onPermissionsDenied?.invoke(String.format(getString(R.string.need_permission), getString(R.string.app_name)))
        }
        onPermissionsDenied = null
    }

    override fun onPermissionsGranted(requestCode: Int, permissions: MutableList<String>) {
        permissions.forEach {
            // Only permissions granted by this request reach here; ones already held were reported
            // in requestPermission.
            onPermissionsGranted?.invoke(it)
        }
        onPermissionsGranted = null
    }


    /**
     * 显示等待对话框
     */
    protected fun showLoadingDialog(cancelable: Boolean = false) {
       // Delegates to the host activity, so the fragment must be attached.
       mContext.showLoadingDialog(cancelable)
    }

    /**
     * 隐藏等待对话框
     */
    protected fun dismissLoadingDialog() {
        mContext.dismissLoadingDialog()
    }




}
