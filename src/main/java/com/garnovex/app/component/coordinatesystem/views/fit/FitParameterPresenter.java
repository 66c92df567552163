/*
 * Presenter of the Fit parameter screen. It keeps CommonDetailPresenter's shared logic, and
 * initModel supplies a FitParameterModel built from the presenter's mContext.
 */
package com.garnovex.app.component.coordinatesystem.views.fit;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailPresenter;

public class FitParameterPresenter extends CommonDetailPresenter {

    public FitParameterPresenter(CommonDetailActivity activity) {
        super(activity);
    }

    @Override
    protected void initModel() {
        mModel = new FitParameterModel(mContext);
    }
}
