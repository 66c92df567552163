/*
 * Base activity for view-binding screens that adds two helpers: showing a countdown dialog that
 * reports to a caller's progress listener, and writing text into a view looked up by id. Both work
 * only through the activity's own fragment manager and view tree.
 */
package com.garnovex.sdk4business.photogrammetry

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.garnovex.sdk4business.photogrammetry.view.CounterDownDialog
import com.garnovex.sdk4business.photogrammetry.view.CounterDownView
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.widget.EditTextWithDeleteButton

abstract class BasePhotoActivity<VB : ViewBinding>: BaseViewBindingActivity<VB>() {
    private var counterDownDialog: CounterDownDialog? = null
    /**
     * Shows a new countdown dialog created with 3 and wired to the caller's listener. It does
     * nothing once the activity or its fragment manager is destroyed, because showing a fragment
     * then is not possible. Any dialog this activity showed earlier is dismissed first, so only
     * the newest countdown stays in the field.
     */
    fun delayExecuteWithDialog3(delayCollectListener: CounterDownView.ProgressListener) {
        if (isDestroyed || supportFragmentManager.isDestroyed) {
            return
        }
        if (counterDownDialog != null) {
            counterDownDialog?.dismissAllowingStateLoss()
        }
        counterDownDialog = CounterDownDialog.newInstance(3)?.apply {
            setProgressListener(delayCollectListener)
        }

        counterDownDialog?.show(supportFragmentManager, "Counter")
    }

    /**
     * A null text is written as an empty string, and an unknown id returns quietly.
     * EditTextWithDeleteButton is tested first and EditText before TextView, so the more specific
     * setter wins. Views of any other type are left unchanged.
     */
    fun setControlTxt(id: Int, txt: String?) {
        try {
            val text: String = txt ?: ""
            val v = findViewById<View>(id) ?: return
            if (v is EditTextWithDeleteButton) {
                v.setValue(text)
            } else if (v is EditText) {
                v.setText(text)
            } else if (v is TextView) {
                v.text = text
            }
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }
    }
}
