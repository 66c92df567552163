/*
 * Fills a table view with generated points and wires buttons that exercise its insert, update,
 * append, remove, selection, highlight and refresh calls. The activity registers itself as the
 * table's event listener, so clicks and check changes come back through the overridden callbacks.
 * createDataList refills the shared data list and turns each point into a row through the row
 * builder, and refresh hands those rows to setData. The onlyPointName flag, flipped by the refresh
 * button, decides whether each row carries only the name column or all six.
 */
package com.garnovex.ui.widget.tableview

import android.os.Bundle
import android.util.Log
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.databinding.SthlibUiLayoutTestViewTableBinding
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.interfaces.ITableViewEventListener
import com.garnovex.ui.widget.tableview.view.TableView

class TableViewTestActivity : BaseViewBindingActivity<SthlibUiLayoutTestViewTableBinding>(),
    ITableViewEventListener {

    companion object {
        const val SHOW_ICON = true
        /**
         * Rows pick an icon by index % 4, so this list must keep at least four entries; row 6, for
         * example, gets icons[2].
         */
        val icons = listOf(
            R.mipmap.icon_project_1_check,
            R.mipmap.icon_project_2_check,
            R.mipmap.icon_project_3_check,
            R.mipmap.icon_project_4_check
        )
    }

    private var onlyPointName = false

    private val data = ArrayList<Point>()

    /**
     * Builds a row from the six column names through addColumns, with no per-column values or
     * icons; the insert, update and append buttons use it.
     */
    private fun convertPoint(point: Point): RowData {
        return TableView.RowBuilder()
            .addColumns(listOf("点名", "北", "东", "高", "编码", "已放样"))
            .build(point.name, point)
    }

    /**
     * Clears data first, so the list holds only the latest batch; start 0 and count 100 yield
     * point0 to point99, with point5 at north 145.0000001 and east 28.0.
     */
    private fun createDataList(start: Int, count: Int): List<RowData> {

        data.clear()
        for (i in start until start + count) {
            data.add(
                Point(
                    name = "point$i",
                    north = 140.0000001 + i,
                    east = 23.0 + i,
                    height = 10.0,
                    code = "code$i"
                )
            )
        }

        return data.mapIndexed { index, point ->
            TableView.RowBuilder()
                .addColumn("点名", point.name, if (SHOW_ICON) icons[index % 4] else null)
                .apply {
                    // When onlyPointName is true, only the 点名 column is added, so rows shrink to a
                    // single column.
                    if (!onlyPointName) {
                        addColumn("北", point.north.toString())
                         .addColumn("东", point.east.toString(), if (SHOW_ICON) icons[index % 4] else null)
                         .addColumn("高", point.height.toString())
                         .addColumn("编码", point.code)
                         .addColumn("已放样", "false")
                    }
                }
                .build(point.name, point)

        }
    }

    /**
     * Starts at 6, so the first press highlights point6 and point8 and the second highlights
     * point9 and point11. The third press sees 12, which is above 10, and passes null. The flag
     * never goes back down, so every later press also passes null.
     */
    private var highlightFlag = 6

    override fun isChangeColorWhenClickItem(position: Int, rowData: RowData): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.tableView.tableViewEventListener = this

        // Reads the table's current mode and switches to the opposite one.
        binding.btnMultiSelect.setOnClickListener {
            setSelectMode(!binding.tableView.isMultiSelectMode())
        }
        binding.ckSelectAll.setOnCheckedChangeListener { _, checked ->
            binding.tableView.selectAll(checked)
        }

        binding.btnInsert.setOnClickListener {
            binding.tableView.insert(
                1, convertPoint(
                    Point("pointx", 11.0, 12.0, 13.0, "")
                )
            )
        }

        binding.btnUpdate.setOnClickListener {
            binding.tableView.update(
                data = convertPoint(
                    Point("point3", 1111111.0, 2222222.0, 3333333.0, "asdfasdfasdfasfasd")
                )
            )
        }

        binding.btnAppend.setOnClickListener {
            binding.tableView.append(
                listOf(
                    convertPoint(
                        Point("pointapp1", 11.0, 12.0, 13.0, "")
                    ),
                    convertPoint(
                        Point("pointapp2", 11.0, 12.0, 13.0, "")
                    ),
                    convertPoint(
                        Point("pointapp3", 11.0, 12.0, 13.0, "")
                    )
                )
            )
        }

        binding.btnDelete.setOnClickListener {
            // Passes positions 0 and 1 on every press.
            binding.tableView.removeRows(listOf(0, 1))
        }

        binding.btnGetselected.setOnClickListener {
            val sb: StringBuilder = StringBuilder()
            binding.tableView.getSelectedRows().forEach {
                // Each selected entry is a pair, and its second part is the row whose id is
                // collected.
                sb.append(it.second.id)
            }
            Log.e("yqtest", "getSelectedRows: $sb")
        }

        binding.btnRefresh.setOnClickListener {
            // The flag is flipped before refresh, so the rows are rebuilt with the new column set.
            onlyPointName = !onlyPointName
            refresh()
        }

        binding.btnHighlight.setOnClickListener {
            if(highlightFlag <= 10) {
                binding.tableView.highlight( listOf("point$highlightFlag", "point${highlightFlag + 2}"))
                highlightFlag += 3
            } else {
                binding.tableView.highlight(null)
            }
        }


        // Runs only after the listener and all buttons are wired.
        refresh()

    }

    private fun refresh() {
        binding.tableView.setData(createDataList(0, 100))
    }


    private fun setSelectMode(select: Boolean) {
        binding.tableView.setMultiSelectMode(select)
        binding.btnMultiSelect.text = if (select) "退出" else "全选"
        // Clears the select-all box whenever the mode changes.
        binding.ckSelectAll.setChecked(false, false)
    }

    override fun onFetchColumnName(): LinkedHashSet<String> {
        return linkedSetOf<String>("点名", "东", "北", "高", "编码", "已放样")
    }

    override fun onItemClick(position: Int, rowData: RowData) {
        Log.d("shit", "onItemClick, position: $position, rowdata: $rowData")


    }

    override fun onItemCheckChange(position: Int, rowData: RowData, isChecked: Boolean) {
        Log.d(
            "shit",
            "onItemCheckChange, position: $position, rowdata: ${rowData.id}, checked: $isChecked"
        )
        // Ticks select-all only when every row is selected, for example 100 selected out of 100.
        binding.ckSelectAll.setChecked(
            binding.tableView.getSelectedRows().size == binding.tableView.getItemCount(),
            false
        )
    }

    override fun initViewBinding(): SthlibUiLayoutTestViewTableBinding {
        return SthlibUiLayoutTestViewTableBinding.inflate(layoutInflater)
    }


}
