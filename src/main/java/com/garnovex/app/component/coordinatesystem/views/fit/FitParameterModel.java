/*
 * Model for the fit-parameter detail screen, bound to an activity through a weak reference.
 * getData loads the FitParam from CoordinateSystemManager and the enabled flag. initDataDTOList
 * builds one text row per name in the string array. getDataFromUI parses the rows back into the
 * fields, and saveConfig applies them and sets the flag on FitParam and on the UI manager's fit
 * parameter entry. getData has to run before any of the others, because they all work on the
 * loaded FitParam.
 */
package com.garnovex.app.component.coordinatesystem.views.fit;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailModel;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class FitParameterModel extends CommonDetailModel {

    /**
     * The weak reference points to the hosting activity, whose resources supply the row names.
     */
    public FitParameterModel(WeakReference<CommonDetailActivity> context) {
        super(context);
    }

    /**
     * Null until getData; all field access goes through it.
     */
    private CoordinateReferenceSystem.FitParam mData;

    @Override
    protected void getData() {
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getFitParam();
        // Gives the initial enabled state shown to the user.
        mEnabled = mData.isValid();
    }

    @Override
    protected void getDataFromUI() {

        // Row strings must be non-null. Empty text stores 0; unparsable text keeps the stored
        // value. Double.parseDouble also accepts padded text, "NaN" and "Infinity".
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
        // Parsing first means a save with rows that fail to parse still updates the flag, while
        // those fields keep their values.
        getDataFromUI();

        mData.setValid(mEnabled);
        CoordinateSystemUIManager.getInstance().getFitParameter().setEnabled(mEnabled);
    }

    @Override
    protected double getRawDataValue(int iIndex) {

        // Returned for any index with no case.
        double value = 0.00;


        // Positions 0 to 5 are A0 to A5, 6 is X0 and 7 is Y0; the row names must follow this
        // order.
        switch (iIndex) {
            case 0: {
                value = mData.getA0();
                break;
            }

            case 1: {
                value = mData.getA1();
                break;
            }
            case 2: {
                value = mData.getA2();
                break;
            }

            case 3: {
                value = mData.getA3();
                break;
            }
            case 4: {
                value = mData.getA4();
                break;
            }

            case 5: {
                value = mData.getA5();
                break;
            }
            case 6: {
                value = mData.getX0();
                break;
            }
            case 7: {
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

        // Same map as getRawDataValue; unknown indexes change nothing.
        switch (iIndex) {
            case 0: {
                mData.setA0(value);
                break;
            }

            case 1: {
                mData.setA1(value);
                break;
            }
            case 2: {
                mData.setA2(value);
                break;
            }

            case 3: {
                mData.setA3(value);
                break;
            }
            case 4: {
                mData.setA4(value);
                break;
            }

            case 5: {
                mData.setA5(value);
                break;
            }
            case 6: {
                mData.setX0(value);
                break;
            }
            case 7: {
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
        // A cleared weak reference makes get() return null and this line throw.
        String[] arrayData = mContext.get().getResources().getStringArray(R.array.sthlib_app_fit_parameter_data);

        for (int iIndex = 0; iIndex < arrayData.length; iIndex++) {
            String name = arrayData[iIndex];
            // Each row's initial text is the current field value converted by UnitConversion.
            String value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
            mDataDTOList.add(new DataDTO(name, value));
        }
    }
}
