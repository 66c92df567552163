/*
 * An edit text that selects all of its existing text whenever it gains focus.
 */
package com.garnovex.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class AutoSelectAllEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        setSelectAllOnFocus(true)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Selecting again here also covers focus gains that the built-in select-on-focus flag does
        // not handle, and an empty field is skipped.
        if (focused && !text.isNullOrEmpty()) {
            selectAll()
        }
    }
}
