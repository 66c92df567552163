/*
 * Connects VerticalParameterActivity to VerticalParameterModel. It builds the model, keeps a typed
 * reference alongside the base mModel, and turns view events into model updates followed by view
 * refreshes.
 */
package com.garnovex.app.component.coordinatesystem.views.vertical;

import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailActivity;
import com.garnovex.app.component.coordinatesystem.views.common.CommonDetailPresenter;

public class VerticalParameterPresenter extends CommonDetailPresenter {

    private VerticalParameterModel mLocalModel;

    public VerticalParameterPresenter(CommonDetailActivity contoller) {
        super(contoller);
    }

    @Override
    protected void initModel() {
        // Both fields point at the same model; mLocalModel gives access to the type methods
        // without casting.
        mLocalModel = new VerticalParameterModel(mContext);
        mModel = mLocalModel;
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // After the base refresh, the fit type layout is shown according to the enabled flag.
        mContext.get().setFitTypeLayout(mModel.isEnabled());

        mContext.get().setFitTypeName(mLocalModel.getTypeArray(), mLocalModel.getType());
    }

    @Override
    public void onConfirmButtonPressed() {
        mLocalModel.saveConfig();
        // The values are saved before finish closes the activity.
        mContext.get().finish();
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        super.onSwitchChanged(isChecked);

        mContext.get().setFitTypeLayout(isChecked);
    }

    public void onTypeLayoutPressed(int index) {

        mLocalModel.setType(index);
        // Redraws so the displayed type name matches the new index.
        refreshData();
    }
}
