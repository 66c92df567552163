/*
 * Presenter of the Four parameter screen. It keeps CommonDetailPresenter's shared logic, and
 * initModel supplies a FourParameterModel built from the presenter's mContext.
 */
package com.garnovex.app.component.coordinatesystem.views.four;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailPresenter;

public class FourParameterPresenter extends CommonDetailPresenter {

    public FourParameterPresenter(CommonDetailActivity activity) {
        super(activity);
    }

    @Override
    protected void initModel() {
        mModel = new FourParameterModel(mContext);
    }
}
