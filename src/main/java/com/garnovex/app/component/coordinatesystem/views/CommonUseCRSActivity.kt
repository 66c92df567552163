/*
 * Shows the coordinate system XML files found in the coordinate data directory as a list and lets
 * the user open one's details, delete files, or pick one and return its path. initData scans the
 * directory on an IO coroutine, puts any of CGCS2000, XIAN80, BJ54 and WGS84 first, and sorts the
 * rest newest first. It then appends the rows to mDataList on the main thread. ListAdapter is an
 * inner class that reads mDataList, mnOnclickSelect and binding directly, so row count, highlight
 * and select-all state all come from this activity's fields. A tapped row can be returned through
 * tv_use, and multi-select mode toggles the bulk delete bar.
 */
package com.garnovex.app.component.coordinatesystem.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnovex.app.App
import com.garnovex.app.component.coordinatesystem.databinding.SthlibAppActivityCommonUseCrsBinding
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity
import com.garnovex.app.component.coordinatesystem.views.coordinatetemplate.CoordinateSysFileItem
import com.garnovex.app.component.coordinatesystem.views.coordinatetemplate.CoordinateTemplateDetailActivity
import com.garnovex.app.model.system.SystemDirectory
import com.garnovex.core.transform.CoordinateReferenceSystem
import com.garnovex.core.transform.CoordinateTransformUtil
import com.garnovex.test.R
import com.garnovex.ui.dialog.CommonTipsDialog
import com.garnovex.ui.widget.CustomDividerItemDecoration
import com.garnovex.ui.widget.CustomTitleBar
import com.garnovex.ui.widget.SwipeMenuLayout
import java.io.File
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CommonUseCRSActivity : CSStyledBaseActivity() {
    /**
     * Assigned in onCreate before initData and initView run; every later access uses safe calls.
     */
    private var binding: SthlibAppActivityCommonUseCrsBinding? = null

    // 删除按钮提示框
    private var deleteConfirmDialog: CommonTipsDialog? = null

    // 删除所有所选按钮提示框
    private var deleteAllConfirmDialog: CommonTipsDialog? = null

    /**
     * Holds the CRS parsed from the file whose detail button was tapped last; it is sent to the
     * detail screen as the "obj" extra.
     */
    private var targetCoordinateSystem: CoordinateReferenceSystem? = null

    /**
     * Row source for the whole screen: getItemCount, the checkbox handler in convert,
     * refreshSelect and both delete dialogs all read or change this list directly.
     */
    private val mDataList = ArrayList<CoordinateSysFileItem>()
    /**
     * Created with the field initialisers, before onCreate; since ListAdapter is inner, it reaches
     * this activity's fields.
     */
    private val mAdapter = ListAdapter(this)

    /**
     * Position whose swipe delete button was tapped; the single-delete confirm action reads it and
     * resets it to -1.
     */
    private var selectIndex: Int = -1
    /**
     * Position of the last tapped row body, -1 meaning none; tv_use returns this row's path and
     * convert highlights it, and it is reset after deletions because positions shift.
     */
    private var mnOnclickSelect = -1;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data load is started before the views are set up, but its main-thread part is posted
        // from an IO thread. So the adapter and listeners from initView are already in place when
        // the rows arrive.
        binding = SthlibAppActivityCommonUseCrsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        initData()
        initView()
    }

    /**
     * Handles the four views registered at the end of initView.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_select_mode -> {
                //多选公共坐标系
                toMultiSelect()
            }
            // Copies the select-all checkbox's new state to every row, so one tap selects or
            // clears all; a null binding counts as unchecked.
            R.id.scb_all_to_delete -> {
                for (item in mDataList) {
                    item.selected = binding?.scbAllToDelete?.isChecked ?: false
                }
                mAdapter.notifyDataSetChanged()
            }
            // Only checks that at least one row is selected; the actual deletion happens in
            // deleteAllConfirmDialog's confirm action.
            R.id.btn_delete -> {
                //删除所选坐标系
                var hasSelectData = false
                for (data in mDataList) {
                    if (data.selected) {
                        hasSelectData = true
                        break
                    }
                }
                if (hasSelectData) {
                    deleteAllConfirmDialog?.apply {
                        show(
                            supportFragmentManager,
                            "deleteAllConfirmDialog"
                        )
                    }
                } else {
                    ToastUtils.showShort(R.string.sthlib_app_error_tips_no_data_selected)
                }
            }
            // Returns the highlighted row's file path as "filePath" with RESULT_OK. Taps in
            // multi-select mode also update mnOnclickSelect, so the last tapped row is returned in
            // either mode.
            R.id.tv_use -> {
                if (mnOnclickSelect == -1) {
                    ToastUtils.showShort(R.string.sthlib_app_error_tips_no_data_selected)
                } else {
                    val intent = Intent()
                    intent.putExtra("filePath", mDataList[mnOnclickSelect].path)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    private fun initData() {
        lifecycleScope.launch(Dispatchers.IO) {
            // listFiles has no guaranteed order, which is why the default files are moved into
            // place by explicit swaps below.
            val dataXMLList =
                getChildFiles(SystemDirectory.getCoordSysDataDirectory(), ".xml")
              // 获取坐标系目录下所有xml文件,并添加到本地文件列表
            val tempDataList = ArrayList<File>()
            val defaultDataList = ArrayList<File>()
            // Keeps file names in the same order as items so that indexOf can find a row's
            // position.
            val tempDataStrings = ArrayList<String>()
            // Rows are built in this local list and copied into the shared list on Main.
            val items = ArrayList<CoordinateSysFileItem>()
            // CGCS2000.xml 作为第一个默认坐标系
            for (index in dataXMLList.indices) {
                // TextUtils.equals is case-sensitive, so a file named "cgcs2000.xml" falls into
                // the other group and is sorted by date instead.
                if (TextUtils.equals(dataXMLList[index].name, "CGCS2000.xml")) {
                    tempDataStrings.add(dataXMLList[index].name)
                    defaultDataList.add(dataXMLList[index])
                    items.add(
                        CoordinateSysFileItem(
                            dataXMLList[index].name,
                            dataXMLList[index].path
                        )
                    )
                } else if (TextUtils.equals(dataXMLList[index].name, "XIAN80.xml")) {
                    tempDataStrings.add(dataXMLList[index].name)
                    defaultDataList.add(dataXMLList[index])
                    items.add(
                        CoordinateSysFileItem(
                            dataXMLList[index].name,
                            dataXMLList[index].path
                        )
                    )
                } else if (TextUtils.equals(dataXMLList[index].name, "BJ54.xml")) {
                    tempDataStrings.add(dataXMLList[index].name)
                    defaultDataList.add(dataXMLList[index])
                    items.add(
                        CoordinateSysFileItem(
                            dataXMLList[index].name,
                            dataXMLList[index].path
                        )
                    )
                } else if (TextUtils.equals(dataXMLList[index].name, "WGS84.xml")) {
                    tempDataStrings.add(dataXMLList[index].name)
                    defaultDataList.add(dataXMLList[index])
                    items.add(
                        CoordinateSysFileItem(
                            dataXMLList[index].name,
                            dataXMLList[index].path
                        )
                    )
                } else {
                    tempDataList.add(dataXMLList[index])
                }
            }
            // Next free slot at the front of items; it grows by one for each default file found.
            var insertIndex = 0
            // tempDataStrings holds the file names in the same order as items, so indexOf here
            // gives the row's position in items. Each swap is applied to both lists to keep
            // them aligned. The defaults end up as CGCS2000, XIAN80, BJ54, WGS84, and any that are
            // absent are skipped. For example, directory order WGS84, BJ54, CGCS2000 moves
            // CGCS2000 from 2 to 0, which leaves BJ54 at 1 and WGS84 at 2 already in place.
            val cgcs2000Index = tempDataStrings.indexOf("CGCS2000.xml")
            if (cgcs2000Index >= 0) {
                Collections.swap(items, cgcs2000Index, insertIndex)
                Collections.swap(tempDataStrings, cgcs2000Index, insertIndex)
                insertIndex++
            }

            val xian80Index = tempDataStrings.indexOf("XIAN80.xml")
            if (xian80Index >= 0) {
                Collections.swap(items, xian80Index, insertIndex)
                Collections.swap(tempDataStrings, xian80Index, insertIndex)
                insertIndex++
            }

            val bj54Index = tempDataStrings.indexOf("BJ54.xml")
            if (bj54Index >= 0) {
                Collections.swap(items, bj54Index, insertIndex)
                Collections.swap(tempDataStrings, bj54Index, insertIndex)
                insertIndex++
            }

            // Last default, so insertIndex is not advanced after this swap.
            val wgs84Index = tempDataStrings.indexOf("WGS84.xml")
            if (wgs84Index >= 0) {
                Collections.swap(items, wgs84Index, insertIndex)
                Collections.swap(tempDataStrings, wgs84Index, insertIndex)
            }
            // 按文件最后更改的时间降序(倒序)排列,最新的放在最前面.
            tempDataList.sortWith(Comparator { o1, o2 -> o2.lastModified().compareTo(o1.lastModified()) })
             // 其它坐标系,全部放在后面
            for (index in tempDataList.indices) {
                // Appended after the defaults, so default rows always lead the list regardless of
                // their dates.
                tempDataStrings.add(tempDataList[index].name)
                items.add(
                    CoordinateSysFileItem(
                        tempDataList[index].name,
                        tempDataList[index].path
                    )
                )
            }
            // 列表显示所有的坐标系文件
            withContext(Dispatchers.Main) {
                // Appends rather than replaces, so running initData again would duplicate every
                // row; mDataList is only changed on the main thread.
                this@CommonUseCRSActivity.mDataList.addAll(items)
                mAdapter.setNewData(this@CommonUseCRSActivity.mDataList) // 适配器显示功能
            }
        }
    }
    // 获取文件夹中所有"suffix";后缀的文件
    private fun getChildFiles(dirPath: String, suffix: String): Array<File> {
        val childFiles = ArrayList<File>()
        val dir = File(dirPath)
        val listFiles = dir.listFiles()
        if (listFiles != null && suffix.isNotEmpty()) {
            for (index in listFiles.indices) {
                if (listFiles[index].isFile) {
                    val fileName = listFiles[index].name
                    // Takes the last suffix.length characters and compares them ignoring case:
                    // "A.XML" matches ".xml". A name shorter than the suffix is compared whole, so
                    // "ml" fails.
                    var startIndex: Int = fileName.length - suffix.length
                    if (startIndex <= 0) {
                        startIndex = 0
                    }
                    val endString: String = fileName.substring(startIndex)
                    if (endString.compareTo(suffix, true) == 0)
                        childFiles.add(listFiles[index])
                }
            }
        }
        return childFiles.toTypedArray()
    }
    // 绑定事件，在列表中 显示 命名 选择框
    private fun initView() {
        binding?.rcvData?.apply {
            // The adapter is attached here while mDataList may still be empty; rows show once
            // initData's main-thread block calls setNewData.
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@CommonUseCRSActivity)
            val itemDecoration =
                CustomDividerItemDecoration(this@CommonUseCRSActivity, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(
                ResourceUtils.getDrawable(R.drawable.sthlib_app_shape_list_divider))
            addItemDecoration(itemDecoration)
        }
        // 给子布局添加点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemCoordinateSysFile = adapter.getItem(position) as CoordinateSysFileItem
            when (view.id) {
                // Closes the open swipe menu, parses the file into a CRS, and opens the detail
                // screen with it, forwarding the incoming "sth_theme" extra (0 if absent).
                R.id.layout_detail -> {
                    val swipeView = adapter.getViewByPosition(
                        binding?.rcvData,
                        position,
                        R.id.layout_parent
                    ) as SwipeMenuLayout?
                    swipeView?.smoothClose()

                    targetCoordinateSystem =
                        CoordinateTransformUtil.getCrsFromXml(itemCoordinateSysFile.path)

                    val intent = Intent(
                        App.app,
                        CoordinateTemplateDetailActivity::class.java
                    )
                    intent.putExtra("sth_theme", getIntent().getIntExtra("sth_theme",0))
                    intent.putExtra("obj", targetCoordinateSystem)
                    startActivity(intent)
                }
                // The dialog only runs its confirm action later, so recording selectIndex right
                // after show still sets it before the user can confirm.
                R.id.layout_delete -> {
                    deleteConfirmDialog?.apply {
                        show(supportFragmentManager, "deleteConfirmDialog")
                    }
                    selectIndex = position
                    val swipeView = adapter.getViewByPosition(
                        binding?.rcvData,
                        position,
                        R.id.layout_parent
                    ) as SwipeMenuLayout?

                    swipeView?.smoothClose()
                }
                // In multi-select mode, tapping toggles the row and updates select-all. Otherwise
                // the previously highlighted row is redrawn to clear it. Both paths store the new
                // position and redraw it; convert only paints the highlight outside multi-select
                // mode.
                R.id.layout_content -> {
                    // 可多选文件功能情况
                    if(mAdapter.listViewStatus)
                    {
                        mDataList[position].selected = !mDataList[position].selected
                        mAdapter.refreshSelect()
                    } else {
                        if(mnOnclickSelect != -1)
                            adapter.notifyItemChanged(mnOnclickSelect)
                    }
                    // mnOnclickSelect 记录选择的item
                    mnOnclickSelect = position
                    adapter.notifyItemChanged(position)
                }
            }
        }

        // Single-delete confirm: a file that is already gone counts as deleted, so its row is
        // removed too. If deletion fails and the file still exists, the row stays and only the
        // selection state is reset.
        deleteConfirmDialog = CommonTipsDialog(
            getString(R.string.sthlib_app_global_tip),
            getString(R.string.sthlib_app_tips_delete_all_data),
            {
                val coordinateSysFileItem = mDataList[selectIndex]
                val deleteFile = File(coordinateSysFileItem.path)
                if (deleteFile.delete() || !deleteFile.exists()) {
                    mAdapter.remove(selectIndex)
                    mnOnclickSelect = -1
                }
                selectIndex = -1
                mAdapter.notifyDataSetChanged()

            },
            {

            })
        // Bulk-delete confirm: removes rows through the iterator so mDataList can shrink during
        // the loop; rows whose files could not be deleted stay.
        deleteAllConfirmDialog = CommonTipsDialog(
            getString(R.string.sthlib_app_global_tip),
            getString(R.string.sthlib_app_tips_delete_all_data),
            {
                val iterator = mDataList.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item.selected) {
                        val deleteFile = File(item.path)
                        if (deleteFile.delete() || !deleteFile.exists()) {
                            iterator.remove()
                        }
                    }
                }

                // Leaving multi-select mode through the setter also clears every remaining
                // selected flag, including those of rows whose files survived.
                mAdapter.listViewStatus = false
                refreshBottom(false)
                selectIndex = -1
                mnOnclickSelect = -1
                mAdapter.notifyDataSetChanged()
            },
            {

            })
        // Back finishes without setResult, so the caller gets the default canceled result and no
        // path.
        binding?.titleBar?.setOnClickListener(object : CustomTitleBar.OnClickListener {
            override fun onBack() {
                finish()
            }

            override fun onHelpButton() {

            }
        })
        binding?.tvSelectMode?.setOnClickListener(this)
        binding?.tvUse?.setOnClickListener(this)
        binding?.btnDelete?.setOnClickListener(this)
        binding?.scbAllToDelete?.setOnClickListener(this)
    }
    // more select 按钮功能 开启多选，并显示 全选和删除底部栏
    private fun toMultiSelect() {
        if (mDataList.size == 0) {
            ShowTipsInfo(getString(R.string.sthlib_app_error_tips_no_data))
            return
        }
        if (!mAdapter.listViewStatus) {
            mAdapter.listViewStatus = true
            refreshBottom(true)
        } else {
            mAdapter.listViewStatus = false
            refreshBottom(false)
        }
    }
    /**
     * When true, hides the bottom bar that holds tv_use and shows the select bar, switching the
     * mode button's label. It always unchecks select-all.
     */
    private fun refreshBottom(bEditView: Boolean) {
        binding?.tvSelectMode?.text =
            if (bEditView) getString(R.string.sthlib_app_complete) else getString(R.string.sthlib_app_SurveyMangerMoreSelect)
        binding?.layoutBottom?.visibility = if (bEditView) View.GONE else View.VISIBLE
        binding?.layoutSelectMode?.visibility = if (bEditView) View.VISIBLE else View.GONE
        binding?.scbAllToDelete?.isChecked = false
    }
    inner class ListAdapter(private val context: Context) :
        BaseQuickAdapter<CoordinateSysFileItem, BaseViewHolder>(R.layout.sthlib_app_item_common_use_coordinate_sys) {
        /**
         * The setter clears every selected flag before switching, so entering or leaving the mode
         * starts with nothing selected, then redraws all rows.
         */
        var listViewStatus: Boolean = false
            set(value) {
                for (item in mDataList) {
                    item.selected = false
                }
                field = value
                binding?.layoutSelectMode?.visibility = if (value) View.VISIBLE else View.GONE
                binding?.scbAllToDelete?.isChecked = false
                refreshSelect()
                notifyDataSetChanged()
            }

        /**
         * pos is captured when the row is bound, and the checkbox handler uses it later;
         * notifyItemChanged and notifyDataSetChanged rebind rows so the captured value follows the
         * current positions.
         */
        override fun convert(holder: BaseViewHolder, item: CoordinateSysFileItem?) {
            if (item != null) {
                val pos = holder.adapterPosition
                holder.setText(R.id.tv_file_name, item.name)
                holder.addOnClickListener(R.id.layout_content)
                holder.addOnClickListener(R.id.layout_delete)
                holder.addOnClickListener(R.id.layout_detail)
                val isSelectedCheckBox = holder.getView<CheckBox>(R.id.checkBoxIsSelected)

                isSelectedCheckBox.visibility =
                    if (listViewStatus)
                        View.VISIBLE
                    else
                        View.GONE

                isSelectedCheckBox.isChecked = item.selected

                // Toggles the flag in mDataList instead of reading the checkbox, then redraws the
                // row from that flag and updates select-all.
                isSelectedCheckBox.setOnClickListener {
                    mDataList[pos].selected = !mDataList[pos].selected
                    this@CommonUseCRSActivity.mAdapter.notifyItemChanged(pos)
                    this@CommonUseCRSActivity.mAdapter.refreshSelect()
                }
                val swipeMenu = holder.getView<SwipeMenuLayout>(R.id.layout_parent)
                val frameLayout = holder.getView<LinearLayout>(R.id.layout_content)

                // In multi-select mode, swiping is turned off and no row is highlighted, so taps
                // there only change selection.
                if (listViewStatus) {
                    swipeMenu?.isSwipeEnable = false
                    frameLayout?.setBackgroundColor(resources.getColor(R.color.sthlib_ui_white))
                } else {
                    swipeMenu?.isSwipeEnable = true
                    if(pos == mnOnclickSelect) {
                        frameLayout?.setBackgroundColor(resources.getColor(R.color.sthlib_app_crs_color_list_select))
                    } else {
                        frameLayout?.setBackgroundColor(resources.getColor(R.color.sthlib_ui_white))
                    }
                }
            }
        }

        /**
         * Checks select-all only when every row is selected: with three rows and one unselected,
         * it stays unchecked. With an empty list, the loop finds no unselected row, so it sets
         * checked.
         */
        fun refreshSelect() {
            for (item in mDataList) {
                if (!item.selected) {
                    binding?.scbAllToDelete?.isChecked = false
                    return
                }
            }
            binding?.scbAllToDelete?.isChecked = true
        }

        /**
         * Counts mDataList instead of the adapter's own data, so rows removed from mDataList
         * disappear on the next notify.
         */
        override fun getItemCount(): Int {
            return mDataList.size
        }
    }
}
