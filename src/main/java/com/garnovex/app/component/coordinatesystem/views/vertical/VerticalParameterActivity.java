/*
 * Runs the vertical parameter screen as an activity. It builds a VerticalParameterPresenter, asks
 * it to load data after the base onCreate, and forwards type selections and switch toggles to it.
 * refreshData runs right after super.onCreate, so mPresenter has to be assigned by then.
 */
package com.garnovex.app.component.coordinatesystem.views.vertical;

import android.os.Bundle;
import android.view.View;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public class VerticalParameterActivity extends CommonDetailActivity {

    @Override
    public void OnSelect(SettingItemSelectDialogBar dialogBar, int index) {
        // The base handling runs first. The chosen index then becomes the model's type, and the
        // presenter redraws.
        super.OnSelect(dialogBar, index);

        ((VerticalParameterPresenter) mPresenter).onTypeLayoutPressed(index);
    }

    @Override
    public void initPresenter() {

        index = 3;
        mPresenter = new VerticalParameterPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((VerticalParameterPresenter) mPresenter).refreshData();

        // Switch changes go to the presenter, which updates the base state and also shows or hides
        // the fit type layout.
        mSwitchBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener(){

            @Override
            public void OnChecked(SettingItemSwitchBar dialogBar, boolean isChecked) {

                ((VerticalParameterPresenter) mPresenter).onSwitchChanged(isChecked);
            }
        });
    }

}
