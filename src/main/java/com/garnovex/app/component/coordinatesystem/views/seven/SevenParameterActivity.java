/*
 * Shows the stored seven-parameter settings in a full-screen form and writes edits back when
 * Confirm is pressed. onCreate inflates the layout, builds a SevenParameterPresenter that loads
 * the values through SevenParameterModel, wires the widgets, then asks the presenter to fill them
 * in. The presenter later calls back into the public setters and getDataFromUI, which pass the ten
 * values as strings in the fixed order dx, dy, dz, rx, ry, rz, k, x0, y0, z0.
 */
package com.garnovex.app.component.coordinatesystem.views.seven;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

import java.util.ArrayList;

public class SevenParameterActivity extends CSStyledBaseActivity implements View.OnClickListener,CustomTitleBar.OnClickListener{
	private SevenParameterPresenter mPresenter;
	private View mScrollView;
	private SettingItemSelectDialogBar mModelBar;
	private LinearLayout mExtraInputLayout;
	private SettingItemSwitchBar mSwitch;
	private Button mConfirmButton;
	private SettingItemEditTextBar mDX,mDY,mDZ,mRX,mRY,mRZ,mK,mX0,mY0,mZ0;

	/**
	 * Leaves without saving, because only the Confirm button reaches the presenter's save.
	 */
	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onHelpButton() {

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.buttonConfirm) {
			mPresenter.onConfirmPressed();
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		// A nonzero id from setCustomLayoutId replaces the default layout, and 0 falls back to the
		// seven-parameter layout.
		targetLayoutId = setCustomLayoutId();
		if (targetLayoutId == 0) {
			targetLayoutId = R.layout.sthlib_app_activity_seven_parameter;
		}

		setContentView(targetLayoutId);

		// The presenter must exist before initView, which reads its enabled flag. refreshData must
		// follow initView because it writes into the widgets looked up there.
		mPresenter = new SevenParameterPresenter(this);

		initView();
		initEvent();
		mPresenter.refreshData();
	}
	private void initView() {

		mScrollView = findViewById(R.id.scrollView);
		mModelBar = findViewById(R.id.modelBar);
		mExtraInputLayout =  findViewById(R.id.layoutExtraInput);
		mSwitch = findViewById(R.id.itemSwitch);
		// The switch is set before initEvent registers its listener, so this initial state is not
		// reported to the presenter.
		mSwitch.setChecked(mPresenter.getEnabled());
		mConfirmButton =  findViewById(R.id.buttonConfirm);
		mDX = findViewById(R.id.etX);
		mDY =  findViewById(R.id.etY);
		mDZ =  findViewById(R.id.etZ);
		mRX =  findViewById(R.id.etAlpha);
		mRY =  findViewById(R.id.etBeta);
		mRZ =  findViewById(R.id.etGama);
		mK =  findViewById(R.id.etPPM);
		mX0 =  findViewById(R.id.etX0);
		mY0 =  findViewById(R.id.etY0);
		mZ0 =  findViewById(R.id.etZ0);
	}
	private void initEvent() {
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
		// The cast picks the title-bar listener overload, since this activity implements both
		// listener interfaces.
		titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

		String titleString = this.getIntent().getStringExtra("title");
		if (titleString != null) {
			titleBar.setTitle(titleString);
		}

		mSwitch.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
			@Override
			public void OnChecked(SettingItemSwitchBar bar, boolean isChecked) {
				mPresenter.onSwitchChanged(isChecked);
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
		// INVISIBLE keeps the form's space in the layout, while the extra input block uses GONE
		// and collapses.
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
	 * The order here must match the presenter's indexes. Position 6 is the PPM field, which the
	 * presenter fills with 1.0 when it is left empty.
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
