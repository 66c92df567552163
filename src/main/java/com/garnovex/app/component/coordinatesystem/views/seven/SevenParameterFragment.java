/*
 * Embeds the seven-parameter form in a host screen and saves edits without needing a Confirm tap,
 * with its model and presenter as inner classes. onViewCreated builds SevenParameterPresenter2,
 * which builds SevenParameterModel2 to read the stored SevenParam. It then wires the widgets and
 * fills them. Edits are written back when the fragment is hidden, when onSave is called, when
 * Confirm is clicked, and right after each switch toggle. onCRSChanged discards the presenter and
 * model and reloads the form from the stored data.
 */
package com.garnovex.app.component.coordinatesystem.views.seven;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.BaseFragment;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class SevenParameterFragment extends BaseFragment implements View.OnClickListener{
	private SevenParameterPresenter2 mPresenter;
	private View mScrollView;
	private SettingItemSelectDialogBar mModelBar;
	private LinearLayout mExtraInputLayout;
	private SettingItemSwitchBar mSwitch;
	private Button mConfirmButton;
	private SettingItemEditTextBar mDX,mDY,mDZ,mRX,mRY,mRZ,mK,mX0,mY0,mZ0;
	private boolean mRestoringSwitch = false;

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPresenter = new SevenParameterPresenter2(this);
		initView(view);
		initEvent();
		mPresenter.refreshData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding the fragment saves the form. Becoming visible again does not reload it, so the
		// widgets keep what they last showed.
		if (hidden) {
			mPresenter.onConfirmPressed();
		}
	}

	@Override
	public void onCRSChanged() {
		// Skipped when the fragment is not attached, because the model constructor reads the
		// fragment's resources. A new presenter re-reads the stored SevenParam, and refreshData
		// then overwrites any unsaved edits in the widgets.
		if (isAdded()) {
			mPresenter = new SevenParameterPresenter2(this);
			View view = getView();
			if (view != null) {
				// initView reads the new presenter's enabled flag, which is why the presenter is
				// replaced first. The listeners wired by the earlier initEvent are still
				// registered at this point.
				initView(view);
				initEvent();
			}
			mPresenter.refreshData();
		}
	}

	@Override
	public void onSave() {
		// Unlike the activity's presenter, this save closes nothing, and the fragment stays in
		// place.
		mPresenter.onConfirmPressed();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Reuses the activity's layout, and initView hides its title bar and button row.
		return inflater.inflate(R.layout.sthlib_app_activity_seven_parameter, container, false);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonConfirm) {
			mPresenter.onConfirmPressed();
		}
	}

	/**
	 * Holds an editable copy of the ten parameters, the model type index and the enabled flag,
	 * read from the stored SevenParam at construction. Nothing reaches the stored object until
	 * saveConfig runs.
	 */
	public class SevenParameterModel2 {
		private WeakReference<SevenParameterFragment> mContext;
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

		public SevenParameterModel2(WeakReference<SevenParameterFragment> context) {
			mContext = context;
			// context.get() must still return the fragment here, since the model names come from
			// its resources. mType is later used as an index into that name list.
			mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getSevenParam();
			mType = mData.getType();
			mEnabled = mData.isValid();

			String[] modeArray = context.get().getResources().getStringArray(R.array.sthlib_app_seven_parameter_model);
			mModelArray = new ArrayList<String>(Arrays.asList(modeArray));

			initParameterData();
		}

		/**
		 * Writes the type, all ten values and the enabled flag through mData's setters. It then
		 * mirrors the enabled flag into CoordinateSystemUIManager's seven-parameter entry.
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
		 * Returned in the same order that setParameterData takes, so index i means the same
		 * parameter in both.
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
		 * A type outside the range of the loaded name list throws IndexOutOfBoundsException.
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

	/**
	 * Mediates between the fragment's widgets and SevenParameterModel2. Each method calls get() on
	 * the weak reference directly, so it must run while the fragment is still reachable.
	 */
	public class SevenParameterPresenter2{
		private WeakReference<SevenParameterFragment> mContext;
		private SevenParameterModel2 mModel;

		public SevenParameterPresenter2(SevenParameterFragment context) {
			mContext = new WeakReference<SevenParameterFragment>(context);
			mModel = new SevenParameterModel2(mContext);
		}

		public void refreshData() {
			mContext.get().setScrollView(mModel.getEnabled());
			mContext.get().setModelName(mModel.getModelNameArray(), mModel.getType());
			// Type index 1 is the only one that shows the extra input block, and any other index
			// hides it.
			mContext.get().setExtraInputLayout(mModel.getType() == 1);
			setDataToUI();
		}

		public void onSwitchChanged(boolean enable) {
			mModel.setEnabled(enable);
			mContext.get().setScrollView(enable);
		}

		/**
		 * Reads the widgets into the model first and then saves, so the stored values match what
		 * is on screen at this moment.
		 */
		public void onConfirmPressed() {
			getDataFromUI();
			mModel.saveConfig();
		}

		public void onModelNamePressed(int index) {
			mModel.setType(index);
			mContext.get().setExtraInputLayout(mModel.getType() == 1);
		}

		public boolean getEnabled() {
			return mModel.getEnabled();
		}

		/**
		 * Parses the ten strings in order. An empty field becomes 0.0, except index 6, the PPM
		 * field, which becomes 1.0. Text that fails to parse becomes 0.0 here, at index 6 as well.
		 * For example, "" at index 6 gives 1.0 and "2.5" gives 2.5. A single space is not empty
		 * and fails parsing, so it gives 0.0.
		 */
		private void getDataFromUI() {
			String[] listData = mContext.get().getDataFromUI();
			double[] listDataInput = new double[listData.length];
			for (int i = 0; i < listData.length; i++) {
				if (listData[i].isEmpty()) {
					if (i == 6) {
						listDataInput[i] = 1.0;
					} else {
						listDataInput[i] = 0.0;
					}
				} else {
					double result = 0;
					try {
						result = Double.parseDouble(listData[i]);
					} catch (Exception e) {
						result = 0.0;
					}
					listDataInput[i] = result;
				}
			}
			mModel.setParameterData(listDataInput[0], listDataInput[1],listDataInput[2],listDataInput[3],listDataInput[4],listDataInput[5],listDataInput[6],listDataInput[7],listDataInput[8],listDataInput[9]);
		}

		private void setDataToUI() {
			double[] listDataInput = mModel.getParameterData();
			String[] listData = new String[listDataInput.length];
			for (int i = 0; i < listDataInput.length; i++) {
				// Values with a magnitude under 1e-25, such as 3e-30 or -0.0, are shown as "0".
				// Others are formatted by UnitConversion.GetsubZeroValue.
				if (Math.abs(listDataInput[i]) < 1e-25) {
					listData[i] = "0";
				} else {
					listData[i] = UnitConversion.GetsubZeroValue(listDataInput[i]);
				}
			}
			mContext.get().setDataToUI(listData[0], listData[1],listData[2],listData[3],listData[4],listData[5],listData[6],listData[7],listData[8],listData[9]);
		}
	}
	private void initView(View view) {
		View titleBar = view.findViewById(R.id.titleBar);
		// The embedded form hides the title bar and the button row. Saving happens through onSave,
		// onHiddenChanged and the switch listener.
		titleBar.setVisibility(View.GONE);
		View buttonBar = view.findViewById(R.id.linearBtn);
		buttonBar.setVisibility(View.GONE);

		mScrollView = view.findViewById(R.id.scrollView);
		mModelBar = view.findViewById(R.id.modelBar);
		mExtraInputLayout =  view.findViewById(R.id.layoutExtraInput);
		mSwitch = view.findViewById(R.id.itemSwitch);
		// Restoring the state does not trigger a save: the switch listener ignores changes made
		// while mRestoringSwitch is set.
		mRestoringSwitch = true;
		mSwitch.setChecked(mPresenter.getEnabled());
		mRestoringSwitch = false;
		mConfirmButton =  view.findViewById(R.id.buttonConfirm);
		mDX = view.findViewById(R.id.etX);
		mDY =  view.findViewById(R.id.etY);
		mDZ =  view.findViewById(R.id.etZ);
		mRX =  view.findViewById(R.id.etAlpha);
		mRY =  view.findViewById(R.id.etBeta);
		mRZ =  view.findViewById(R.id.etGama);
		mK =  view.findViewById(R.id.etPPM);
		mX0 =  view.findViewById(R.id.etX0);
		mY0 =  view.findViewById(R.id.etY0);
		mZ0 =  view.findViewById(R.id.etZ0);

		// IME_FLAG_NO_EXTRACT_UI keeps the soft keyboard from switching to its full-screen editing
		// view, which it otherwise does in landscape. This leaves the form visible while typing.
		mDX.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mDY.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mDZ.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mRX.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mRY.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mRZ.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mK.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mX0.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mY0.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		mZ0.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}
	private void initEvent() {
		mSwitch.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
			@Override
			public void OnChecked(SettingItemSwitchBar bar, boolean isChecked) {
				if (mRestoringSwitch) {
					return;
				}
				// A toggle updates the model and the scroll view, saves all fields at once, and
				// then notifies with the SEVEN type. The stored flag is therefore already written
				// when the notification goes out.
				mPresenter.onSwitchChanged(isChecked);
				mPresenter.onConfirmPressed();
				notifyOnEnableChanged(isChecked, CoordinateSystemUIManager.Type.SEVEN);
			}
		});

		mConfirmButton.setOnClickListener(this);

		mModelBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
			@Override
			public void OnSelect(SettingItemSelectDialogBar bar, int itemPosition) {
				mPresenter.onModelNamePressed(itemPosition);
			}
		});
	}

	public void setScrollView(boolean enable) {
		mScrollView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setModelName(ArrayList<String> modelArray, int curr) {
		mModelBar.setListData(modelArray);
		mModelBar.setSelectedIndex(curr);
	}

	public void setExtraInputLayout(boolean visible) {
		mExtraInputLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	/**
	 * The order here must match SevenParameterPresenter2's indexes, where 6 is the PPM field.
	 */
	public String[] getDataFromUI() {
		String[] result = new String[] {
				mDX.getValue(),
				mDY.getValue(),
				mDZ.getValue(),
				mRX.getValue(),
				mRY.getValue(),
				mRZ.getValue(),
				mK.getValue(),
				mX0.getValue(),
				mY0.getValue(),
				mZ0.getValue()
		};

		return result;
	}

	public void setDataToUI(String dx, String dy, String dz, String rx, String ry, String rz, String k, String x0, String y0, String z0) {
		mDX.setValue(dx);
		mDY.setValue(dy);
		mDZ.setValue(dz);
		mRX.setValue(rx);
		mRY.setValue(ry);
		mRZ.setValue(rz);
		mK.setValue(k);
		mX0.setValue(x0);
		mY0.setValue(y0);
		mZ0.setValue(z0);
	}
}
