/*
 * Report screen for checking a point correction. onCreate builds the presenter before initView,
 * because initView calls setData and isFlag on it. limitTip compares each participating control
 * point's rms values with the configured limits. If any point exceeds a limit, it lists those
 * points; otherwise it lists every point's rms values. It shows the text in a dialog when the text
 * is not blank. The save and use buttons delegate to the presenter, and finish returns RESULT_OK
 * or -2 according to the GPSParameterReportManage flag.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.os.Bundle;
import android.view.View;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.UnitConversion;

import java.util.List;

/**
 * 点校正检测报表
 */
public class GPSParameterReportActivity extends BaseCustomActivity {

    private GPSParameterReportPresenter mPresenter; //呈现层

    /**
     * 视图初始化操作
     */
    private void initView() {
        findViewById(R.id.btn_save, true);
        findViewById(R.id.btn_use, true);

        ((CustomTitleBar) findViewById(R.id.titleBar)).setOnClickListener((CustomTitleBar.OnClickListener) this);

        // The presenter fills the screen's data before the limit tip reads the point list.
        mPresenter.setData();

        limitTip();

    }

    /**
     * 限值提示
     */
    private void limitTip() {

        // When the presenter's flag is false, no tip dialog is shown.
        if(!mPresenter.isFlag()) {
            return;
        }

        StringBuilder sb = new StringBuilder();

        List<ControlCoordParItem> list =
                ControlCoordParUtils.getList();

        ParameterSettingInfo.ConvertParamConfig convertConfig = ParameterConfigManager.getInstance()
                .getConfig().getConvertParamConfig();
        boolean allWithinLimits = true;

        //判断平面是否在限值内
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ControlCoordParItem item = list.get(i);
            // Labels are 1-based, so the item at index 0 is shown as "NO.1 ".
            String pointLabel = "NO." + (i + 1) + " ";
            // The absolute value is compared, so an rms of -0.04 against a limit of 0.03 is
            // flagged. The comparison is strict, so a value equal to the limit passes.
            if (item.isBUsePlane()
                    && Math.abs(item.getDHrms()) > convertConfig.getLimitH()) {
                sb.append(pointLabel);
                sb.append(getString(R.string.sthlib_app_CountToolTransformParameterSettingTextviewLevel));
                sb.append("\r\n");
                allWithinLimits = false;
            }
        }

        //判断高程是否在限值内
        sb.append("\r\n");
        size = list.size();
        for (int i = 0; i < size; i++) {
            ControlCoordParItem item = list.get(i);
            String pointLabel = "NO." + (i + 1) + " ";

            if (item.isBUseHeight()
                    && Math.abs(item.getDVrms()) > convertConfig.getLimitV()) {
                sb.append(pointLabel);
                sb.append(getString(R.string.sthlib_app_CountToolTransformParameterSettingTextviewHeight));
                sb.append("\r\n");
                allWithinLimits = false;
            }
        }

        //全部在限值内时列出各点中误差
        if (allWithinLimits) {
            // The blank separator from the checks above is discarded, so the message holds only
            // the rms listing.
            sb = new StringBuilder();

            size = list.size();
            for (int i = 0; i < size; i++) {
                ControlCoordParItem item = list.get(i);
                String pointLabel = "NO." + (i + 1) + " ";
                if (item.isBUsePlane()) {
                    sb.append(pointLabel);
                    sb.append(getString(R.string.sthlib_app_TransformParameterLevelPrecision))
                            .append(": ");
                    // Values are formatted through UnitConversion.GetValueString rather than
                    // printed raw.
                    sb.append(UnitConversion.GetValueString(item.getDHrms()));
                    sb.append("\r\n");
                }
            }

            sb.append("\r\n");

            //高程中误差
            size = list.size();
            for (int i = 0; i < size; i++) {
                ControlCoordParItem item = list.get(i);
                String pointLabel = "NO." + (i + 1) + " ";
                if (item.isBUseHeight()) {
                    sb.append(pointLabel);
                    sb.append(getString(R.string.sthlib_app_TransformParameterHeightPrecision)).append(": ");
                    sb.append(UnitConversion.GetValueString(item.getDVrms()));
                    sb.append("\r\n");
                }
            }

        }

        // Line breaks and whitespace are stripped before the emptiness test. With an empty list,
        // or with no participating points, only separators remain, so no dialog appears.
        if(!sb.toString().replace("\r\n", "").trim().isEmpty()) {
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.sthlib_ui_tip));
            builder.setMessage(sb.toString());
            // The positive button's listener does nothing further.
            builder.setPositiveButton(getResources().getString(R.string.sthlib_ui_global_sure), (dialog, which) -> {
            });
            builder.show();
        }
    }

    @Override
    public void finish() {
        // The result is set before super.finish so the caller receives it. -2 is a custom code
        // that lets the caller tell this case apart from RESULT_OK.
        setResult(GPSParameterReportManage.getInstance().getFlag() ?
                RESULT_OK :
                -2);
        super.finish();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_save) {
            mPresenter.save();

        } else if (id == R.id.btn_use) {
            mPresenter.use();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the presenter and initView look up views.
        setContentView(R.layout.sthlib_app_activity_gps_parameter_report);
        mPresenter = new GPSParameterReportPresenter(this);

        this.initView();
    }
}
