package com.garnovex.app.component.coordinatesystem.transform_parameter;

import java.lang.ref.WeakReference;

/**
 * The control point store as the add/edit screen sees it: one point pair of TransformPar.COT,
 * read, appended or rewritten through ControlCoordParUtils.
 */
public class ComputeConversionAddModel {
    private WeakReference<ComputeConversionAddActivity> mContext;

    public ComputeConversionAddModel(WeakReference<ComputeConversionAddActivity> context) {
        mContext = context;
    }

    public boolean add(ControlCoordParItem item) {
        return ControlCoordParUtils.addData(item);
    }

    public boolean edit(int index, ControlCoordParItem item) {
        return ControlCoordParUtils.editData(index, item);
    }

    public ControlCoordParItem getData(int index) {
        return ControlCoordParUtils.getList().get(index);
    }
}
