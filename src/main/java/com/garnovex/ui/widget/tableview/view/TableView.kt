/*
 * Shows rows as a table whose leading cells stay fixed on the left while the rest scroll, using a
 * corner header and row-header list for the fixed part and a column header and content list for
 * the rest. setData clears state, works out every column width into the shared config, then
 * divideData splits each row by cell index into a left half and a right half, and the first row's
 * cells also fill the two headers. The two lists hold parallel halves of the same rows, so every
 * change (append, insert, remove, update, background) is sent to both adapters in the same order
 * to keep positions aligned. Header drags come back through onColumnHeaderDrag, and row events
 * come back through the OnRowEventListener methods before going to tableViewEventListener.
 */
package com.garnovex.ui.widget.tableview.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.garnovex.test.R
import com.garnovex.ui.databinding.SthlibUiViewTableBinding
import com.garnovex.ui.widget.SimpleItemDecoration
import com.garnovex.ui.widget.tableview.adapter.BaseTableViewHolder
import com.garnovex.ui.widget.tableview.adapter.ContentAdapter
import com.garnovex.ui.widget.tableview.adapter.RowHeaderAdapter
import com.garnovex.ui.widget.tableview.bean.CellData
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.interfaces.ITableViewEventListener
import com.garnovex.ui.widget.tableview.interfaces.OnRowEventListener
import com.garnovex.ui.widget.tableview.tools.Config
import com.garnovex.ui.widget.tableview.tools.ScrollSynchronizer
import com.garnovex.ui.widget.tableview.tools.changeWidth
import com.garnovex.ui.widget.tableview.tools.dp2px
import com.garnovex.ui.widget.tableview.tools.setNewWidth
import com.garnovex.ui.widget.tableview.view.rowview.ColumnHeader

class TableView : FrameLayout, ColumnHeader.OnColumnHeaderDragListener, OnRowEventListener {

