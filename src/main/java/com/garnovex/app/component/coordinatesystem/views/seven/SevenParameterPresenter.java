/*
 * Connects SevenParameterActivity to SevenParameterModel. refreshData pushes the model into the
 * widgets, widget events update the model, and onConfirmPressed reads the form, saves it and
 * closes the activity. Values cross as ten strings in the fixed order dx, dy, dz, rx, ry, rz, k,
 * x0, y0, z0.
 */
package com.garnovex.app.component.coordinatesystem.views.seven;

import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class SevenParameterPresenter {
	/**
	 * Each method calls get() directly, so it must run while the activity is still reachable.
	 */
	private WeakReference<SevenParameterActivity> mContext;
	private SevenParameterModel mModel;

    public SevenParameterPresenter(SevenParameterActivity context) {
        mContext = new WeakReference<SevenParameterActivity>(context);
        mModel = new SevenParameterModel(mContext);
    }

    public void refreshData() {
        mContext.get().setScrollView(mModel.getEnabled());
        mContext.get().setModelName(mModel.getModelNameArray(), mModel.getType());
        // Only type index 1 shows the extra input block.
        mContext.get().setExtraInputLayout(mModel.getType() == 1);
        setDataToUI();
    }

    public void onSwitchChanged(boolean enable) {
    	mModel.setEnabled(enable);
    	mContext.get().setScrollView(enable);
    }

    public void onConfirmPressed() {
    	getDataFromUI();
        mModel.saveConfig();
        // Saving finishes the activity, so Confirm both writes the values and leaves the screen.
        mContext.get().finish();
    }

    public void onModelNamePressed(int index) {
        mModel.setType(index);
        mContext.get().setExtraInputLayout(mModel.getType() == 1);
    }

    public boolean getEnabled() {
    	return mModel.getEnabled();
    }

    /**
     * Parsing rules: an empty field becomes 0.0, except index 6 (scale), which becomes 1.0.
     * Unparseable text keeps the stored value. For example, "" at index 6 gives 1.0, and "x"
     * keeps the stored scale.
     */
    private void getDataFromUI() {
    	String[] listData = mContext.get().getDataFromUI();
    	double[] listDataInput = new double[listData.length]; 
    	for (int i=0;i<listData.length;i++) {
    		if (listData[i].isEmpty()) {
    			if (i==6) {
    				listDataInput[i] = 1.0;
    			} else {
    				listDataInput[i] = 0.0;
    			}
    		} else {
    			double result = 0;
    			try {
    				// Text such as "1e-6" parses normally. A single space is not empty but fails
    				// to parse, so it falls into the catch below.
    				result = Double.parseDouble(listData[i]);
    			} catch (Exception e) {
    				result = mModel.getParameterData()[i];
    			}
    			listDataInput[i] = result;
    		}
    	}
    	mModel.setParameterData(listDataInput[0], listDataInput[1],listDataInput[2],listDataInput[3],listDataInput[4],listDataInput[5],listDataInput[6],listDataInput[7],listDataInput[8],listDataInput[9]);
    }

    private void setDataToUI() {
    	double[] listDataInput = mModel.getParameterData();
    	String[] listData = new String[listDataInput.length];
    	for (int i=0;i<listDataInput.length;i++) {
    		// Magnitudes under 1e-25, such as -0.0 or 2e-30, are shown as "0". Other values go
    		// through UnitConversion.GetsubZeroValue.
    		if (Math.abs(listDataInput[i])<1e-25) {
    			listData[i] = "0";
    		} else {
    			listData[i] = UnitConversion.GetsubZeroValue(listDataInput[i]);
    		}
    	}
    	mContext.get().setDataToUI(listData[0], listData[1],listData[2],listData[3],listData[4],listData[5],listData[6],listData[7],listData[8],listData[9]);
    }
}
