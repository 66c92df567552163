/*
 * Holds an editable copy of the seven-parameter settings for SevenParameterActivity: the ten
 * numeric values, the model type index and the enabled flag. The constructor reads them from the
 * stored SevenParam and loads the model names from the activity's resources.
 * SevenParameterPresenter then reads and changes the fields, and saveConfig writes them all back.
 */
package com.garnovex.app.component.coordinatesystem.views.seven;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SevenParameterModel {
	private WeakReference<SevenParameterActivity> mContext;
	private int mType = 0;
	private boolean mEnabled = false;
	private double mDX;
	private double mDY;
	private double mDZ;
	private double mRX;
	private double mRY;
	private double mRZ;
	private double mK;
	private double mX0;
	private double mY0;
	private double mZ0;
	
	private ArrayList<String> mModelArray;
	private CoordinateReferenceSystem.SevenParam mData;

	/**
	 * context.get() must still return the activity here. The presenter passes its reference during
	 * its own construction, while the activity is alive.
	 */
	public SevenParameterModel(WeakReference<SevenParameterActivity> context) {
		mContext = context;
		mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getSevenParam();
		mType = mData.getType();
		mEnabled = mData.isValid();
		
		String[] modeArray = context.get().getResources().getStringArray(R.array.sthlib_app_seven_parameter_model);
		mModelArray = new ArrayList<String>(Arrays.asList(modeArray));
		
		initParameterData();
	}

	/**
	 * Nothing reaches mData until this runs. The enabled flag is also mirrored into
	 * CoordinateSystemUIManager's seven-parameter entry.
	 */
	public void saveConfig() {
		mData.setType(mType);

		mData.setDx(mDX);
		mData.setDy(mDY);
		mData.setDz(mDZ);
		mData.setRx(mRX);
		mData.setRy(mRY);
		mData.setRz(mRZ);
		mData.setK(mK);
		mData.setX0(mX0);
		mData.setY0(mY0);
		mData.setZ0(mZ0);
		mData.setValid(mEnabled);
		
		CoordinateSystemUIManager.getInstance().getSevenParameter().setEnabled(mEnabled);
	}

	private void initParameterData() {
		mDX = mData.getDx();
		mDY = mData.getDy();
		mDZ = mData.getDz();
		mRX = mData.getRx();
		mRY = mData.getRy();
		mRZ = mData.getRz();
		mK = mData.getK();
		mX0 = mData.getX0();
		mY0 = mData.getY0();
		mZ0 = mData.getZ0();
	}

	/**
	 * The order is dx, dy, dz, rx, ry, rz, k, x0, y0, z0, matching setParameterData's parameters,
	 * so index 6 is k.
	 */
	public double[] getParameterData() {
		return new double[] {mDX, mDY, mDZ, mRX, mRY, mRZ, mK, mX0, mY0, mZ0};
	}
	
	public void setParameterData(double dx, double dy, double dz, double rx, double ry, double rz, double k, double x0, double y0, double z0) {
		mDX = dx;
		mDY = dy;
		mDZ = dz;
		mRX = rx;
		mRY = ry;
		mRZ = rz;
		mK = k;
		mX0 = x0;
		mY0 = y0;
		mZ0 = z0;
	}
	
	public int getType() {
		return mType;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when mType lies outside the loaded name list.
	 */
	public String getModelName() {
		return mModelArray.get(mType);
	}
	
	public ArrayList<String> getModelNameArray() {
		return mModelArray;
	}
	
	public boolean getEnabled() {
		return mEnabled;
	}
	
	public void setType(int type) {
		mType = type;
	}
	
	public void setEnabled(boolean enable) {
		mEnabled = enable;
	}
}
