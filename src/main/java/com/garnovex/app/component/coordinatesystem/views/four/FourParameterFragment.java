/*
 * Shows and edits the six four-parameter values of the coordinate system held by
 * CoordinateSystemManager, as a detail page that sets the inherited index to 1. The fragment's
 * presenter creates the model. The model loads the FourParam in getData, builds name/value rows in
 * initDataDTOList and writes parsed rows back in getDataFromUI. saveConfig applies the rows and
 * sets the enabled flag on FourParam and on the UI manager's four-parameter entry. Row i maps to
 * field i through getRawDataValue and setRawDataValue, and the scale factor K at position 3 gets
 * its own display rule.
 */
package com.garnovex.app.component.coordinatesystem.views.four;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailFragment;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class FourParameterFragment extends CommonDetailFragment {
    @Override
    public void initPresenter() {
        // The fit-parameter page uses 2 for this inherited field.
        index = 1;
        mPresenter = new FourParameterPresenter2(this);
    }


    public class FourParameterPresenter2 extends CommonDetailPresenter2 {
        /**
         * The constructor narrows the argument to this fragment type before handing it to the base
         * presenter.
         */
        public FourParameterPresenter2(FourParameterFragment v) {
            super(v);
        }


        @Override
        protected void initModel() {
            // Passes the presenter's weak reference on as the model's context.
            mModel = new FourParameterModel2(mContext);
        }
    }

    public class FourParameterModel2 extends CommonDetailModel2 {
        public FourParameterModel2(WeakReference<CommonDetailFragment> context) {
            super(context);
        }

        /**
         * Null until getData runs; the accessors and saveConfig all dereference it.
         */
        private CoordinateReferenceSystem.FourParam mData;

        @Override
        protected void getData() {
            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getFourParam();

            // The stored validity becomes the initial state of the enabled switch.
            mEnabled = mData.isValid();
        }

        @Override
        protected void getDataFromUI() {

            // Row strings must be non-null. Empty text stores 0, including for K; unparsable text
            // keeps the stored value.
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
            // The rows are written into FourParam before the flag is set, so both are current when
            // saveConfig returns.
            getDataFromUI();

            mData.setValid(mEnabled);
            CoordinateSystemUIManager.getInstance().getFourParameter().setEnabled(mEnabled);
        }

        @Override
        protected double getRawDataValue(int iIndex) {

            // Returned unchanged for indexes past 5.
            double value = 0.00;


            // Index map: 0 Dx, 1 Dy, 2 R, 3 K, 4 X0, 5 Y0. The names in the string array must
            // follow this order, since rows are written back by position.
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

            // Mirrors the read map; an index past 5 writes nothing.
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
            // Throws if the weak reference has been cleared, because get() then returns null.
            String[] arrayData = mContext.get().getResources().getStringArray(R.array.sthlib_app_four_parameter_data);

            for (int iIndex = 0; iIndex < arrayData.length; iIndex++) {
                String name = arrayData[iIndex];
                String value;
                // a scale factor of 1 is shown as "1.0"
                if (iIndex == 3) {
                    // Neighbouring doubles differ from 1 by about 1.1e-16 below and 2.2e-16 above,
                    // far more than 1.0E-18, so only a K of exactly 1.0 takes this branch;
                    // 1.0000001 goes to the else branch.
                    if (Math.abs((getRawDataValue(iIndex) - 1)) < 1.0E-18) {
                        value = "1.0";
                    } else {
                        value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
                    }
                } else {
                    // Every other row shows its stored value as converted by UnitConversion.
                    value = UnitConversion.GetsubZeroValue(getRawDataValue(iIndex));
                }

                mDataDTOList.add(new DataDTO(name, value));
            }
        }
    }
}
