package com.garnovex.app.component.coordinatesystem.views.correction;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;

/**
 * Edits the Correction parameters of the coordinate system being edited; the rows come from
 * CorrectionParameterModel.
 */
public class CorrectionParameterActivity extends CommonDetailActivity {

    @Override
    public void initPresenter() {
        index = 4;
        mPresenter = new CorrectionParameterPresenter(this);
    }
}
