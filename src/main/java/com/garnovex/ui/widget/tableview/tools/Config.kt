/*
 * Holds the table widget's layout and styling settings, with defaults set in the constructor and
 * optional overrides read from XML attributes through initAttr. initAttr uses each current value
 * as the fallback for its attribute, so values set before the call survive wherever the attribute
 * is absent. Anything assigned after initAttr wins over XML. selectMode and columnWidth sit
 * outside the constructor, so the data class's equals, hashCode, toString and copy ignore them.
 */
package com.garnovex.ui.widget.tableview.tools

import android.content.res.TypedArray
import android.graphics.Color
import com.garnovex.test.R

/**
 * Every property is a var, so mutating one changes equals and hashCode.
 */
data class Config(
    /** 固定几列不能滑动 */
    var fixedColumnCount: Int = 1,
    /** 可否拖动列宽 */
    var dragChangeColumnWidth: Boolean = true,
    /** 每个单元格宽度的模式 */
    var cellWidthMode: Int = CELL_WIDTH_MODE_FIX,
    /**固定第一列和左边的距离 */
    var firstColumnLeftMargin: Int = dp2px(12),
    /** 第一列内容居中显示 */
    var firstColumnContentCenter: Boolean = false,
    /** icon距离文字的距离  */
    var iconMarginText: Int = dp2px(5),
    /** icon的尺寸 */
    var iconSize: Int = dp2px(22),
    /** checkbox 图标的drawable */
    var checkBoxDrawableId: Int = R.drawable.sthlib_ui_selector_ck_round_orange,
    /** checkbox 图标的尺寸 */
    var checkBoxSize: Int = 0,
    /** checkbox 图标距离文字的距离*/
    var checkBoxMarginText: Int = dp2px(12),
    /**每行点击高亮颜色 */
    var onClickColor: Int? = Color.parseColor("#fff09e"),
    /** 分割线的宽度 */
    var dividerWidth: Int = 1,
    /** 分割线的颜色 */
    var dividerColor: Int = Color.parseColor("#e6e6e8"),
    /** 分割头部是否显示纵向分割线 */
    var showDividerInColumnHeader: Boolean = false,

    /** 每一行的高度 */
    var contentRowHeight: Int = dp2px(40),
    /** 每一个文字大小 */
    var contentTextSize: Float = sp2px(14f),
    /** 每一个文字颜色 */
    var contentTextColor: Int = Color.parseColor("#282828"),

    /** 标题每一行的高度 */
    var columnHeaderRowHeight: Int = dp2px(40),
    /** 标题每一个文字大小 */
    var columnHeaderTextSize: Float = sp2px(14f),
    /** 标题高度每一个文字颜色 */
    var columnHeaderTextColor: Int = Color.parseColor("#282828"),
    /** 标题高度每一个文字是否加粗 */
    var columnHeaderBold: Boolean = false,
    /** 标题高度背景颜色 */
    var columnHeaderBackgroundColor: Int = Color.parseColor("#e6e6e8"),

    /** 每一个文字大小 */
    var rowHeaderTextSize: Float = sp2px(14f),
    /** 每一个文字颜色 */
    var rowHeaderTextColor: Int = Color.parseColor("#282828"),
    /** 每一个文字是否加粗 */
    var rowHeaderBold: Boolean = false,
    /** 标题头部背景颜色 */
    var rowHeaderBackgroundColor: Int = Color.GRAY,

    /** 底部空白 */
    var bottomGap: Int = dp2px(10),
    /** 是否填充宽度？ */
    var fillWidth: Boolean = true,
    /** 高亮颜色 */
    var highLightColor: Int? = null
) {

    companion object {
        /**
         * Default value of cellWidthMode.
         */
        const val CELL_WIDTH_MODE_FIX = 0
        /**
         * Alternative value for cellWidthMode; nothing in this class checks that cellWidthMode
         * holds one of these two values.
         */
        const val CELL_WIDTH_MODE_WRAP_CONTENT = 1
    }

    /** 选择模式 */
    var selectMode = false

    /**
     * Starts empty with capacity 0 and is keyed by String. copy() builds a fresh Config through
     * the constructor, so the copy gets its own empty map rather than these entries.
     */
    val columnWidth: MutableMap<String, Int> = HashMap(0)

    /**
     * Expects an array obtained for the TableView styleable. Pixel sizes use
     * getDimensionPixelOffset, which truncates to an Int, so 14.7px becomes 14. Text sizes use
     * getDimension and keep their Float value.
     */
    fun initAttr(t: TypedArray) {
        fixedColumnCount = t.getInt(R.styleable.TableView_fixedColumnCount, fixedColumnCount)
        dragChangeColumnWidth = t.getBoolean(R.styleable.TableView_dragChangeColumnWidth, dragChangeColumnWidth)
        cellWidthMode = t.getInt(R.styleable.TableView_cellWidthMode, cellWidthMode)
        firstColumnLeftMargin = t.getDimensionPixelOffset(R.styleable.TableView_firstColumnLeftMargin, firstColumnLeftMargin)
        firstColumnContentCenter = t.getBoolean(R.styleable.TableView_firstColumnContentCenter, firstColumnContentCenter)
        iconMarginText = t.getDimensionPixelOffset(R.styleable.TableView_iconMarginText, iconMarginText)
        iconSize = t.getDimensionPixelOffset(R.styleable.TableView_iconSize, iconSize)
        checkBoxDrawableId = t.getResourceId(R.styleable.TableView_checkBoxDrawable,checkBoxDrawableId)
        checkBoxSize = t.getDimensionPixelOffset(R.styleable.TableView_checkBoxSize,checkBoxSize)
        checkBoxMarginText = t.getDimensionPixelOffset(R.styleable.TableView_checkBoxMarginText,checkBoxMarginText)
        // Checking hasValue first means the nullable colour is only replaced when the attribute is
        // really set. The 0 fallback is therefore never returned, and an unset onClickColor keeps
        // its constructor value.
        if (t.hasValue(R.styleable.TableView_onClickColor)) {
            onClickColor = t.getColor(R.styleable.TableView_onClickColor, 0)
        }

        // The default of 1 is a raw pixel count, not passed through dp2px like the other sizes, so
        // its physical width varies with screen density.
        dividerWidth = t.getDimensionPixelOffset(R.styleable.TableView_dividerWidth, dividerWidth)
        dividerColor = t.getColor(R.styleable.TableView_dividerColor, dividerColor)
        showDividerInColumnHeader = t.getBoolean(R.styleable.TableView_showDividerInColumnHeader, showDividerInColumnHeader)

        contentRowHeight = t.getDimensionPixelOffset(R.styleable.TableView_contentRowHeight, contentRowHeight)
        // Reads a Float in pixels, so an sp value in XML arrives already scaled for the device.
        contentTextSize = t.getDimension(R.styleable.TableView_contentTextSize, contentTextSize)
        contentTextColor = t.getColor(R.styleable.TableView_contentTextColor, contentTextColor)

        columnHeaderRowHeight = t.getDimensionPixelOffset(R.styleable.TableView_columnHeaderRowHeight, columnHeaderRowHeight)
        columnHeaderTextSize = t.getDimension(R.styleable.TableView_columnHeaderTextSize, columnHeaderTextSize)
        columnHeaderTextColor = t.getColor(R.styleable.TableView_columnHeaderTextColor, columnHeaderTextColor)
        columnHeaderBold = t.getBoolean(R.styleable.TableView_columnHeaderBold, columnHeaderBold)
        columnHeaderBackgroundColor = t.getColor(R.styleable.TableView_columnHeaderBackgroundColor, columnHeaderBackgroundColor)

        rowHeaderTextSize = t.getDimension(R.styleable.TableView_rowHeaderTextSize, rowHeaderTextSize)
        rowHeaderTextColor = t.getColor(R.styleable.TableView_rowHeaderTextColor, rowHeaderTextColor)
        rowHeaderBold = t.getBoolean(R.styleable.TableView_rowHeaderBold, rowHeaderBold)
        rowHeaderBackgroundColor = t.getColor(R.styleable.TableView_rowHeaderBackgroundColor, rowHeaderBackgroundColor)

        // The attribute is named bottomGapHeight but fills bottomGap.
        bottomGap = t.getDimensionPixelOffset(R.styleable.TableView_bottomGapHeight, bottomGap)
        fillWidth = t.getBoolean(R.styleable.TableView_fillWidth, fillWidth)
        // Same pattern as onClickColor: highLightColor stays null unless the attribute is present.
        if (t.hasValue(R.styleable.TableView_highlightColor)) {
            highLightColor = t.getColor(R.styleable.TableView_highlightColor, 0)
        }
    }
}
