/*
 * Screen that collects a file name, target folder and file format for an export, and hands all
 * logic to UniversalExportPresenter. onCreate builds the presenter, which builds the model from
 * the launching intent, then runs initView and finally setData to fill the views. The presenter
 * and model reach the views back through the getters here. Results return through exportOK, which
 * sets RESULT_OK and closes the page, or through exportError.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.FileSelectView;

/**
 * 类描述：导出文件
 */

public class UniversalExportActivity extends BaseCustomActivity implements CustomTitleBar.OnClickListener {

    private FileSelectView fileSelectView;//选择界面
    private TextView mFileType;//保存文件类型
    private EditText mFileNameET;//文件名编辑框
    private UniversalExportPresenter mPresenter;//逻辑处理
    private CustomTitleBar customTitleBar;//导航

    /**
     * 初始化界面
     */
    private void initView() {
        mFileNameET = findViewById(R.id.etFileName);
        // Results are discarded. onClick below dispatches on btnExport and layoutBottomButton,
        // while btnCancel has no branch there and is left to super.onClick.
        findViewById(R.id.btnCancel, true);
        findViewById(R.id.layoutBottomButton, true);
        findViewById(R.id.btnExport, true);
        fileSelectView = findViewById(R.id.fileSelectView);
        mFileType = findViewById(R.id.tvFormatName);
        customTitleBar = findViewById(R.id.titleBar);
        customTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
    }

    /**
     * 导出错误
     */
    public void exportError(boolean finishPage) {
        //导出错误
        ShowTipsInfo(R.string.sthlib_app_export_fail_tips);
        // The model always passes false, so after a failed export the page stays open for another
        // attempt.
        if(finishPage) {
            this.finish();
        }
    }

    /**
     * 导出成功
     *
     * @param resF
     */
    public void exportOK(int resF) {
        ShowTipsInfo(resF);
        // RESULT_OK lets the launching activity tell a completed export apart from a plain close.
        setResult(RESULT_OK);
        this.finish();
    }

    /**
     * 导出文件的名字
     *
     * @return
     */
    public EditText getFileName() {
        return mFileNameET;
    }

    /**
     * 文件路径选择界面
     *
     * @return
     */
    public FileSelectView getFileSelectView() {
        return fileSelectView;
    }

    /**
     * 导出文件类型
     *
     * @return
     */
    public TextView getFileType() {
        return mFileType;
    }

    /**
     * 获取导航栏
     * @return 导航
     */
    public CustomTitleBar getTitleBar() {
        return customTitleBar;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The export button goes to the presenter, which first checks the name. The bottom layout
        // opens the format chooser, which setData disables when only one suffix exists.
        if (id == R.id.btnExport) {
            //导出
            mPresenter.toExport();
        } else if (id == R.id.layoutBottomButton) {
            //选择文件格式
            mPresenter.showSelectType();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_universal_export);
        // The presenter must exist before setData, and initView must run before setData, because
        // setData reads the views through the getters and would find them null otherwise.
        mPresenter = new UniversalExportPresenter(this);
        initView();
        mPresenter.setData();
    }

    /**
     * Empty; exports run through the presenter's toExport instead.
     */
    public void export() {
    }

}
