/*
 * Implements the correction-parameter model for a CommonDetailActivity screen. It loads dx, dy, dh
 * and the valid flag from the manager's coordinate system, lists them as named DataDTOs, and
 * writes edits back on saveConfig. A row whose text fails to parse leaves that stored value
 * untouched.
 */
package com.garnovex.app.component.coordinatesystem.views.correction;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailModel;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class CorrectionParameterModel extends CommonDetailModel {
    public CorrectionParameterModel(WeakReference<CommonDetailActivity> context) {
        super(context);
    }

    /**
     * 原始数据
     */
    private CoordinateReferenceSystem.CorrectParam mData;

    @Override
    protected void getData() {
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCorrectParam();
        // The enabled state starts from the stored valid flag and is written back in saveConfig.
        mEnabled = mData.isValid();
    }

    @Override
    protected double getRawDataValue(int index) {
        double value = 0;
        // Index 0, 1 and 2 map to dx, dy and dh; any other index yields 0.
        switch (index) {
            case 0:
                value = mData.getDx();
                break;
            case 1:
                value = mData.getDy();
                break;
            case 2:
                value = mData.getDh();
                break;
        }
        return value;

    }

    @Override
    protected void setRawDataValue(double value, int index) {
        // Any index other than 0, 1 or 2 writes nothing.
        switch (index) {
            case 0:
                mData.setDx(value);
                break;
            case 1:
                mData.setDy(value);
                break;
            case 2:
                mData.setDh(value);
                break;
        }
    }

    @Override
    protected void initDataDTOList() {
        String[] defineArray = mContext.get().getResources().getStringArray(R.array.sthlib_app_correction_parameter_data);
        for (int index = 0; index < defineArray.length; ++index) {
            String name = defineArray[index];
            // Values under 1e-5 in magnitude show as "0", e.g. -0.000004 becomes "0".
            String value = (Math.abs(getRawDataValue(index)) < 1e-5) ? "0" : UnitConversion.GetValueString(getRawDataValue(index));
            mDataDTOList.add(new DataDTO(name, value));
        }
    }

    @Override
    public void saveConfig() {
        // Edits are parsed first so mData holds the new values when its valid flag is stored; the
        // flag is then mirrored to the UI manager.
        getDataFromUI();
        mData.setValid(mEnabled);
        CoordinateSystemUIManager.getInstance().getCorrectionParameter().setEnabled(mEnabled);
    }

    @Override
    protected void getDataFromUI() {
        double value;
        // Empty text is stored as 0; unparsable text such as "1.5m" keeps the stored value.
        for (int index = 0; index < mDataDTOList.size(); ++index) {
            String valueStr = mDataDTOList.get(index).getDataValue();
            // Empty text skips the parse and is stored as this 0.
            value = 0.0;
            if (!valueStr.isEmpty()) {
                try {
                    value = Double.parseDouble(valueStr);
                } catch (Exception e) {
                    continue;
                }
            }
            setRawDataValue(value, index);
        }
    }
}
