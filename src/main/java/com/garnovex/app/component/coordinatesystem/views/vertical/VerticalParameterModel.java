/*
 * Model behind the activity version of the vertical parameter editor. It loads the VerBalanParm
 * from CoordinateSystemManager along with its valid flag and mode, and turns its five numeric
 * fields into DataDTO rows named by a string array resource. On save it parses the rows back,
 * writes the flag and mode, and mirrors the flag into CoordinateSystemUIManager. Rows 1 and 2 are
 * scaled by 1,000,000 between storage and display.
 */
package com.garnovex.app.component.coordinatesystem.views.vertical;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailModel;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class VerticalParameterModel extends CommonDetailModel {

    private CoordinateReferenceSystem.VerBalanParm mData;
    private int mType;
    /**
     * Type names from a resource array. mType indexes this list, and getCurrentTypeName throws
     * IndexOutOfBoundsException when the mode is out of range.
     */
    private ArrayList<String> mTypeArray;

    public VerticalParameterModel(WeakReference<CommonDetailActivity> activity) {
        super(activity);
        String[] types = mContext.get().getResources().getStringArray(R.array.sthlib_app_vertical_parameter_type);
        mTypeArray = new ArrayList<>(Arrays.asList(types));
    }

    public ArrayList<String> getTypeArray() {
        return mTypeArray;
    }

    public String getCurrentTypeName() {
        return mTypeArray.get(mType);
    }

    @Override
    protected void getData() {
        // Must run before getRawDataValue or saveConfig, both of which dereference mData.
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getVerBalanParm();
        mEnabled = mData.isValid();
        mType = mData.getMode();
    }

    @Override
    protected void getDataFromUI() {

        // Empty text is stored as 0.0, overwriting the previous value; unparsable text keeps it.
        for (int i = 0; i < mDataDTOList.size(); i++)
        {
            String value = mDataDTOList.get(i).getDataValue();
            double dValue = 0.0;
            if (!value.isEmpty())
            {
                try {
                    dValue = Double.parseDouble(value);
                    // Slopes are entered scaled by 1,000,000: entering 3 in row 2 stores an east
                    // slope of 0.000003.
                    if (i == 1 || i == 2)
                        dValue /= 1000000;
                } catch (Exception e) {
                    // Skips setRawDataValue for this row only; later rows are still parsed.
                    continue;
                }
            }

            setRawDataValue(dValue, i);
        }
    }

    @Override
    protected void setRawDataValue(double value, int index) {

        // Row index to field: 0 H, 1 north slope, 2 east slope, 3 OrgN, 4 OrgE. Any other index is
        // ignored.
        switch (index)
        {
            case 0:
                mData.setH(value);
                break;
            case 1:
                mData.setNorthSlope(value);
                break;
            case 2:
                mData.setEastSlope(value);
                break;
            case 3:
                mData.setOrgN(value);
                break;
            case 4:
                mData.setOrgE(value);
                break;
            default:
                break;
        }
    }

    @Override
    protected double getRawDataValue(int index) {
        switch (index)
        {
            case 0:
                return mData.getH();
            case 1:
                return mData.getNorthSlope();
            case 2:
                return mData.getEastSlope();
            case 3:
                return mData.getOrgN();
            case 4:
                return mData.getOrgE();
        }

        // Indices outside 0 to 4 read as 0.
        return 0;
    }

    @Override
    protected void initDataDTOList() {

        // The row count follows the resource array, not the five fields, so surplus rows show 0
        // and are ignored on save. Rows 1 and 2 are multiplied by 1,000,000 before
        // GetsubZeroValue, so a stored 0.000003 is formatted from 3.
        String[] dataNames = mContext.get().getResources().getStringArray(R.array.sthlib_app_vertical_parameter_data);
        for (int i = 0; i < dataNames.length; i++)
        {
            String dataName = dataNames[i];
            String dataValue;
            if (i == 1 || i == 2)
                dataValue = UnitConversion.GetsubZeroValue(getRawDataValue(i) * 1000000);
            else
                dataValue = UnitConversion.GetsubZeroValue(getRawDataValue(i));

            DataDTO dto = new DataDTO(dataName, dataValue);
            mDataDTOList.add(dto);
        }
    }

    @Override
    public void saveConfig() {
        // Rows are parsed into mData before the flag and mode are written. The same enabled flag
        // is then set on CoordinateSystemUIManager's vertical parameter.
        getDataFromUI();
        mData.setValid(mEnabled);
        mData.setMode(mType);
        CoordinateSystemUIManager.getInstance().getVerticalParameter()
                .setEnabled(mEnabled);
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        // No range check is done here. The presenter passes the dialog's selected index straight
        // in.
        mType = type;
    }
}
