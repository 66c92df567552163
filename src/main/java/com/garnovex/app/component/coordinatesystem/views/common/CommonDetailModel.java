/*
 * Keeps the rows and on/off flag of one parameter group for a detail screen. Construction calls
 * getData and then initDataDTOList. Subclasses fill the rows, read and write each row's value,
 * read edits back through getDataFromUI and store them with saveConfig.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity twin of CommonDetailFragment.CommonDetailModel2: the rows of one parameter group and
 * its on/off state.
 */
public abstract class CommonDetailModel {
    protected List<DataDTO> mDataDTOList = new ArrayList<>();

    protected boolean mEnabled;
    protected WeakReference<CommonDetailActivity> mContext;

    public CommonDetailModel(WeakReference<CommonDetailActivity> context) {
        mContext = context;
        // These overrides run inside this constructor, before the subclass's own field
        // initializers, so they must not rely on those fields.
        getData();
        initDataDTOList();
    }

    protected abstract void getData();

    public abstract void saveConfig();

    protected abstract void initDataDTOList();

    public List<DataDTO> getDataDTOList() {
        // This is the list itself, not a copy, so a caller's changes reach the model.
        return mDataDTOList;
    }

    protected abstract double getRawDataValue(int position);

    protected abstract void setRawDataValue(double value, int position);

    protected abstract void getDataFromUI();

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
