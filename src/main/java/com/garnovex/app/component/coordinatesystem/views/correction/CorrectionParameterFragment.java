/*
 * Shows and edits the three correction values dx, dy and dh of the coordinate system held by
 * CoordinateSystemManager, inside the shared detail-fragment screen. The fragment supplies a
 * presenter whose initModel builds the model. The model loads the CorrectParam and its enabled
 * flag in getData and turns each value into a named DataDTO for display. On saveConfig it parses
 * the edited texts back into the same object, then stores the enabled flag there and in
 * CoordinateSystemUIManager. Throughout, list positions map as 0 to dx, 1 to dy and 2 to dh.
 */
package com.garnovex.app.component.coordinatesystem.views.correction;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailFragment;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

/***
 * 校正参数的数据显示和编辑
 * 包括校正参数的启用，dx, dy, dh的数据显示和编辑
 */
public class CorrectionParameterFragment extends CommonDetailFragment {
    @Override
    public void initPresenter() {
        index = 4;
        // The presenter receives this fragment; which model it uses is decided in initModel below.
        mPresenter = new CorrectionParameterPresenter2(this);
    }

    /**
     * 校正参数展示Presenter
     */
    public class CorrectionParameterPresenter2 extends CommonDetailPresenter2 {

        public CorrectionParameterPresenter2(CommonDetailFragment mCommonDetailActivity) {
            super(mCommonDetailActivity);
        }

        @Override
        protected void initModel() {
            // mContext is the weak fragment reference handed to the presenter; the model keeps it
            // to read string resources later.
            mModel = new CorrectionParameterModel2(mContext);
        }
    }

    /**
     * 校正参数展示Model层实现
     */
    public class CorrectionParameterModel2 extends CommonDetailModel2 {
        /**
         * 原始数据
         */
        private CoordinateReferenceSystem.CorrectParam mData;
        /**
         * 构造函数
         *
         * @param context 传入的Fragment引用
         */
        public CorrectionParameterModel2(WeakReference<CommonDetailFragment> context) {
            super(context);
        }
        @Override
        protected void getData() {
            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCorrectParam();
            // The enabled switch starts from the stored valid flag and is written back in
            // saveConfig.
            mEnabled = mData.isValid();
        }

        @Override
        protected double getRawDataValue(int index) {
            double value = 0;
            // Any position outside 0 to 2 returns 0.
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
            // Any position outside 0 to 2 is ignored, so nothing is written.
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
                // Magnitudes below 1e-5 display as "0", so 0.000003 shows "0", while 0.25 goes
                // through UnitConversion formatting.
                String value = (Math.abs(getRawDataValue(index)) < 1e-5) ? "0" : UnitConversion.GetValueString(getRawDataValue(index));
                mDataDTOList.add(new DataDTO(name, value));
            }
        }

        @Override
        public void saveConfig() {
            // Edited texts are written into mData before the valid flag is set; the same flag is
            // then mirrored to the UI manager's correction entry.
            getDataFromUI();
            mData.setValid(mEnabled);
            CoordinateSystemUIManager.getInstance().getCorrectionParameter().setEnabled(mEnabled);
        }

        @Override
        protected void getDataFromUI() {
            double value;
            // A row's position in mDataDTOList is used as the raw index, which relies on the order
            // that initDataDTOList built.
            for (int index = 0; index < mDataDTOList.size(); ++index) {
                String valueStr = mDataDTOList.get(index).getDataValue();
                // Reset for every row, so empty text and text that fails to parse, such as "abc",
                // both store 0, while "1.5" stores 1.5.
                value = 0;
                if (!valueStr.isEmpty()) {
                    try {
                        value = Double.parseDouble(valueStr);
                    } catch (Exception e) {
                        // 无法解析的输入按0处理
                    }
                }
                setRawDataValue(value, index);
            }
        }
    }

}
