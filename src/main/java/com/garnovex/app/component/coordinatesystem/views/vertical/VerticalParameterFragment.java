/*
 * Fragment version of the vertical parameter editor, with its model and presenter as inner
 * classes. The presenter builds the model, which reads the VerBalanParm from
 * CoordinateSystemManager, tracks its valid flag and mode index, and builds one DataDTO row per
 * name in a string array resource. The fragment forwards type selections to the presenter, which
 * stores the index on the model and refreshes the view. Confirming parses the rows back into the
 * parameter object and copies the enabled flag to CoordinateSystemUIManager.
 */
package com.garnovex.app.component.coordinatesystem.views.vertical;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailFragment;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class VerticalParameterFragment extends CommonDetailFragment {

    @Override
    public void initPresenter() {

        index = 3;
        // mPresenter is typed by its base class, so the calls below cast it back to
        // VerticalParameterPresenter2.
        mPresenter = new VerticalParameterPresenter2(this);
    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar item, int index) {
        super.OnSelect(item, index);
        ((VerticalParameterPresenter2) mPresenter).onTypeLayoutPressed(index);
    }

    /**
     * mType is an index into mTypeArray, which is loaded from a resource array in the constructor.
     * getCurrentTypeName throws IndexOutOfBoundsException if the stored mode falls outside that
     * array.
     */
    public class VerticalParameterModel2 extends CommonDetailModel2 {

        private CoordinateReferenceSystem.VerBalanParm mData;
        private int mType;
        private ArrayList<String> mTypeArray;

        public VerticalParameterModel2(WeakReference<CommonDetailFragment> fragment) {
            super(fragment);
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
            // mData, mEnabled and mType all come from the same VerBalanParm. This must run before
            // initDataDTOList or saveConfig use mData.
            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getVerBalanParm();
            mEnabled = mData.isValid();
            mType = mData.getMode();
        }

        @Override
        protected void getDataFromUI() {

            // Row i maps to the field at the same index in setRawDataValue. Unlike
            // VerticalParameterModel, text that fails to parse is stored as 0.0 instead of leaving
            // the field unchanged. Empty text also becomes 0.0.
            for (int i = 0; i < mDataDTOList.size(); i++)
            {
                String value = mDataDTOList.get(i).getDataValue();
                double dValue = 0.0;
                if (!value.isEmpty())
                {
                    try {
                        dValue = Double.parseDouble(value);
                        // The two slope rows are shown scaled by 1,000,000, so they are scaled
                        // back here: typing 2.5 in row 1 stores a north slope of 0.0000025.
                        if (i == 1 || i == 2)
                            dValue /= 1000000;
                    } catch (Exception e) {
                        dValue = 0.0;
                    }
                }

                setRawDataValue(dValue, i);
            }
        }

        @Override
        protected void setRawDataValue(double value, int index) {

            // Indices outside 0 to 4 are ignored, so extra rows from the resource array are never
            // written.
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

            // Any other index reads as 0, which initDataDTOList then shows for surplus resource
            // rows.
            return 0;
        }

        @Override
        protected void initDataDTOList() {

            // One row is appended to mDataDTOList per resource name. The slope rows are multiplied
            // by 1,000,000 for display, so a stored 0.0000025 is formatted from 2.5.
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
            // Rows are copied into mData first, then the enabled flag and the mode. The UI
            // manager's vertical parameter receives the same enabled flag.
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
            mType = type;
        }
    }

    public class VerticalParameterPresenter2 extends CommonDetailPresenter2 {

        private VerticalParameterModel2 mLocalModel;

        public VerticalParameterPresenter2(VerticalParameterFragment contoller) {
            super(contoller);
        }

        @Override
        protected void initModel() {
            mLocalModel = new VerticalParameterModel2(mContext);
            mModel = mLocalModel;
        }

        @Override
        public void refreshData() {
            // After the base refresh, the fit type layout follows the enabled flag, and the type
            // selector gets the names and the current index.
            super.refreshData();
            mContext.get().setFitTypeLayout(mModel.isEnabled());

            mContext.get().setFitTypeName(mLocalModel.getTypeArray(), mLocalModel.getType());
        }

        @Override
        public void onConfirmButtonPressed() {
            // Unlike the activity presenter, this saves without finishing anything.
            mLocalModel.saveConfig();
        }

        @Override
        public void onSwitchChanged(boolean isChecked) {
            super.onSwitchChanged(isChecked);

            mContext.get().setFitTypeLayout(isChecked);
        }

        public void onTypeLayoutPressed(int index) {

            // The index from the select dialog is used directly as the mode, so it must fall
            // within the type array.
            mLocalModel.setType(index);
            refreshData();
        }


    }

}
