/*
 * Base for view-binding dialogs that adds a title-less window, a default white background, a fixed
 * window size and one dismiss callback. The inherited onCreateView inflates the binding, and
 * onStart then sizes the window from getWindowWidth and getWindowHeight, which subclasses
 * override. onStart also swaps in the white drawable unless addDefaultBackground returns false.
 * show sets DialogFragment's private shown flags by reflection and commits allowing state loss,
 * falling back to the standard show on any exception.
 */
package com.garnovex.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R

abstract class BaseDialogFragment<VB : ViewBinding> : BaseViewBindingDialogFragment<VB>() {

    fun interface OnDismissListener {
        fun onDismiss()
    }

    private var dismissListener: OnDismissListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before the binding root is attached to the dialog window, which requestFeature
        // requires; it does nothing when the fragment has no dialog.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Invoked after the superclass has handled dismissal; only the listener set last is
        // called.
        dismissListener?.onDismiss()
    }

    override fun onStart() {
        super.onStart()
        // onCreateView already set a transparent window background, so the white drawable replaces
        // it here; the default size is 280dp wide and as tall as the content.
        if (addDefaultBackground()) {
            dialog?.window?.setBackgroundDrawable(resources.getDrawable(R.drawable.sthlib_ui_dialog_bg_white))
        }
        dialog?.window?.setLayout(getWindowWidth(), getWindowHeight())
    }

    open fun getWindowWidth() = SizeUtils.dp2px(280f)

    open fun getWindowHeight() = WindowManager.LayoutParams.WRAP_CONTENT

    open fun addDefaultBackground() = true

    fun setOnDismissListener(listener: OnDismissListener) {
        this.dismissListener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //利用反射设置DialogFragment的两个字段
            val mDismisField =
                this.javaClass.superclass.superclass.superclass.getDeclaredField("mDismissed")
            val mShownByMeField =
                this.javaClass.superclass.superclass.superclass.getDeclaredField("mShownByMe")
            mDismisField.isAccessible = true
            mShownByMeField.isAccessible = true
            mDismisField.setBoolean(this, false)
            mShownByMeField.setBoolean(this, true)
            val ft: FragmentTransaction = manager.beginTransaction()
            ft.setReorderingAllowed(true)
            ft.add(this, tag)
            // Committing while allowing state loss lets show run after the host has saved its
            // state, where a plain commit would throw.
            ft.commitAllowingStateLoss()
        } catch (e: NoSuchFieldException) {
            super.show(manager, tag)
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            super.show(manager, tag)
            e.printStackTrace()
        } catch (e: Exception) {
            super.show(manager, tag)
            e.printStackTrace()
        }
    }
}
