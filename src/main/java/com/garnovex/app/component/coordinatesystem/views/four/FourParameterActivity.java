package com.garnovex.app.component.coordinatesystem.views.four;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;

/**
 * Edits the Four parameters of the coordinate system being edited; the rows come from
 * FourParameterModel.
 */
public class FourParameterActivity extends CommonDetailActivity {

    @Override
    public void initPresenter() {
        index = 1;
        mPresenter = new FourParameterPresenter(this);
    }
}
