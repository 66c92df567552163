package com.garnovex.app.component.coordinatesystem.views.fit;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;

/**
 * Edits the Fit parameters of the coordinate system being edited; the rows come from
 * FitParameterModel.
 */
public class FitParameterActivity extends CommonDetailActivity {

    @Override
    public void initPresenter() {
        index = 2;
        mPresenter = new FitParameterPresenter(this);
    }
}
