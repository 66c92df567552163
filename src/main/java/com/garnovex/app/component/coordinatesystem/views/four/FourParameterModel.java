/*
 * Model for the four-parameter detail screen, bound to an activity through a weak reference.
 * getData loads the FourParam and its validity. initDataDTOList builds one row per name in the
 * string array, showing a K of exactly 1 as "1.0". getDataFromUI parses rows back into fields, and
 * saveConfig applies them and sets the enabled flag on FourParam and on the UI manager's
 * four-parameter entry. Every method after getData works on the loaded FourParam, so getData must
 * run first.
 */
package com.garnovex.app.component.coordinatesystem.views.four;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailModel;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class FourParameterModel extends CommonDetailModel {
    /**
     * The activity behind the weak reference provides the resources for the row names.
     */
    public FourParameterModel(WeakReference<CommonDetailActivity> context) {
        super(context);
    }

    /**
     * Null until getData; read and written by position through the switch methods.
     */
    private CoordinateReferenceSystem.FourParam mData;

    @Override
    protected void getData() {
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getFourParam();

        // Initial state of the enabled switch on the screen.
        mEnabled = mData.isValid();
    }

    @Override
    protected void getDataFromUI() {

        // Row strings must be non-null. Empty text stores 0, K included; unparsable text keeps
        // the stored value.
        // Double.parseDouble also accepts padded text, "NaN" and "Infinity".
        for (int i = 0; i < mDataDTOList.size(); i++) {
            String strValue = mDataDTOList.get(i).getDataValue();
            double dValue = 0;
            if (!strValue.isEmpty()) {
                try {
                    dValue = Double.parseDouble(strValue);
                } catch (Exception e) {
                    // unparsable input keeps the stored value
                    continue;
                }
            }
            setRawDataValue(dValue, i);

        }
    }

    @Override
    public void saveConfig() {
        // Parsing first and setting the flag second lets one call save both.
        getDataFromUI();

        mData.setValid(mEnabled);
        CoordinateSystemUIManager.getInstance().getFourParameter().setEnabled(mEnabled);
    }

    @Override
    protected double getRawDataValue(int iIndex) {

        // Returned for any index outside 0 to 5.
        double value = 0.00;


        // Positions: 0 Dx, 1 Dy, 2 R, 3 K, 4 X0, 5 Y0; the row names must be in this order.
        switch (iIndex) {
            case 0: {
                value = mData.getDx();
                break;
            }

            case 1: {
                value = mData.getDy();
                break;
            }
            case 2: {
                value = mData.getR();
                break;
            }

            case 3: {
                value = mData.getK();
                break;
            }
            case 4: {
                value = mData.getX0();
                break;
            }

            case 5: {
                value = mData.getY0();
                break;
            }

            default: {
                break;
            }
        }


        return value;
    }

    @Override
    protected void setRawDataValue(double value, int iIndex) {

        // Same order as the read switch; unknown indexes are ignored.
        switch (iIndex) {
            case 0: {
                mData.setDx(value);
                break;
            }

            case 1: {
                mData.setDy(value);
                break;
            }
            case 2: {
                mData.setR(value);
                break;
            }

            case 3: {
                mData.setK(value);
                break;
            }
            case 4: {
                mData.setX0(value);
                break;
            }

            case 5: {
                mData.setY0(value);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    protected void initDataDTOList() {
        // The array length decides the row count; a cleared weak reference makes this throw.
        String[] arrayData = mContext.get().getResources().getStringArray(R.array.sthlib_app_four_parameter_data);

        for (int iIndex = 0; iIndex < arrayData.length; iIndex++) {
            String name = arrayData[iIndex];
            String value;
            // a scale factor of 1 is shown as "1.0"
            if (iIndex == 3) {
                // The 1.0E-18 bound is below the gap between 1 and its neighbouring doubles, so
                // only K equal to 1.0 is shown as "1.0".
                if (Math.abs((getRawDataValue(iIndex) - 1)) < 1.0E-18) {
                    value = "1.0";
                } else {
                    value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
                }
            } else {
                // Other rows show the stored value as converted by UnitConversion.
                value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
            }

            mDataDTOList.add(new DataDTO(name, value));
        }
    }
}
