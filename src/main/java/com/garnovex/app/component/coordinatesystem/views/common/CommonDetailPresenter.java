/*
 * Activity-hosted counterpart of the fragment's inner presenter. It keeps a weak reference to the
 * CommonDetailActivity, forwards row reads and edits to the model that initModel must assign, and
 * mirrors the enabled flag onto list visibility. Unlike the fragment version, confirming saves the
 * config and then finishes the activity.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

import java.lang.ref.WeakReference;

public abstract class CommonDetailPresenter {
    protected CommonDetailModel mModel;
    protected WeakReference<CommonDetailActivity> mContext;

    public CommonDetailPresenter(CommonDetailActivity parameterActivity) {
        mContext = new WeakReference<>(parameterActivity);
        initModel();
    }

    protected abstract void initModel();

    public int getDataCount() {
        return mModel.getDataDTOList().size();
    }

    public DataDTO getDataDTOByIndex(int position) {
        return mModel.getDataDTOList().get(position);
    }

    public void getDataFromUI(int position, String value) {
        mModel.getDataDTOList().get(position).setDataValue(value);
    }

    public boolean getEnabled() {
        return mModel.isEnabled();
    }

    public void onConfirmButtonPressed() {
        mModel.saveConfig();
        mContext.get().finish();
    }

    public void onSwitchChanged(boolean enabled) {
        mModel.setEnabled(enabled);
        mContext.get().setDataList(enabled);
    }

    public void refreshData() {
        mContext.get().setDataList(mModel.isEnabled());
    }
}
