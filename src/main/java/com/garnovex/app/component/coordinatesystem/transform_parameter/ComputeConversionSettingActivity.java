/*
 * Settings screen for how coordinate conversion parameters are computed. onCreate inflates the
 * layout, and init then caches six selection rows. It loads the shared configuration from
 * ParameterConfigManager and copies its stored indices and limits into those rows. Last, it
 * creates the presenter, which reaches the rows through getSettingRow, registers as their listener
 * and sets which rows are visible. Pressing the OK button has the presenter save the configuration
 * and then closes the screen.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.os.Bundle;
import android.view.View;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

/**
 * 计算转换设置主页面
 */
public class ComputeConversionSettingActivity extends BaseCustomActivity{

    private ComputeConversionSettingPresenter mPresenter; //呈现层
    private SettingItemSelectDialogBar layout_coordinate_conversion_method; //坐标换算方式
    private SettingItemSelectDialogBar layout_seven_parameters_model; //七参数计算模型
    private SettingItemSelectDialogBar layout_plane_correction_model; //平面校正模型
    private SettingItemSelectDialogBar layout_height_fitting_method; //高程拟合方式
    private SettingItemSelectDialogBar layout_horizontal_accuracy_limit; //水平精度限值
    private SettingItemSelectDialogBar layout_height_accuracy_limit; //高程精度限值

    /**
     * 根据控件ID获取设置项控件
     * @param id 控件ID
     */
    public SettingItemSelectDialogBar getSettingRow(int id) {
        // The six known ids return the cached fields, which stay null until init has run. Any
        // other id falls back to a view lookup, and that result is cast to
        // SettingItemSelectDialogBar.
        if (id == R.id.layout_coordinate_conversion_method) {
            return layout_coordinate_conversion_method;
        } else if(id == R.id.layout_seven_parameters_model){
            return layout_seven_parameters_model;
        }else if(id == R.id.layout_plane_correction_model) {
            return layout_plane_correction_model;
        }else if(id == R.id.layout_height_fitting_method) {
            return layout_height_fitting_method;
        }else if(id == R.id.layout_horizontal_accuracy_limit) {
            return layout_horizontal_accuracy_limit;
        }else if(id == R.id.layout_height_accuracy_limit) {
            return layout_height_accuracy_limit;
        }

        return (SettingItemSelectDialogBar) findViewById(id);
    }

    /**
     * 初始化视图
     */
    private void init() {
        findViewById(R.id.btn_ok, true);

        ((CustomTitleBar) findViewById(R.id.titleBar)).setOnClickListener((CustomTitleBar.OnClickListener) this);
        // These fields must be set before the presenter is created, because initData() reads them
        // through getSettingRow().
        layout_coordinate_conversion_method = (SettingItemSelectDialogBar) findViewById(R.id.layout_coordinate_conversion_method);
        layout_seven_parameters_model = (SettingItemSelectDialogBar) findViewById(R.id.layout_seven_parameters_model);
        layout_plane_correction_model = (SettingItemSelectDialogBar) findViewById(R.id.layout_plane_correction_model);
        layout_height_fitting_method = (SettingItemSelectDialogBar) findViewById(R.id.layout_height_fitting_method);
        layout_horizontal_accuracy_limit = (SettingItemSelectDialogBar) findViewById(R.id.layout_horizontal_accuracy_limit);
        layout_height_accuracy_limit = (SettingItemSelectDialogBar) findViewById(R.id.layout_height_accuracy_limit);

        // The config is loaded before it is read, so the rows show the stored values. The
        // presenter later edits this same singleton config in memory.
        ParameterConfigManager.getInstance().loadConfig();
        ParameterSettingInfo.ConvertParamConfig convertConfig = ParameterConfigManager.getInstance()
                .getConfig().getConvertParamConfig();
        // Stored integers are used directly as list positions, and the presenter writes the chosen
        // position back unchanged. The order of the items in each row must therefore match the
        // meaning of the stored index.
        layout_coordinate_conversion_method.setSelectedIndex(convertConfig.getConvertMethod());
        layout_seven_parameters_model.setSelectedIndex(convertConfig.getSevenParameterCalcul());
        layout_plane_correction_model.setSelectedIndex(convertConfig.getPlaneCorrection());
        layout_height_fitting_method.setSelectedIndex(convertConfig.getElevationFitting());
        // Limits are shown as text, for example 0.05 becomes "0.05". The presenter parses that
        // text back into a double when the user edits it.
        layout_horizontal_accuracy_limit.setValue(String.valueOf(convertConfig.getLimitH()));
        layout_height_accuracy_limit.setValue(String.valueOf(convertConfig.getLimitV()));

        // The presenter is created last because initData reads the rows and calls switchType on
        // them.
        mPresenter = new ComputeConversionSettingPresenter(this);
        mPresenter.initData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The config is saved before the screen closes. In this class, only this path calls
        // saveConfig, so leaving any other way keeps the edits only in memory.
        if(v.getId() == R.id.btn_ok){
            mPresenter.toUse();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up views in it.
        setContentView(R.layout.sthlib_app_activity_compute_conversion_setting);
        this.init();
    }
}
