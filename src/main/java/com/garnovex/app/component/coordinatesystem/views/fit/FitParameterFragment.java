/*
 * Shows and edits the eight fit coefficients of the coordinate system held by
 * CoordinateSystemManager, as a detail page that sets the inherited index to 2. The fragment
 * builds a presenter, whose initModel creates the model. The model loads the FitParam in getData
 * and turns each field into a name/value row in initDataDTOList. In saveConfig it writes the
 * edited rows back and sets the enabled flag both on FitParam and on the UI manager's fit
 * parameter entry. Rows and fields are linked only by position, through getRawDataValue(i) and
 * setRawDataValue(value, i).
 */
package com.garnovex.app.component.coordinatesystem.views.fit;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailFragment;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class FitParameterFragment extends CommonDetailFragment {
    @Override
    public void initPresenter() {
        // The four-parameter page uses 1 for the same inherited field.
        index = 2;
        mPresenter = new FitParameterPresenter2(this);
    }

    /**
     * Non-static inner class, so each presenter holds an implicit reference to the enclosing
     * fragment.
     */
    public class FitParameterPresenter2 extends CommonDetailPresenter2 {
        public FitParameterPresenter2(CommonDetailFragment v) {
            super(v);
        }


        @Override
        protected void initModel() {
            // mContext comes from the base presenter and becomes the model's weak reference to the
            // fragment.
            mModel = new FitParameterModel2(mContext);
        }
    }

    public class FitParameterModel2 extends CommonDetailModel2 {

        /**
         * Stays null until getData runs, and the accessors and saveConfig dereference it, so
         * getData must be called first.
         */
        private CoordinateReferenceSystem.FitParam mData;

        public FitParameterModel2(WeakReference<CommonDetailFragment> context) {
            super(context);
        }

        @Override
        protected void getData() {
            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getFitParam();
            // The enabled switch starts from the stored validity flag.
            mEnabled = mData.isValid();
        }

        @Override
        protected void getDataFromUI() {

            // Each row string must be non-null because isEmpty is called on it. Empty text writes
            // 0 to the field; unparsable text keeps the stored value. Double.parseDouble also accepts text such as
            // " 1.5 ", "NaN" or "Infinity".
            for (int i = 0; i < mDataDTOList.size(); i++) {
                String strValue = mDataDTOList.get(i).getDataValue();
                double dValue = 0;
                if(!strValue.isEmpty()){
                    try {
                        dValue = Double.parseDouble(strValue);
                    } catch (Exception e){
                        // unparsable input keeps the stored value
                        continue;
                    }
                }
                setRawDataValue(dValue, i);

            }
        }

        @Override
        public void saveConfig() {
            // The rows are written back before the flag, so one save call stores both the
            // coefficients and the enabled state.
            getDataFromUI();

            mData.setValid(mEnabled);
            CoordinateSystemUIManager.getInstance().getFitParameter().setEnabled(mEnabled);
        }

        @Override
        protected double getRawDataValue(int iIndex) {

            // Indexes outside 0 to 7 reach the default case and return this 0.
            double value = 0.00;


            // Index map: 0 to 5 are A0 to A5, 6 is X0 and 7 is Y0. setRawDataValue uses the same
            // map, so row i must name field i in the string array.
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

            // Indexes outside 0 to 7 are ignored, so an edit in any extra row is dropped.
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
            // mContext.get() returns null once the fragment is no longer reachable, which would
            // throw here. The array length sets the number of rows, and any name past the eighth
            // shows 0.
            String[] arrayData = mContext.get().getResources().getStringArray(R.array.sthlib_app_fit_parameter_data);

            for (int iIndex = 0; iIndex < arrayData.length; iIndex++) {
                String name = arrayData[iIndex];
                // Row text comes from the stored double; getDataFromUI later parses it back with
                // Double.parseDouble.
                String value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
                mDataDTOList.add(new DataDTO(name, value));
            }
        }
    }
}
