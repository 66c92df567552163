/*
 * Connects EllipsoidParameterActivity to EllipsoidParameterModel. refreshData pushes the model's
 * current ellipsoid and name list into the views, and onNameBarPressed switches the model's
 * selection and redraws. onConfirmPressed stores user-defined values, saves to the coordinate
 * system manager and closes the activity. The activity is held weakly and dereferenced on each
 * call.
 */
package com.garnovex.app.component.coordinatesystem.views.ellipsoid;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;

public class EllipsoidParameterPresenter {
    private WeakReference<EllipsoidParameterActivity> mContext;

    private EllipsoidParameterModel mModel;

    public EllipsoidParameterPresenter(EllipsoidParameterActivity context) {
        this.mContext = new WeakReference<EllipsoidParameterActivity>(context);
        mModel = new EllipsoidParameterModel(mContext);
    }

    public void onBackPressed() {
        mContext.get().finish();
    }

    /**
     * Only "User Define" takes a and f from the fields. On a parse failure nothing is changed or
     * saved, and the screen stays open.
     */
    public void onConfirmPressed() {
        // mData is either the manager's ellipsoid or a list entry, so setA and setF change that
        // object before saveConfig copies from it.
        CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel.getData();
        String name = ellipsoid.getName();
        // The match ignores case and whitespace.
        if(name != null && name.replaceAll("\\s", "").equalsIgnoreCase("UserDefine")){
            try {
                // Both values are parsed before either is set; a field holding "abc" or an empty
                // string throws, and nothing is written.
                double a = Double.parseDouble(mContext.get().getAxis());
                double f = Double.parseDouble(mContext.get().getFlattering());
                ellipsoid.setA(a);
                ellipsoid.setF(f);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
        }
        mModel.saveConfig();
        // The activity closes only after the save, so leaving by confirm stores the selection,
        // while onBackPressed closes without saving.
        mContext.get().finish();
    }

    public String getEllipsoidName() {
        CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel.getData();
        return ellipsoid.getName();
    }

    /**
     * Selecting replaces any values typed into the fields, since refreshData overwrites them from
     * the newly chosen entry.
     */
    public void onNameBarPressed(int i) {
        mModel.setSelected(i);
        refreshData();
    }

    public void refreshData() {
        CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel
                .getData();
        mContext.get().setAxis(String.valueOf(ellipsoid.getA()));
        // The axis is shown with String.valueOf; flattening goes through UnitConversion with 9 as
        // the second argument.
        mContext.get().setFlattering(UnitConversion.GetValueString(ellipsoid.getF(), 9));
        mContext.get().setNameBar(mModel.getEllipsoidNameArray(),mModel.getSelected());
        // Edit state follows every selected entry; at -1 the fields keep their previous state.
        if(mModel.getSelected()>=0){
            boolean isUserDefine;
            // Compared exactly against "User Define", so a name that differs only in case or
            // spacing leaves the fields locked.
            isUserDefine = mModel.getEllipsoidNameArray().get(mModel.getSelected()).equals("User Define");
            mContext.get().setEditEnable(isUserDefine);
        }
    }

}
