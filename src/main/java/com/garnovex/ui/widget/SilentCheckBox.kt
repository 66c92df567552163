/*
 * A checkbox that can change its checked state without firing its change listener. It does this by
 * detaching the listener, setting the state, and reattaching the listener it remembered.
 */
package com.garnovex.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox

class SilentCheckBox : AppCompatCheckBox {
    private var onCheckedChangeListener : CompoundButton.OnCheckedChangeListener?=null
    /**
     * 设置是否选中
     *
     * @param checked true选中
     * @param silent  true时不触发状态改变回调
     */
    fun setChecked(
        checked: Boolean,
        silent: Boolean
    ) {
        if (silent) {
            setOnCheckedChangeListener(null)
        }
        isChecked = checked
        if (silent) {
            setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(listener)
        // Only a non-null listener is remembered. Clearing the listener therefore leaves the last
        // real one to be reattached after a silent change.
        if(listener!=null)
            onCheckedChangeListener=listener
    }
    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attr: AttributeSet
    ) : super(context, attr)
}
