/*
 * Runs a settings screen for geoid-based elevation, where the user switches it on or off, picks a
 * method from a list and chooses a geoid file. onCreate builds the presenter first, and the
 * presenter's model reads the current geoid settings; initView then binds widgets and sets the
 * switch from the model; initEvent sends widget events to the presenter; refreshData pushes the
 * model's values back into the widgets. That order is required: initView reads the presenter, and
 * refreshData calls setters that use the bound views. Edits stay in the model until Confirm saves
 * and closes; Back closes without saving.
 */
package com.garnovex.app.component.coordinatesystem.views.elevation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

import java.util.ArrayList;

public class ElevationParameterActivity extends CSStyledBaseActivity
        implements View.OnClickListener, CustomTitleBar.OnClickListener {
    private ElevationParameterPresenter mPresenter;
    private SettingItemSwitchBar mSwitchBar;
    private ScrollView mScrollView;
    private SettingItemSelectDialogBar mModeBar;
    private SettingItemSelectDialogBar mPathBar;
    private Button mConfirmButton;

    private void initEvent() {
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        // The class implements two OnClickListener types, so the cast selects the title bar's
        // interface; its back button then reaches onBack.
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        // An optional "title" extra replaces the layout's title; without it the layout's title
        // stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleBar.setTitle(title);
        }
        mSwitchBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar view, boolean bChecked) {
                mPresenter.onSwitchChanged(bChecked);
            }
        });


        mModeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar view, int index) {
                mPresenter.onModePressed(index);
            }
        });


        mPathBar.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
    }


    private void initView() {
        mSwitchBar = findViewById(R.id.switchBar);
        // Reads the model through mPresenter, so the presenter must be built before initView runs.
        mSwitchBar.setChecked(mPresenter.isEnabled());


        mScrollView = findViewById(R.id.scrollView);
        mModeBar = findViewById(R.id.modeBar);
        mPathBar = findViewById(R.id.pathBar);
        mConfirmButton = findViewById(R.id.buttonConfirm);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBack() {
        mPresenter.onBackPressed();
    }

    @Override
    public void onHelpButton() {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The path bar and the Confirm button share this handler and are told apart by view id.
        if (id == R.id.pathBar) {
            mPresenter.onPathPressed();
        } else if (id == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero id from setCustomLayoutId replaces the default layout; zero selects the
        // default one below.
        targetLayoutId = setCustomLayoutId();
        if(targetLayoutId == 0)
        {
            targetLayoutId = R.layout.sthlib_app_activity_elevation_parameter;
        }
        setContentView(targetLayoutId);
        mPresenter = new ElevationParameterPresenter(this);
        initView();
        initEvent();
        mPresenter.refreshData();
    }


    /**
     * Called from the presenter's refreshData; currentSelection is an index into strModeArray.
     */
    public void setMode(ArrayList<String> strModeArray, int currentSelection) {
        mModeBar.setListData(strModeArray);
        mModeBar.setSelectedIndex(currentSelection);
    }


    public void setPath(String strPath) {
        mPathBar.setValue(strPath);
    }


    /**
     * INVISIBLE hides the parameter area but keeps its space in the layout, so the switch row does
     * not move.
     */
    public void setScrollView(boolean enable) {
        if (enable) {
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.INVISIBLE);
        }
    }
}
