/*
 * Full-screen picker that lets the user choose a file or a folder, or a name and type for an
 * export, then returns the resulting path to the caller. onCreate reads
 * FileSelectActivityInputParams from the "data" extra, and initUI wires the listeners and sets up
 * the views for the requested OperateType. FileSelectView reports picks into selectFile, and the
 * type selector changes the suffix filter. The main button validates through check, builds the
 * path, and finishes with RESULT_OK, "path" and the selected "type" index.
 */
package com.garnovex.ui.activity.fileselect

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseCustomActivity
import com.garnovex.ui.dialog.CustomSelectTemplateDialog
import android.widget.Button
import com.garnovex.ui.widget.CustomTitleBar
import com.garnovex.ui.widget.FileSelectView
import com.garnovex.ui.widget.SettingItemEditTextBarPlus
import com.garnovex.ui.widget.SettingItemSelectDialogBar
import java.io.File

class FIleSystemSelectActivity : BaseCustomActivity() {
    private lateinit var inputParams:FileSelectActivityInputParams
    /**
     * Set only when FileSelectView reports a file and cleared when a directory is chosen, so
     * Choose and Import fail check until a file is picked.
     */
    private var selectFile:File? = null
    private val titleBar by lazy { findViewById<CustomTitleBar>(R.id.titleBar)!! }
    private val fileSelectView by lazy { findViewById<FileSelectView>(R.id.fileSelectView)!! }
    private val sdFileTypes by lazy { findViewById<SettingItemSelectDialogBar>(R.id.sdFileTypes)!! }
    private val edtFileName by lazy { findViewById<SettingItemEditTextBarPlus>(R.id.edtFileName)!! }
    private val btnExport by lazy { findViewById<Button>(R.id.btnExport)!! }
    private val btnMoreDir by lazy { findViewById<Button>(R.id.btnMoreDir)!! }
    /**
     * Shows a tip and returns false when the input is not ready: Choose and Import need a picked
     * file, Export needs a non-empty name, and Folder needs the current directory to exist.
     */
    private fun check():Boolean{
        return when(inputParams.operate) {
            OperateType.Choose, OperateType.Import -> {
                if(null == selectFile){
                    ShowTipsInfo(R.string.sthlib_ui_please_select_file)
                    false
                }
                else
                    true
            }
            OperateType.Export -> {
                if(edtFileName.isEmpty()){
                    ShowTipsInfo(getString(R.string.sthlib_ui_please_input_tip,edtFileName.getKey()))
                    false
                } else
                    true
            }
            OperateType.Folder ->{
                if(File(fileSelectView.currentDirPath).exists())
                    true
                else{
                    ShowTipsInfo(R.string.sthlib_ui_dir_no_exist)
                    false
                }
            }
            else -> false
        }
    }

    private val pathWeChat = Environment.getExternalStorageDirectory().toString() + "/tencent/MicroMsg/Download"
    private val pathWeChat1 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.tencent.mm/MicroMsg/Download"
    private val pathQQ = Environment.getExternalStorageDirectory().toString() + "/tencent/QQfile_recv"
    private val pathQQ1 = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv"
    private val pathTim = Environment.getExternalStorageDirectory().toString() + "/Android/data/com.tencent.tim/Tencent/TIMfile_recv"

