/*
 * A base class for one horizontal table row. For each CellData in rowData it builds one cell view
 * followed by one Divider, then fills each cell's text, icon and width from config. setData stores
 * the row, builds the cells when the layout is empty, and then calls updateRowView, which builds
 * them again if the column count has changed. Subclasses give the text size, colour and boldness,
 * and may replace how cells and dividers are made. rowEventListener supplies fetched content and
 * decides whether a cell has an icon. columnNameCellViewMap maps column names to cell views so
 * adjustCellWidth can resize a column by its name.
 */
package com.garnovex.ui.widget.tableview.view.rowview

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garnovex.ui.widget.tableview.bean.CellData
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.interfaces.OnRowEventListener
import com.garnovex.ui.widget.tableview.tools.Config
import com.garnovex.ui.widget.tableview.tools.setNewWidth
import com.garnovex.ui.widget.tableview.view.TableView

abstract class BaseRowView : LinearLayout {

    /**
     * 获取 Content 文本大小
     * */
    abstract fun textSize(): Float

    /**
     * 获取 Content 文本颜色值
     * */
    abstract fun textColor(): Int

    /**
     * This must be set through setData before updateRowView, initView or
     * changeBackgroundColor(null) run, or the property access throws.
     */
    lateinit var rowData: RowData

    /**
     * Each assignment calls onConfigSet, so subclasses can apply height and colours straight away.
     */
    var config: Config = Config()
        set (value) {
            field = value
            onConfigSet()
        }

    /**
     * config 设置后执行的回调
     * */
    protected open fun onConfigSet() {}

    var rowEventListener: OnRowEventListener? = null

    protected open fun hideIcon(): Boolean = false

