/*
 * A content row that takes its text size and colour from config's content settings and resets its
 * background to rowData.backgroundColor after every update.
 */
package com.garnovex.ui.widget.tableview.view.rowview

import android.content.Context
import android.util.AttributeSet

class ContentRowView : BaseRowView {
    override fun textSize() = config.contentTextSize

    override fun textColor() = config.contentTextColor

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context) : super(context)

    override fun updateRowView() {
        super.updateRowView()
        setBackgroundColor(rowData.backgroundColor)
    }
}
