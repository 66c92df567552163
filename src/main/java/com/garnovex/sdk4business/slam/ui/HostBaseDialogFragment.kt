/*
 * Base dialog fragment that removes the title bar, sizes its window on every start from
 * overridable width and height hooks, and can apply a white background. Dismissal is forwarded to
 * at most one listener. show() re-adds the same instance through a new transaction after resetting
 * the dialog's shown and dismissed flags by reflection, and falls back to the normal show if those
 * fields cannot be reached.
 */
package com.garnovex.sdk4business.slam.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R
import com.garnovex.ui.dialog.BaseViewBindingDialogFragment

abstract class HostBaseDialogFragment<VB : ViewBinding> : BaseViewBindingDialogFragment<VB> (){
    /**
     * Single listener slot; a later call to setOnDismissListener replaces the earlier one.
     */
    private var dismissListener: OnDismissListener? = null
    /**
     * Default width of 280 dp is converted to pixels for the current screen density.
     */
    open fun getWindowWidth(): Int {
        return SizeUtils.dp2px(280f)
    }

    open fun addDefaultBackground(): Boolean {
        return true
    }

    /**
     * WRAP_CONTENT lets the window height follow the dialog content.
     */
    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Window features must be requested before content is set, so this runs before super
        // inflates the view.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismiss handling; if no listener is set, nothing more happens.
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()

        //当前窗口有默认背景的时候，设置默认背景
        if (addDefaultBackground()) {
            dialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.sthlib_ui_dialog_bg_white))
        }
        // Applied on every start, so subclass overrides of the size hooks take effect each time
        // the dialog becomes visible.
        dialog?.window?.setLayout(getWindowWidth(), getWindowHeight())
    }


    /**
     * 设置关闭监听器
     * @param lis
     */
    fun setOnDismissListener(lis: OnDismissListener) {
        dismissListener = lis
    }

    /**
     * 先移除当前对象，再通过反射修改DialogFragment中用于判断是否已关闭的标识，
     * 然后重新添加到事务；反射失败时回退到原始的show
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //移除当前fragment
            manager.beginTransaction().remove(this).commitAllowingStateLoss()

            //设置来标识此fragment对象任然存在
            val mDismissed = javaClass.superclass.superclass.superclass.getDeclaredField("mDismissed")
            // The lookup climbs exactly three superclasses from the runtime class, so a subclass
            // at a different depth gets NoSuchFieldException and uses the plain show.
            val mShownByMe = javaClass.superclass.superclass.superclass.getDeclaredField("mShownByMe")
            mDismissed.isAccessible = true
            mShownByMe.isAccessible = true
            // These two values match the state a normal show sets, so the re-added fragment is
            // treated as a newly shown dialog.
            mDismissed.setBoolean(this, false)
            mShownByMe.setBoolean(this, true)

            //重新申请添加到事务，然后在提交
            val ft = manager.beginTransaction()
            ft.setReorderingAllowed(true)
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: NoSuchFieldException) {
            super.show(manager, tag)
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            super.show(manager, tag)
            e.printStackTrace()
        } catch (e: Exception) {
            // Other exceptions are only printed, and in that case the dialog is not shown.
            e.printStackTrace()
        }
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
