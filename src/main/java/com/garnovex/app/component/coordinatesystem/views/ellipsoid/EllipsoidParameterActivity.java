/*
 * Shows the coordinate system's current ellipsoid as a name picker plus semi-major axis and
 * flattening fields, which can be edited only while the picked entry is "User Define". The
 * activity binds views and passes clicks and selections to EllipsoidParameterPresenter. The
 * presenter reads from and writes back through EllipsoidParameterModel, then calls the setters
 * here to redraw. Views must be bound before the presenter's first refreshData, since that call
 * writes into them.
 */
package com.garnovex.app.component.coordinatesystem.views.ellipsoid;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;

public class EllipsoidParameterActivity extends CSStyledBaseActivity implements View.OnClickListener
        ,CustomTitleBar.OnClickListener{

    /**
     * Created after the layout is set; it holds this activity through a weak reference and redraws
     * the views from the model.
     */
    private EllipsoidParameterPresenter mPresenter;

    private SettingItemEditTextBar mAxisTV,mFlatteringTV;

    private SettingItemSelectDialogBar mNameBar;

    private Button mConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A nonzero value from setCustomLayoutId replaces the default layout; 0 means no custom
        // layout was given.
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0)
            targetLayoutId = R.layout.sthlib_app_activity_ellipsoid_parameter;
        setContentView(targetLayoutId);

        mPresenter = new EllipsoidParameterPresenter(this);

        // initView must run before initEvent, which attaches listeners to the button and name bar
        // that initView looks up, and both must run before refreshData fills the fields.
        initView();
        initEvent();

        mPresenter.refreshData();

    }

    private void initView() {
        mAxisTV = (SettingItemEditTextBar) findViewById(R.id.tvEllipsoidAxis);
        mFlatteringTV = (SettingItemEditTextBar) findViewById(R.id.tvEllipsoidFlattering);
        mConfirmButton = (Button) findViewById(R.id.buttonConfirm);
        mNameBar = (SettingItemSelectDialogBar) findViewById(R.id.nameBar);
        // Fields start locked; refreshData unlocks them only when the selected name is exactly
        // "User Define".
        setEditEnable(false);
    }

    private void initEvent() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        // An optional "title" extra replaces the layout's title text; without it the layout's
        // title stays.
        String titleContent = getIntent().getStringExtra("title");
        if (titleContent != null) {
            titleBar.setTitle(titleContent);
        }
        mConfirmButton.setOnClickListener(this);
        mNameBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int i) {
                mPresenter.onNameBarPressed(i);
            }
        });
    }

    public String getAxis() {
        return mAxisTV.getValue();
    }

    public String getFlattering() {
        return mFlatteringTV.getValue();
    }

    public void setAxis(String tx) {
        mAxisTV.setValue(tx);
    }

    public void setFlattering(String ty) {
        mFlatteringTV.setValue(ty);
    }

    /**
     * Loads the names when a list is given, then selects index n only if it lies in 0..size-1.
     * Otherwise, for example at the -1 the model keeps when no name matched, it shows the current
     * ellipsoid's name as plain text.
     */
    public void setNameBar(ArrayList<String> arrayList,int n){
        if(arrayList!=null){
            mNameBar.setListData(arrayList);
        }
        if(n>=0 && n<=arrayList.size()-1){
            mNameBar.setSelectedIndex(n);
        }
        else{
            mNameBar.setValue(mPresenter.getEllipsoidName());
        }
    }

    /**
     * Sets enabled and both focus flags together, so a locked field can neither be typed into nor
     * take focus.
     */
    public void setEditEnable(boolean edit) {
        mAxisTV.setEnabled(edit);
        mAxisTV.setFocusableInTouchMode(edit);
        mAxisTV.setFocusable(edit);
        mFlatteringTV.setEnabled(edit);
        mFlatteringTV.setFocusableInTouchMode(edit);
        mFlatteringTV.setFocusable(edit);

    }

    @Override
    public void onHelpButton() {

    }

    @Override
    public void onBack() {
        // The presenter finishes the activity without saving.
        mPresenter.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id =view.getId();
        if(id==R.id.buttonConfirm){
            mPresenter.onConfirmPressed();
        }
    }
}