    @SuppressLint("SetTextI18n")
    private fun initUI() {
        // Sets the view's suffix filter from the type at the given index, or passes an empty list
        // when no types are given; in Folder mode the filter is left as it is.
        val updateSelection:(Int)->Unit = {
            when (inputParams.operate) {
                OperateType.Export, OperateType.Import, OperateType.Choose -> {
                    if (inputParams.types.isEmpty())
                        fileSelectView.setSuffix(ArrayList<String>())
                    else {
                        fileSelectView.setSuffix(inputParams.types[it].suffixes)
                    }
                }
                else -> {}
            }
        }
        sdFileTypes.setOnSelectListener { _, i ->
            updateSelection(i)
        }
        edtFileName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // In Export mode the button stays enabled only while the name holds non-whitespace
            // text.
            override fun afterTextChanged(s: Editable?) {
                if(inputParams.operate == OperateType.Export)
                    btnExport.isEnabled = s.toString().isNotBlank()
            }
        })
        fileSelectView.setOnFileSelectListener(object : FileSelectView.FileSelectListener {
            override fun onFileSelect(file: File) {
                selectFile = file
            }

            override fun onDirSelect(folder: File) {
                selectFile = null
            }
        })
        btnExport.setOnClickListener {
            if(check()) {
                val path: String = when (inputParams.operate) {
                    OperateType.Export ->{
                        // Joins the directory, a separator, the name and the first suffix of the
                        // selected type, e.g. /sdcard/out, /, report and .csv give
                        // /sdcard/out/report.csv; this relies on the selected type having at least
                        // one suffix.
                        fileSelectView.currentDirPath + File.separator + edtFileName.valueStr() + inputParams.types[sdFileTypes.selectedIndex].suffixes[0]
                    }
                    OperateType.Import, OperateType.Choose -> {
                        // check has already rejected a null selectFile for these modes, so the
                        // assertion holds.
                        selectFile!!.path
                    }
                    OperateType.Folder ->{
                        fileSelectView.currentDirPath
                    }
                }
                val intent = Intent()
                intent.putExtra("path", path)
                // The index is sent in every mode, including Folder, where the type selector is
                // hidden.
                intent.putExtra("type", sdFileTypes.selectedIndex)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
        btnMoreDir.setOnClickListener {
            // Offers three fixed shortcut directories under external storage, picked by list
            // position.
            val dialog = CustomSelectTemplateDialog.newInstance(getString(R.string.sthlib_ui_more_dir), listOf("微信文件目录", "QQ文件目录", "TIM文件目录"),-1,102)
            dialog.setListener{
                    _,position,_->
                val path = when(position) {
                    // For the first two entries the path under Android/data is tried first, then
                    // the folder directly under the storage root.
                    0 -> if (File(pathWeChat1).exists()) pathWeChat1 else pathWeChat
                    1 -> if (File(pathQQ1).exists()) pathQQ1 else pathQQ
                    2 -> pathTim
                    else -> ""
                }
                // The current directory changes only if the chosen path exists; otherwise a tip is
                // shown.
                if (File(path).exists()) {
                    fileSelectView.currentDirPath = path
                } else {
                    ShowTipsInfo(R.string.sthlib_ui_dir_no_exist)
                }
            }
            dialog.show(fragmentManager, "moreDirDialog")
        }
        titleBar.setOnClickListener(this)
        // Export shows the name field and type selector; Import and Choose hide the name and
        // enable the button with their own label; Folder hides both fields.
        when (inputParams.operate) {
            OperateType.Export -> {
                edtFileName.isEnabled = true
                edtFileName.visibility = View.VISIBLE
                sdFileTypes.visibility = View.VISIBLE
                titleBar.setTitle("导出文件")

            }
            OperateType.Import -> {
                edtFileName.isEnabled = false
                edtFileName.visibility = View.GONE
                sdFileTypes.visibility = View.VISIBLE
                titleBar.setTitle("导入文件")
                btnExport.isEnabled = true
                btnExport.text = "导入"
            }
            OperateType.Choose -> {
                edtFileName.isEnabled = false
                edtFileName.visibility = View.GONE
                sdFileTypes.visibility = View.VISIBLE
                titleBar.setTitle("选择文件")
                btnExport.isEnabled = true
                btnExport.text = "确定"
            }
            OperateType.Folder ->{
                edtFileName.visibility = View.GONE
                sdFileTypes.visibility = View.GONE
                titleBar.setTitle("选择文件夹")
                btnExport.text = "选择当前"
                btnExport.isEnabled = true
            }
        }
        // Runs after the mode block, so allowChangeName overrides the enabled state set there.
        edtFileName.isEnabled = inputParams.allowChangeName
        edtFileName.value = inputParams.defaultName
        // Type labels read like name(suffix1,suffix2); with no types the selector is hidden.
        if(inputParams.operate != OperateType.Folder) {
            val list = inputParams.types.map {
                it.name + "(" + it.suffixes.joinToString(",") + ")"
            }
            sdFileTypes.setListData(list)
            if (list.isEmpty())
                sdFileTypes.visibility = View.GONE
        }
        // Set after setListData so the default index refers to the loaded list.
        sdFileTypes.selectedIndex = inputParams.defaultSelectTypeIndex

        fileSelectView.setRootPath(inputParams.rootPath)
        fileSelectView.currentDirPath = inputParams.currentDir
        fileSelectView.setSoftwarePath(inputParams.softwarePath)
        // Called directly so the initial filter matches the default type before any selection is
        // made.
        updateSelection(inputParams.defaultSelectTypeIndex)

        // On Android 11 and later the shortcut button is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) btnMoreDir.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sthlib_ui_activity_filesys_select)
        if (intent == null)
            throw RuntimeException("请设置输入参数！")

        // The cast throws if the "data" extra is missing or of another type.
        inputParams = intent.getSerializableExtra("data") as FileSelectActivityInputParams
        initUI()
    }
}
