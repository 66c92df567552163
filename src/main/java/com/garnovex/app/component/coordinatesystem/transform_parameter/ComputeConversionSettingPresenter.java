/*
 * Presenter that binds the six setting rows to the shared conversion configuration. initData
 * registers itself as the select listener on every row and gives the two limit rows decimal number
 * input. It then applies the row visibility for the stored conversion method. Each selection
 * writes its position, or the parsed limit, straight into the ParameterConfigManager config, and
 * toUse persists that config. The activity is held through a WeakReference, so the presenter does
 * not keep it alive.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.object.ObjectConverter;

import java.lang.ref.WeakReference;

public class ComputeConversionSettingPresenter implements SettingItemSelectDialogBar.OnSelectListener {

    private ComputeConversionSettingModel mModel;
    private WeakReference<ComputeConversionSettingActivity> mContext;

    public ComputeConversionSettingPresenter(ComputeConversionSettingActivity context){
        mContext = new WeakReference<>(context);
        // The model receives the same weak reference rather than a strong reference to the
        // activity.
        mModel = new ComputeConversionSettingModel(mContext);
    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar sender, int position) {

        // The handler dispatches on the sender's view id, so these ids must match the ones
        // getSettingRow resolves.
        int id = sender.getId();
        if (id == R.id.layout_coordinate_conversion_method) {
            // Visibility is updated as soon as a new conversion method is picked, before the
            // choice is stored.
            switchType(position);
            ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                    .setConvertMethod(position);

        } else if(id == R.id.layout_seven_parameters_model) {
            ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                    .setSevenParameterCalcul(position);
        } else if(id == R.id.layout_plane_correction_model) {
            ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                    .setPlaneCorrection(position);
        } else if(id == R.id.layout_height_fitting_method) {
            ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                    .setElevationFitting(position);
        } else if(id == R.id.layout_horizontal_accuracy_limit) {
            // Empty text leaves the previous limit unchanged. A value such as "0.03" is stored as
            // 0.03.
            if (!TextUtils.isEmpty(sender.getValue())) {
                ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                        .setLimitH(ObjectConverter.toDouble(sender.getValue()));
            }
        } else if(id == R.id.layout_height_accuracy_limit) {
            if (!TextUtils.isEmpty(sender.getValue())) {
                ParameterConfigManager.getInstance().getConfig().getConvertParamConfig()
                        .setLimitV(ObjectConverter.toDouble(sender.getValue()));
            }
        }
    }

    public void finish() {
        mContext.get().finish();
    }

    public void initData(){
        mModel.getData();

        mContext.get().getSettingRow(R.id.layout_coordinate_conversion_method).setOnSelectListener(this);
        mContext.get().getSettingRow(R.id.layout_seven_parameters_model).setOnSelectListener(this);
        mContext.get().getSettingRow(R.id.layout_plane_correction_model).setOnSelectListener(this);
        mContext.get().getSettingRow(R.id.layout_height_fitting_method).setOnSelectListener(this);
        SettingItemSelectDialogBar horizontalLimit = mContext.get().getSettingRow(R.id.layout_horizontal_accuracy_limit);
        horizontalLimit.setOnSelectListener(this);
        // The decimal flag allows input such as 0.05. Without the signed flag, the keyboard offers
        // no minus sign.
        horizontalLimit.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        SettingItemSelectDialogBar verticalLimit = mContext.get().getSettingRow(R.id.layout_height_accuracy_limit);
        verticalLimit.setOnSelectListener(this);
        verticalLimit.setInputType(
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // The stored method sets the first layout; for example, a stored 0 hides the height
        // fitting row.
        switchType(ParameterConfigManager.getInstance().getConfig().getConvertParamConfig().getConvertMethod());
    }

    public void setVisibility(int id, boolean visible){
        // GONE removes the row from the layout instead of leaving a blank gap.
        mContext.get().getSettingRow(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据坐标换算方式切换设置项的显示
     * @param position 坐标换算方式
     */
    public void switchType(int position){
        // Position 0 hides the height fitting row, while 1 and 2 show it, and the two limit rows
        // are shown in all three cases. Any other position changes nothing, and the
        // seven-parameter and plane-correction rows are never touched here.
        switch (position){
            case 0:
                setVisibility(R.id.layout_height_fitting_method, false);
                setVisibility(R.id.layout_horizontal_accuracy_limit, true);
                setVisibility(R.id.layout_height_accuracy_limit, true);
                break;
            case 1:
                setVisibility(R.id.layout_height_fitting_method, true);
                setVisibility(R.id.layout_horizontal_accuracy_limit, true);
                setVisibility(R.id.layout_height_accuracy_limit, true);
                break;
            case 2:
                setVisibility(R.id.layout_height_fitting_method, true);
                setVisibility(R.id.layout_horizontal_accuracy_limit, true);
                setVisibility(R.id.layout_height_accuracy_limit, true);
                break;


        }
    }

    public void toUse(){
        // The whole in-memory config is written through the manager. The activity calls this just
        // before it finishes.
        ParameterConfigManager.getInstance().saveConfig();
    }
}