    /**
     * The cell views in column order. The same index addresses rowData.data and dividers.
     */
    protected val contentCellViews = ArrayList<View>()

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        orientation = HORIZONTAL
    }

    open fun textBold() = false

    /**
     * The map is emptied first so that column names from an earlier row do not point at stale
     * cells.
     */
    open fun setData(data: RowData) {
        columnNameCellViewMap.clear()
        rowData = data
        // Cells are built here only for an empty layout. After that, updateRowView decides whether
        // a rebuild is needed.
        if (childCount == 0) {
            initView()
        }
        updateRowView()
    }

    /**
     * Nothing happens until the view has layout params from a parent. Assigning them back makes
     * the view lay out again with the new height.
     */
    open fun setRowHeight(height: Int) {
        (layoutParams as MarginLayoutParams?)?.let {
            it.height = height
            layoutParams = it
        }
    }

    private fun getAllContentTv(): MutableList<ContentTextView> {
        val list = ArrayList<ContentTextView>()
        for (i in 0 until childCount) {
            val cellView = getChildAt(i)
            val contentTextView = findContentTextView(cellView)
            if (cellView is Divider || contentTextView == null) continue
            list.add(contentTextView)
        }
        return list
    }

    /**
     * With dx, the target is the cell's current width plus dx, so 120 with dx -30 asks for 90.
     * Without dx, the target is the configured width, or 0. The TableView bounds are passed to
     * setNewWidth. The result is null when no cell is registered under that column name.
     */
    fun adjustCellWidth(columnName: String, dx: Int? = null): Int? {
        columnNameCellViewMap[columnName]?.let { view ->
            val width = dx?.let { view.width + it } ?: config.columnWidth[columnName] ?: 0
            return view.setNewWidth(width, max = TableView.maxWidth, min = TableView.minWidth)
        }
        return null
    }

    private val columnNameCellViewMap = HashMap<String, View>()

    open fun updateRowView() {
        // 列数变化时重建单元格
        if (contentCellViews.size != rowData.data.size) {
            initView()
        }
        // Columns with no width in config keep the width they were given in initView.
        contentCellViews.forEachIndexed { index, cellView ->
            val cellData = rowData.data[index]

            val contentTv = findContentTextView(cellView)
            contentTv?.let {
                it.columnName = cellData.columnName
                it.typeface = if (textBold()) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                // 文本判空
                val content = getContent(cellData) ?: ""
                contentTv.text = content
                config.columnWidth[it.columnName]?.let { width ->
                    cellView.setNewWidth(width)
                }
                columnNameCellViewMap[it.columnName] = cellView
            }
            val iconImgView = findIconImageView(cellView)
            val iconResId = cellData.iconResId

            // A null or 0 id means no icon, and the icon view is hidden. Plain text cells have no
            // ImageView, so the safe calls do nothing.
            if (iconResId != null && iconResId != 0) {
                iconImgView?.visibility = VISIBLE
                iconImgView?.setImageResource(iconResId)

            } else {
                iconImgView?.visibility = GONE
            }

            // Each divider records the columns on either side of it. The last divider gets no
            // right column here.
            dividers[index].apply {
                leftColumnName = cellData.columnName
                if (index != rowData.data.size - 1) {
                    rightColumnName = rowData.data[index + 1].columnName
                }
            }
        }
    }

    protected fun clearViews() {
        removeAllViews()
        contentCellViews.clear()
        dividers.clear()
    }

    /**
     * Children alternate cell and divider, so n columns give 2n children. Headers never get icons,
     * and without a listener no cell gets one.
     */
    protected open fun initView() {
        clearViews()

        rowData.data.forEachIndexed { index, item ->
            val content = item.content ?: ""
            // 是否显示图标
            val isColumnHeader = this is ColumnHeader
            val contentContainsIcon =
                !isColumnHeader && rowEventListener?.isContentContainsIcon(index == 0, item.columnName) ?: false

            var cellView = createCellView(content, contentContainsIcon, index)

            val colWidth = config.columnWidth[item.columnName]
            // The width comes from config when it is present, otherwise the cell wraps its
            // content. The cell always fills the row's height.
            addView(cellView, LayoutParams(colWidth ?: LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))

            contentCellViews.add(cellView)

            val divider = createDivider()
            addView(divider, LayoutParams(config.dividerWidth, LayoutParams.MATCH_PARENT))
            dividers.add(divider)
        }
    }

    protected val dividers = ArrayList<Divider>()

    protected open fun createDivider(): Divider {
        return Divider(context).apply {
            setBackgroundColor(config.dividerColor)
        }
    }

    /**
     * A depth-first search that returns the first ContentTextView found, whether that is a bare
     * text cell or one nested in an icon container.
     */
    protected fun findContentTextView(view: View): ContentTextView? {
        if (view is ContentTextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findContentTextView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    protected fun findIconImageView(view: View): ImageView? {
        if (view is ImageView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findIconImageView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    /**
     * The cell's own content wins. Only when it is null is the listener asked, with the row's
     * originData and the column name.
     */
    protected open fun getContent(cellData: CellData): String? {
        return cellData.content ?: rowEventListener?.onFetchContent(rowData.originData, cellData.columnName)
    }

    /**
     * Passing null restores the row's own background colour from rowData.
     */
    fun changeBackgroundColor(color: Int?) {
        if (color != null) {
            setBackgroundColor(color)
        } else {
            setBackgroundColor(rowData.backgroundColor)
        }
    }

    /**
     * Without an icon, the text view itself is the cell. With one, a centred container holds the
     * icon and then the text, separated by iconMarginText.
     */
    protected open fun createCellView(content: String, isContentContainsIcon: Boolean, index: Int): View {
        var contentTv = createTextView()

        val cellView = if (!isContentContainsIcon) {
            contentTv
        } else {
            createCellContainer().apply {
                gravity = Gravity.CENTER
                createIconView().let { iv ->
                    addView(iv, LayoutParams(config.iconSize, config.iconSize))
                }
                addView(contentTv, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                    marginStart = config.iconMarginText
                })
            }
        }
        return cellView
    }

    protected fun createCellContainer() = LinearLayout(context).apply {
        orientation = HORIZONTAL
    }

    protected fun createIconView() = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    protected fun createTextView() = ContentTextView(context).apply {
        setTextColor(textColor())
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize())
    }

    /**
     * Text shows on a single line, centred, with an ellipsis at the end. columnName is what
     * lookups and drag detection use.
     */
    class ContentTextView(context: Context) : AppCompatTextView(context) {
        var columnName: String = ""

        init {
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
    }

    class Divider(context: Context) : View(context) {
        var leftColumnName: String = ""
        var rightColumnName: String = "" // 最后一个为空
    }
}