    var tableViewEventListener: ITableViewEventListener? = null
    /**
     * Single Config shared with both headers and both adapters; its columnWidth map, keyed by
     * column name, is where every computed or dragged width is stored.
     */
    private val config = Config()
    /**
     * Inflated in a property initializer, so it and scrollSynchronizer already exist when a
     * constructor body calls init().
     */
    private val binding: SthlibUiViewTableBinding =
        SthlibUiViewTableBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The lateinit managers and adapters are set in initRecyclerView, which both constructors
     * reach through init().
     */
    private lateinit var rowHeaderLayoutManager: LinearLayoutManager
    private lateinit var contentLayoutManager: LinearLayoutManager
    internal lateinit var rowHeaderAdapter: RowHeaderAdapter
    internal lateinit var contentAdapter: ContentAdapter
    private val scrollSynchronizer: ScrollSynchronizer = ScrollSynchronizer(context)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // Attributes are read into config before init(), so values such as dividerWidth and
        // bottomGap reach the decorations and paddings made in initRecyclerView; the one-argument
        // constructor keeps Config's defaults.
        context.obtainStyledAttributes(attr, R.styleable.TableView).let {
            config.initAttr(it)
            it.recycle()
        }
        init()
    }

    companion object {
        const val TAG = "TABLE_VIEW"
        /**
         * Bounds passed to changeWidth when the row-header list is resized; maxWidth is read from
         * the screen once, when the companion is first used.
         */
        val minWidth = dp2px(30)
        val maxWidth = ScreenUtils.getScreenWidth()
    }

    /**
     * Load-more fires once the last visible row is within this many rows of the end: with 50 rows
     * and the default 10, it fires when the last visible index reaches 40.
     */
    var preloadItemCount = 10

    // 上次通知加载更多的时间，两次通知至少间隔 300 毫秒
    private var lastNotifyLoadMoreTime = 0L

    // 调整列宽
    private fun adjustColumnWidth(columnName: String, delta: Int) {
        // 缩小时，总宽度已小于屏幕宽度则不再处理
        if (delta<0 && config.columnWidth.values.sum()+delta <ScreenUtils.getScreenWidth()) {
            // Widening always goes on; shrinking stops once the total would fall under the screen
            // width, e.g. columns summing to 1000 on a 1080 screen with delta -10 gives 990 and
            // returns.
            return
        }
        // columnheader 是非固定列的头，调整内容区缓存行的列宽
        binding.viewColumnHeader.adjustCellWidth(columnName, delta)?.let { newWidth ->
            // 存储新列宽
            config.columnWidth[columnName] = newWidth.toInt()
            // Cached entries whose get() yields null or something other than a BaseTableViewHolder
            // are skipped.
            contentAdapter.cachedHolder.mapNotNull {
                it.get() as? BaseTableViewHolder
            }.forEach {
                it.rowView.adjustCellWidth(columnName)
            }
        }

        // cornerheader 是固定列的头，调整行头列表宽度及其缓存行的列宽
        binding.viewCornerHeader.adjustCellWidth(columnName, delta)?.let { newWidth ->
            // 存储新列宽
            config.columnWidth[columnName] = newWidth.toInt()
            // A fixed column grows or shrinks the whole row-header list by the same delta, within
            // minWidth and maxWidth.
            binding.rvRowHeader.changeWidth(delta, maxWidth, minWidth)

            rowHeaderAdapter.cachedHolder.mapNotNull {
                it.get() as? BaseTableViewHolder
            }.forEach {
                it.rowView.adjustCellWidth(columnName)
            }
        }
    }

    /**
     * Splits rows by cell index against fixedColumnCount: with a count of 1, row [A, B, C] gives
     * left [A] and right [B, C], and for the first row A also goes to the corner list and B, C to
     * the column header list. The callback runs once, synchronously, after every row is processed.
     */
    private fun divideData(
        data: List<RowData>,
        callback: (
            rowHeaderData: List<RowData>,
            rowHeaderCornerData: List<CellData>,
            columnHeaderData: List<CellData>,
            contentData: List<RowData>
        ) -> Unit
    ) {
        // 行头内的数据
        val rowHeaderData: MutableList<RowData> = mutableListOf()
        // 行头 corner 内的数据
        val rowHeaderCornerData = mutableListOf<CellData>()
        // columnheader 内的数据
        val columnHeaderData = mutableListOf<CellData>()
        // 数据表格内的内容
        val contentData = mutableListOf<RowData>()


        data.forEachIndexed { rowIdx, rowData ->
            val rowHeaderRowData = mutableListOf<CellData>()
            val contentRowData = mutableListOf<CellData>()
            rowData.data.forEachIndexed { cellIdx, cellData ->
                val isRowHeader = cellIdx < config.fixedColumnCount

                // Only the first row feeds the headers, yet it is still added below as an ordinary
                // row.
                if (rowIdx == 0) {
                    if (isRowHeader) {
                        rowHeaderCornerData.add(cellData)
                    } else {
                        columnHeaderData.add(cellData)
                    }
                }

                if (isRowHeader) {
                    rowHeaderRowData.add(cellData)
                } else {
                    contentRowData.add(cellData)
                }
            }
            // 左侧
            RowData(
                rowData.id,
                rowHeaderRowData,
                rowData.originData,
                rowData.backgroundColor
            ).let {
                // isSelected is not a constructor argument, so it is copied after construction.
                it.isSelected = rowData.isSelected
                rowHeaderData.add(it)
            }

            // 右侧
            RowData(
                rowData.id,
                contentRowData,
                rowData.originData,
                rowData.backgroundColor
            ).let {
                it.isSelected = rowData.isSelected
                contentData.add(it)
            }
        }

        callback(rowHeaderData, rowHeaderCornerData, columnHeaderData, contentData)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun init() {
        // Headers get the same Config instance the adapters receive in initRecyclerView.
        binding.viewColumnHeader.config = config
        binding.viewCornerHeader.config = config

        binding.viewColumnHeader.rowEventListener = this
        binding.viewCornerHeader.rowEventListener = this
        // Adapters and lists must exist before any public method runs, since most of them touch
        // the lateinit adapters.
        initRecyclerView()

        // 表头拖拽
        binding.viewColumnHeader.onColumnHeaderDragListener = this
        binding.viewCornerHeader.onColumnHeaderDragListener = this

    }

    private fun initPreDefinedColumnHeader(
        callback: (
            cornerData: List<CellData>,
            columnHeaderData: List<CellData>
        ) -> Unit
    ) {
        // With no rows, header names come from the listener; a null or empty list leaves both
        // lists empty, and the callback still runs.
        val headerNameList = tableViewEventListener?.onFetchColumnName()
        val cornerData = mutableListOf<CellData>()
        val columnHeaderData = mutableListOf<CellData>()
        // 如果为空，则不绘制 header
        if (headerNameList != null && headerNameList.size > 0) {
            // Widths are worked out with no rows, so in wrap-content mode each header name gets
            // the listener's width or 100dp.
            prepareColumnWidth(listOf())
            headerNameList.forEachIndexed { index, headerName ->
                val isCornerColumn = index < config.fixedColumnCount
                val cell = CellData(headerName, headerName)
                if (isCornerColumn) {
                    cornerData.add(cell)
                } else {
                    columnHeaderData.add(cell)
                }
            }
        }
        callback(cornerData, columnHeaderData)
    }

    private fun initRecyclerView() {
        // This view receives the adapter's row clicks and check changes.
        rowHeaderAdapter = RowHeaderAdapter(config).apply {
            onRowEventListener = this@TableView
        }
        binding.rvRowHeader.adapter = rowHeaderAdapter
        rowHeaderLayoutManager = LinearLayoutManager(context)
        binding.rvRowHeader.layoutManager = rowHeaderLayoutManager

        binding.rvRowHeader.addItemDecoration(
            SimpleItemDecoration(
                context,
                LinearLayoutManager.VERTICAL,
                config.dividerWidth,
                config.dividerColor
            )
        )
        // Load-more is driven only by the row-header list's scroll callbacks.
        binding.rvRowHeader.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                // The second test needs itemCount above preloadItemCount, so a list of 8 rows with
                // the default 10 never asks for more.
                if (lastPosition >= this@TableView.rowHeaderAdapter.itemCount-this@TableView.preloadItemCount
                    && this@TableView.rowHeaderAdapter.itemCount-this@TableView.preloadItemCount > 0
                ) {
                    // Throttled to one notice per 300 ms; the timestamp moves only when a notice
                    // is sent.
                    if (System.currentTimeMillis() - this@TableView.lastNotifyLoadMoreTime > 300) {
                        Log.e(TAG, "onScrolled, notify load more")
                        this@TableView.tableViewEventListener?.onNotifyLoadMore()
                        this@TableView.lastNotifyLoadMoreTime = System.currentTimeMillis()
                    }

                }
            }
        })
        // 底部 padding
        binding.rvRowHeader.setPadding(0,0,0, config.bottomGap)
        // Both lists get the same bottom gap; different padding would give them different scroll
        // extents.
        binding.rvContent.setPadding(0,0,0, config.bottomGap)
        contentAdapter = ContentAdapter(config).apply {
            onRowEventListener = this@TableView
        }
        binding.rvContent.adapter = contentAdapter
        contentLayoutManager = LinearLayoutManager(context)
        binding.rvContent.layoutManager = contentLayoutManager

        binding.rvContent.addItemDecoration(
            SimpleItemDecoration(
                context,
                // 水平方向上划分
                LinearLayoutManager.VERTICAL,
                config.dividerWidth,
                config.dividerColor
            )
        )

        // Both lists are handed to scrollSynchronizer, row header first, then content.
        arrayOf(binding.rvRowHeader, binding.rvContent).let {
            scrollSynchronizer.setRecyclerView(it.toList())
        }
    }

    /**
     * Fill-width scales every width by screen/sum when the sum is under the screen: widths 200 and
     * 300 on a 1080 screen give rate 2.16, so 432 and 648. toInt truncates, so the scaled sum can
     * fall a few pixels short; an empty map has nothing to scale.
     */
    private fun prepareColumnWidth(data: List<RowData>) {
        if (config.cellWidthMode == Config.CELL_WIDTH_MODE_WRAP_CONTENT) {
            prepareColumnWidthWrapContent(data)
        } else {
            prepareColumnWidthFixed()
        }

        if (config.fillWidth) {
            val fixedSum = config.columnWidth.values.sum()
            if (fixedSum < ScreenUtils.getScreenWidth()) {
                val maxWidth = ScreenUtils.getScreenWidth()
                val rate = maxWidth / fixedSum.toDouble()
                config.columnWidth.entries.forEach {
                    config.columnWidth[it.key] = (it.value * rate).toInt()
                }
            }
        }
    }

    /**
     * The map is replaced only when the listener returns widths; otherwise it keeps whatever it
     * holds, which after reset() is nothing.
     */
    private fun prepareColumnWidthFixed() {
        // 用户单行设置列宽
        tableViewEventListener?.onFetchColumnWidth()?.let {
            config.columnWidth.clear()
            config.columnWidth.putAll(it)
        }
    }

    /**
     * Checkbox width plus its text margin, computed on the first wrap-content measure and reused
     * after that; it is recomputed only while the result is still 0.
     */
    private var checkboxSize = 0

    private fun prepareColumnWidthWrapContent(data: List<RowData>) {
        // 自动测量文字
        if (data.isEmpty() || data[0].data.isEmpty()) {
            // Also taken when the first row has no cells; columns not named by onFetchColumnName
            // get no width here.
            var originColumnWidth = tableViewEventListener?.onFetchColumnWidth() ?: mapOf()

            val headerNames = tableViewEventListener?.onFetchColumnName()
            headerNames?.forEach {
                config.columnWidth[it] = originColumnWidth[it] ?: dp2px(100)
            }
        } else {
            // Header names and cell text are measured with the same content text size.
            val paint = Paint()
            paint.textSize = config.contentTextSize
            // Holds, per column, the longest string by character count, not by measured pixel
            // width.
            val maxContent = HashMap<String, String>(data[0].data.size)
            if (checkboxSize == 0) {
                checkboxSize = if (config.checkBoxSize > 0) {
                    config.checkBoxSize
                } else {
                    val checkBoxDrawable =
                        ResourcesCompat.getDrawable(resources, config.checkBoxDrawableId, null)
                    checkBoxDrawable?.intrinsicWidth ?: 0
                }
                checkboxSize += config.checkBoxMarginText
            }

            // 第一列需要额外加上复选框的宽度
            val fixedColumn = data[0].data[0].columnName

            val leftIconColumnWidth: HashMap<String, Int> = HashMap(data[0].data.size)
            // 取每一列最长字符为 max content
            data.forEachIndexed { index, it ->
                for (cellData in it.data) {
                    // Seeding with the column name lets the header text compete: for a column
                    // "Price" with content "12.5", the 5-character name is kept.
                    if (index == 0) {
                        maxContent[cellData.columnName] = cellData.columnName
                    }
                    // A null or non-zero iconResId reserves iconSize plus iconMarginText for that
                    // column, and only the first such cell per column adds it; 0 means no icon.
                    if ((cellData.iconResId == null || cellData.iconResId != 0) && !leftIconColumnWidth.containsKey(
                            cellData.columnName
                        )
                    ) {
                        leftIconColumnWidth[cellData.columnName] =
                            config.iconSize + config.iconMarginText
                    }
                    if (!maxContent.containsKey(cellData.columnName)) {
                        maxContent[cellData.columnName] = cellData.content ?: ""
                    } else {
                        val maxLen = maxContent[cellData.columnName]?.length ?: 0
                        val curLen = cellData.content?.length ?: 0
                        if (curLen > maxLen) {
                            maxContent[cellData.columnName] = cellData.content ?: ""
                        }
                    }
                }
            }


            // The checkbox width is always added to the first column of the first row, whether or
            // not multi-select is on.
            leftIconColumnWidth[fixedColumn] =
                (leftIconColumnWidth[fixedColumn] ?: 0) + checkboxSize
            val maxWidth = HashMap<String, Int>(maxContent.size)
            for ((columnName, content) in maxContent.entries) {
                // Width is text pixels plus icon space plus 12dp on each side: with text at 80px,
                // no icon, and dp2px(12) at 36, this gives 152.
                maxWidth[columnName] =
                    paint.measureText(content)
                        .toInt() + (leftIconColumnWidth[columnName] ?: 0) + dp2px(12) * 2
            }
            // putAll merges into the map, which setData has just cleared, so only measured columns
            // remain.
            config.columnWidth.putAll(maxWidth)
        }
    }

    /**
     * Leaves multi-select, drops all widths and lets the row-header list wrap its content again,
     * so earlier drags don't carry into new data.
     */
    private fun reset() {
        setMultiSelectMode(false)
        config.columnWidth.clear()
        // reset 行头宽度
        binding.rvRowHeader.setNewWidth(LayoutParams.WRAP_CONTENT)
    }

    /**
     * The listener is added to both lists, so it is called for scrolls of either one.
     */
    fun addOnScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.rvContent.addOnScrollListener(listener)
        binding.rvRowHeader.addOnScrollListener(listener)
    }

    fun append(data: List<RowData>) {
        // An empty table goes through setData so widths and headers get built; otherwise header
        // lists are dropped and widths are not recomputed for the new rows.
        if (getItemCount() == 0) {
            setData(data)
            return
        }
        divideData(data) { rowHeaderData, _, _, contentData ->
            rowHeaderAdapter.append(rowHeaderData)
            contentAdapter.append(contentData)
        }
    }

    /**
     * 改变某一行背景为点击背景
     */
    fun changeItemBackground(position: Int) {
        // Both halves of the row change together so the two lists match.
        rowHeaderAdapter.changeBackgroundToClickColor(position)
        contentAdapter.changeBackgroundToClickColor(position)
    }

    /**
     * Returns the row-header halves, whose cells hold only the fixed columns; id and originData
     * are the same as the full row's.
     */
    fun getData(): List<RowData> {
        return rowHeaderAdapter.data
    }

    /**
     * Read from the content list's layout manager.
     */
    fun getFirstVisibleItemPosition(): Int =
        contentLayoutManager.findFirstVisibleItemPosition()

    /**
     * 获取在 position 处的数据，position只可以从 0 到 itemCount-1
     */
    fun getItemAt(position: Int): RowData? {
        // Out-of-range positions, including any position on an empty table, give null instead of
        // throwing.
        if (position < 0 || position >= rowHeaderAdapter.itemCount) {
            return null
        }
        return rowHeaderAdapter.data[position]
    }

    fun getItemCount(): Int = rowHeaderAdapter.itemCount

    /**
     * 获取选中项
     */
    fun getSelectedRows(): List<Pair<Int, RowData>> {
        val selectedDataList = mutableListOf<Pair<Int, RowData>>()
        // In multi-select every row marked isSelected is returned with its index; otherwise the
        // result holds at most the one row showing the click background.
        if (config.selectMode) {
            rowHeaderAdapter.data.forEachIndexed { index, rowData ->
                if (rowData.isSelected) {
                    selectedDataList.add(Pair(index, rowData))
                }
            }

        } else {
            rowHeaderAdapter.getShowingBkgData()?.let {
                selectedDataList.add(it)
            }
        }
        return selectedDataList
    }

    /**
     * 将指定的行改为高亮背景
     */
    fun highlight(rowIds: List<String>?) {
        rowHeaderAdapter.changeBackgroundToHighlightColor(rowIds)
        contentAdapter.changeBackgroundToHighlightColor(rowIds)
    }

    /**
     * 在 pos 处插入
     */
    fun insert(pos: Int, data: RowData) {
        // On an empty table the row goes through setData, so pos is ignored and the row's cells
        // also become the headers.
        if (getItemCount() == 0) {
            setData(listOf(data))
            return
        }
        divideData(listOf(data)) { rowHeaderData, _, _, contentData ->
            if (rowHeaderData.size == 1 && contentData.size == 1) {
                rowHeaderAdapter.insert(pos, rowHeaderData[0])
                contentAdapter.insert(pos, contentData[0])
            }
        }
    }

    /**
     * 指定列的内容是否包含图标，监听器未给出结果时返回 defaultReturn
     */
    override fun isContentContainsIcon(
        defaultReturn: Boolean,
        columnName: String
    ): Boolean {
        return tableViewEventListener?.isContentContainsIcon(columnName) ?: defaultReturn
    }

    fun isMultiSelectMode(): Boolean {
        return config.selectMode
    }

    override fun onColumnHeaderDrag(columnName: String, delta: Int) {
        adjustColumnWidth(columnName, delta)
    }

    override fun onFetchContent(rawData: Any, columnName: String): String? {
        return tableViewEventListener?.onFetchCellContent(rawData, columnName)
    }

    /**
     * Selection is stored only on the row-header data, and the adapter rebinds that row with a
     * PayloadCheck payload before the listener is told.
     */
    override fun onRowCheckChange(view: View, position: Int, checked: Boolean) {
        rowHeaderAdapter.data[position].isSelected = checked
        rowHeaderAdapter.notifyItemChanged(position, RowHeaderAdapter.PayloadCheck(checked))
        tableViewEventListener?.onItemCheckChange(
            position,
            rowHeaderAdapter.data[position],
            checked
        )
    }

    /**
     * In multi-select a click toggles the row and reports it as a check change, with no
     * onItemClick.
     */
    override fun onRowClick(view: View, position: Int) {
        // 如果是多选模式
        if (config.selectMode) {
            // 反选
            val selected = rowHeaderAdapter.toggleSelect(position)
            // 假如是多选模式，回调点击的对象
            tableViewEventListener?.onItemCheckChange(
                position,
                rowHeaderAdapter.data[position],
                selected
            )
            return
        }

        // 假如是单选模式
        // 回调点击的对象
        tableViewEventListener?.onItemClick(position, rowHeaderAdapter.data[position])
        // 更换行背景
        if (tableViewEventListener?.isChangeColorWhenClickItem(
                position,
                rowHeaderAdapter.data[position]
            ) == true
        ) {
            // The click background changes only when the listener returns true and a click colour
            // is configured.
            config.onClickColor?.let {
                rowHeaderAdapter.changeBackgroundToClickColor(position)
                contentAdapter.changeBackgroundToClickColor(position)
            }
        }
    }


    fun removeOnScrollListener(listener: RecyclerView.OnScrollListener) {
        binding.rvContent.removeOnScrollListener(listener)
        binding.rvRowHeader.removeOnScrollListener(listener)
    }

    /**
     * Position-based removal on both adapters keeps the halves aligned.
     */
    fun removeRow(pos: Int) {
        rowHeaderAdapter.removeByPos(pos)
        contentAdapter.removeByPos(pos)
    }

    fun removeRowByRowId(id: String) {
        rowHeaderAdapter.removeById(id)
        contentAdapter.removeById(id)
    }

    fun removeRows(positions: List<Int>) {
        // Positions become ids first because each removal shifts later rows: removing [1, 3] in
        // order would otherwise turn old row 3 into row 2.
        val toDeleteRowId = positions.map {
            rowHeaderAdapter.data[it].id
        }
        toDeleteRowId.forEach { rowId ->
            removeRowByRowId(rowId)
        }
    }

    fun scrollToPosition(pos: Int) {
        binding.rvContent.scrollToPosition(pos)
        binding.rvRowHeader.scrollToPosition(pos)
    }

    /**
     * Only the row-header adapter is told; it is a no-op outside multi-select.
     */
    fun selectAll(isSelected: Boolean) {
        // 非多选模式不支持
        if (!config.selectMode) {
            return
        }
        rowHeaderAdapter.selectAll(isSelected)
    }

    fun setContentDivider(itemDecoration: RecyclerView.ItemDecoration) {
        // Removes the decoration at index 0, which is the divider added in initRecyclerView if
        // nothing else was added first.
        binding.rvContent.removeItemDecorationAt(0)
        binding.rvContent.addItemDecoration(itemDecoration)
    }

    fun setData(data: List<RowData>) {
        // Order matters: state is cleared and widths computed before the headers and adapters
        // receive rows.
        reset()
        // 计算 column 宽度，用户是否指定了宽度，是否计算文字宽度
        prepareColumnWidth(data)
        // Both header halves are built as placeholder rows with ID_COLUMN_HEAD.
        val setColumnHeader = { cornerData: List<CellData>, columnHeaderData: List<CellData>->
            binding.viewCornerHeader.setData(
                RowData(
                    RowData.ID_COLUMN_HEAD,
                    cornerData,
                    RowData.ORIGIN_HEADER_PLACEHOLDER
                )
            )
            binding.viewColumnHeader.setData(
                RowData(
                    RowData.ID_COLUMN_HEAD,
                    columnHeaderData,
                    RowData.ORIGIN_HEADER_PLACEHOLDER
                )
            )
        }
        if (data.isEmpty()) {
            /// 设置预定义的 column header
            initPreDefinedColumnHeader { cornerData, columnHeaderData ->
                if (cornerData.isEmpty() && columnHeaderData.isEmpty()) {
                    // With no rows and no header names the whole table is hidden; both branches
                    // still clear the adapters.
                    visibility = View.GONE
                    setColumnHeader(cornerData, columnHeaderData)
                    rowHeaderAdapter.setData(null)
                    contentAdapter.setData(null)
                } else {
                    setColumnHeader(cornerData, columnHeaderData)
                    rowHeaderAdapter.setData(null)
                    contentAdapter.setData(null)
                }
            }
        } else {
            // Makes the table visible again after an earlier empty load hid it.
            visibility = View.VISIBLE
            divideData(data) { rowHeaderData, cornerData, columnHeaderData, contentData ->
                rowHeaderAdapter.setData(rowHeaderData)
                contentAdapter.setData(contentData)
                setColumnHeader(cornerData, columnHeaderData)
            }
        }
    }

    fun setMultiSelectMode(selectMode: Boolean) {
        // Skips a repeat so reset() does not notify the adapters again when the mode is unchanged.
        if (config.selectMode == selectMode) {
            return
        }
        config.selectMode = selectMode
        rowHeaderAdapter.setSelectMode(selectMode)
        contentAdapter.setSelectMode(selectMode)
    }

    fun toggleSelect(position: Int) {
        // Toggles only the row-header adapter and, unlike onRowClick, sends no listener callback.
        rowHeaderAdapter.toggleSelect(position)
    }

    // 更新某一行：idx 为空时，根据 data 的 id 查找所在位置
    fun update(idx: Int? = null, data: RowData) {
        // When idx is null and the id is not in the row-header adapter, nothing is updated.
        divideData(listOf(data)) { rowHeaderData, _, _, contentData ->
            if (rowHeaderData.size == 1 && contentData.size == 1) {
                val curIdx = if (idx == null) {
                    rowHeaderAdapter.findRowById(data.id)?.first
                } else {
                    idx
                }
                if (curIdx != null) {
                    rowHeaderAdapter.update(curIdx, rowHeaderData[0])
                    contentAdapter.update(curIdx, contentData[0])
                }
            }
        }
    }


    fun updateClickBkgRowNumber(position: Int?) {
        // Both adapters get the same row so the click background covers the whole row.
        rowHeaderAdapter.updateClickBkgRowNumber(position)
        contentAdapter.updateClickBkgRowNumber(position)
    }

    // ============================================ Builder =========================================================
    /**
     * 创建一行内的数据
     */
    class RowBuilder {
        private val cells = ArrayList<CellData>()

        /**
         * The default iconResId of 0 means the wrap-content measure reserves no icon space for
         * this cell.
         */
        fun addColumn(columnName: String, text: String? = null, iconResId: Int? = 0): RowBuilder {
            cells.add(CellData(columnName, text, iconResId))
            return this
        }

        fun addColumns(columnNames: List<String>): RowBuilder {
            cells.addAll(columnNames.map {
                CellData(it)
            })
            return this
        }

        /**
         * @param rowId 这一行的id，用来区分不同的行，更新某一行时先根据 id 查找其所在位置
         */
        fun build(rowId: String, originData: Any, backgroundColor: Int? = null): RowData {
            // Throws IllegalStateException when no column was added.
            check(cells.isNotEmpty()) {
                "cells is empty, please call addColumn() first"
            }
            // A null background colour is passed on as -1.
            return RowData(rowId, cells, originData, backgroundColor ?:-1)
        }
    }
}
