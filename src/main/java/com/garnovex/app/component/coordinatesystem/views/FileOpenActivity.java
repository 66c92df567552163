/*
 * Screen for picking a file to open, or naming a new file to save, filtered by a file type chosen
 * from a spinner. initData reads the openType ordinal and showName flag from the extras, fills the
 * spinner entries for that FileSelectEnum value and picks the starting folder. initUI then wires
 * the spinner, the FileSelectView and the buttons. Each call to finish reports filePath, openSure
 * and the type index to FileSelectServices' listener, whether it comes from a button, the back key
 * or the title bar.
 */
package com.garnovex.app.component.coordinatesystem.views;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.FileSelectView;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileOpenActivity extends CSStyledBaseActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener, FileSelectView.FileSelectListener {

    /**
     * Set by a file click, or built from folder, name and type on confirm when showName is on;
     * empty until then.
     */
    protected String filePath = "";
    private String rootPath;
    private FileSelectView fileSelectView;
    /**
     * When true, the screen names a new file instead of requiring an existing one.
     */
    private boolean showName = false;
    private SettingItemEditTextBar edtFileNameView;
    private String dirPath = "";
    private Button btnSure;
    private Button btnCancel;
    private ArrayList<String> fileTypeList;
    /**
     * Spinner position into fileTypeList, also reported as the type on finish; starts at 0, the
     * first entry.
     */
    private int nFileType;
    /**
     * Reported with the path to tell whether the choice counts as confirmed. It is set true only
     * on a successful confirm or a system back press.
     */
    protected boolean openSure = false;

    private ArrayList<String> suffixList = new ArrayList<>();
    private FileSelectServices.FileSelectEnum selectEnum = FileSelectServices.FileSelectEnum.FORMAT;

    private String fileName = "";

    private void initData() {
        //获取配置的文件类型
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int enumInt = bundle.getInt("openType", 0);

            // Ordinal lookup: openType must fall within the ten FileSelectEnum values, 0 to 9, or
            // the array access throws. With no extras, FORMAT stays the default.
            selectEnum = FileSelectServices.FileSelectEnum.values()[enumInt];
            showName = bundle.getBoolean("showName", false);
        }

        // Starts in the software folder unless a branch below switches it.
        rootPath = SystemDirectory.getDirectory();
        dirPath = SystemDirectory.getSoftwareDirectory();

        if (fileTypeList == null) {
            fileTypeList = new ArrayList<>();
        }
        fileTypeList.clear();
        // Each entry is both the spinner label and the source of the filter suffix, so labels must
        // keep the patterns that refreshSuffixList parses.
        if (FileSelectServices.FileSelectEnum.FORMAT == selectEnum) {
            fileTypeList.add(".format");
        } else if (FileSelectServices.FileSelectEnum.SGF_GGF == selectEnum) {
            fileTypeList.add("*.SGF");
            fileTypeList.add("*.GGF");
            dirPath = SystemDirectory.getCoordSysDataDirectory();
        } else if (FileSelectServices.FileSelectEnum.DXF_DWG == selectEnum) {
            // refreshSuffixList turns this entry into the single suffix .dxf,.dwg, because replace
            // drops both asterisks.
            fileTypeList.add("*.dxf,*.dwg");
            fileTypeList.add("*.dxf");
            fileTypeList.add("*.dwg");
        } else if (FileSelectServices.FileSelectEnum.XML == selectEnum) {
            fileTypeList.add("*.xml");
        } else if (FileSelectServices.FileSelectEnum.COT == selectEnum) {
            fileTypeList.add("*.cot(dd.mmssss)");
            fileTypeList.add("*.cot(dd.dddddd)");
            dirPath = SystemDirectory.getDirectory();
        } else if (FileSelectServices.FileSelectEnum.ALL == selectEnum) {
            fileTypeList.add("*");
        } else if (FileSelectServices.FileSelectEnum.CSV_TXT_DAT == selectEnum) {
            fileTypeList.add("*.csv");
            fileTypeList.add("*.dat");
            fileTypeList.add("*.txt");
        } else if (FileSelectServices.FileSelectEnum.DAT == selectEnum) {
            fileTypeList.add("*.dat");
        } else if (FileSelectServices.FileSelectEnum.point_stakeout_import == selectEnum) {
            // These labels carry a description after the dash; only the part between the asterisk
            // and the first dash, for example .dat, becomes the filter.
            fileTypeList.add("*.dat-点名,x,y,h");
            fileTypeList.add("*.dat-点名,编码,y,x,h (CASS)");
            fileTypeList.add("*.txt-点名,x,y,h");
            fileTypeList.add("*.txt-点名,B,L,H(ddd.mmssssss)");
            fileTypeList.add("*.txt-点名,x,y,h(ddd.dddddddd)");
        } else if (FileSelectServices.FileSelectEnum.road == selectEnum) {
            fileTypeList.add("*.road");
            fileTypeList.add("*.xlsx");
            fileTypeList.add("*.pm");
            fileTypeList.add("*.jd");
        }

        // nFileType is still 0 here, so the filter starts from the first entry in the list.
        refreshSuffixList();
        if (rootPath == null) {
            finish();
        }
    }

    private void initUI() {
        btnSure = findViewById(R.id.btnSure);
        btnCancel = findViewById(R.id.btnCancel);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        Spinner spinnerFileType = (Spinner) findViewById(R.id.spinnerFileType);
        // The adapter is backed by fileTypeList itself, so positions from onItemSelected index it
        // directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.sthlib_app_simple_spinner_item, android.R.id.text1, fileTypeList);
        adapter.setDropDownViewResource(R.layout.sthlib_app_simple_spinner_dropdown_item);
        spinnerFileType.setAdapter(adapter);
        spinnerFileType.setOnItemSelectedListener(this);

        fileSelectView = (FileSelectView) findViewById(R.id.fileSelectView);
        fileSelectView.setRootPath(rootPath);
        fileSelectView.setSoftwarePath(SystemDirectory.getSoftwareDirectory());
        fileSelectView.setCurrentDirPath(dirPath);
        fileSelectView.setOnFileSelectListener(this);
        // This is the same list instance that refreshSuffixList refills; onItemSelected passes it
        // in again after each change.
        fileSelectView.setSuffix(suffixList);

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener(new CustomTitleBar.OnClickListener() {
            @Override
            public void onBack() {
                // The title-bar back button counts as a cancel, unlike the system back key.
                openSure = false;
                finish();
            }

            @Override
            public void onHelpButton() {

            }
        });

        edtFileNameView = findViewById(R.id.edtFileNameView);
        // The name field appears only when showName is set and the layout contains the field.
        if(showName && edtFileNameView != null){
            edtFileNameView.setVisibility(View.VISIBLE);
            // The default name is the current local time to the second in yyyyMMddHHmmss form,
            // which gives 14 digits.
            if(TextUtils.isEmpty(fileName)){
                Date curDate = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                fileName = formatter.format(curDate);
            }
            edtFileNameView.setValue(fileName);
        }
    }

    private void refreshSuffixList() {
        suffixList.clear();
        // Turns the selected label into one suffix: the text between the asterisk and the dash, or
        // between the asterisk and the parenthesis, or else the label with asterisks removed. For
        // example, *.cot(dd.mmssss) gives .cot and * gives an empty string.
        String suffix = fileTypeList.get(nFileType);
        // The dash test comes first because some dash labels also hold a parenthesis;
        // *.txt-点名,B,L,H(ddd.mmssssss) still gives .txt.
        if (suffix.contains("-")) {
            suffix = suffix.substring(suffix.indexOf("*") + 1, suffix.indexOf("-"));
            suffixList.add(suffix);
        } else if (suffix.contains("(")) {
            suffix = suffix.substring(suffix.indexOf("*") + 1, suffix.indexOf("("));
            suffixList.add(suffix);
        } else {
            suffix = suffix.replace("*", "");
            suffixList.add(suffix);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish, so the listener gets the result while the activity is still
        // finishing.
        FileSelectServices.getInstance().notifyFileSelectListener(filePath, openSure, nFileType);

        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key reports openSure as true, so a file clicked before pressing back
        // arrives as confirmed; with no file clicked, filePath is empty.
        openSure = true;
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSure) {
            if(showName){
                if(edtFileNameView != null && edtFileNameView.isEmpty()){
                    ShowTipsInfo(R.string.sthlib_app_file_name_uncorrect);
                    return;
                }

                // The path is the selector's current folder, a separator, the typed name and the
                // type label without asterisks; for example, folder /sd/data, name pts and *.dat
                // give /sd/data/pts.dat.
                filePath =  fileSelectView.getCurrentDirPath();
                filePath +=File.separator + edtFileNameView.getValue() + fileTypeList.get(nFileType).replace("*","");
                File objFile = new File(filePath);
                // An existing file is refused, so the name chosen here must be new.
                if(objFile.exists()){
                    ShowTipsInfo(R.string.sthlib_app_file_exist_tips);
                    return;
                }
            }
            // Without showName, filePath comes only from onFileSelect, so confirming before
            // clicking a file shows the select-file tip.
            if (filePath.isEmpty()) {
                ShowTipsInfo(getString(R.string.sthlib_app_please_select_file));
                return;
            }
            openSure = true;
            finish();
        } else if (v.getId() == R.id.btnCancel) {
            // Cancel finishes with openSure as it currently stands, normally false.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_file_open);
        // initData must come before initUI, because it fills fileTypeList, suffixList, rootPath
        // and dirPath, which initUI hands to the views.
        initData();
        initUI();
        setTitleListener();
    }

    @Override
    public void onDirSelect(File file) {
        // Only dirPath changes here; the confirm path for a new name reads the folder from
        // fileSelectView.getCurrentDirPath instead.
        dirPath = file.getPath();
    }

    @Override
    public void onFileSelect(File file) {
        filePath = file.getPath();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions match fileTypeList indexes, so the new position sets both the filter
        // and the type reported on finish.
        nFileType = position;
        refreshSuffixList();
        fileSelectView.setSuffix(suffixList);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
