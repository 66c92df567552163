/*
 * Presenter of the Correction parameter screen. It keeps CommonDetailPresenter's shared logic, and
 * initModel supplies a CorrectionParameterModel built from the presenter's mContext.
 */
package com.garnovex.app.component.coordinatesystem.views.correction;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailPresenter;

public class CorrectionParameterPresenter extends CommonDetailPresenter {

    public CorrectionParameterPresenter(CommonDetailActivity activity) {
        super(activity);
    }

    @Override
    protected void initModel() {
        mModel = new CorrectionParameterModel(mContext);
    }
}
