/*
 * Links ProjectiveParameterActivity to a ProjectiveParameterModel built from it. A UI list
 * position maps to a row index through the model's show list, and that row index also serves as
 * the item's view type. Type-bar positions above 20 are moved up by two before setType, and the
 * model type is moved back down when the bar is refreshed. Confirm saves the model and then
 * finishes the activity. The GPS action fills visible position 0 with a fit meridian computed from
 * the device longitude.
 */
package com.garnovex.app.component.coordinatesystem.views.projective;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;

public class ProjectiveParameterPresenter {

    private ProjectiveParameterModel mModel;

    /**
     * Held weakly so the presenter does not keep the activity reachable.
     */
    private WeakReference<ProjectiveParameterActivity> mContext;

    private boolean mUserInput = true;

    public ProjectiveParameterPresenter(ProjectiveParameterActivity context) {
        mContext = new WeakReference<>(context);
        mModel = new ProjectiveParameterModel(mContext.get());
    }

    public void refreshData() {
        // Converts the model type to a bar position by reversing onTypeLayoutPressed. For example,
        // type 24 becomes position 22.
        mContext.get().setProjectTypeBar(mModel.getProjectiveTypeArray(), mModel.getType() > 20 ? mModel.getType() - 2 : mModel.getType());
        mContext.get().refreshParameterList();
        mContext.get().setEllipsoidExpansionTypeBar(mModel.getEllipsoidExpansionType());
        mContext.get().setCzechFlatGridVersionBar(mModel.getCzechFlatGridVersion());
        mContext.get().refreshProjectHeightUI();
        mContext.get().refreshCzechFlatGridVersionUI();
    }

    public void onTypeLayoutPressed(int type) {
        // Bar positions above 20 skip two type codes. Position 21 selects type 23, and position 22
        // selects type 24.
        mModel.setType(type > 20 ? type + 2 : type);
        refreshData();
    }

    public void onEllipsoidExpansionTypePressed(int type) {
        mModel.setEllipsoidExpansionType(type);
    }

    public void onCzechFlatGridVersionPressed(int type) {
        if (type < 0 || type > 2) type = 2;
        mModel.setCzechFlatGridVersion(type);
    }

    public boolean isShowCzechFlatGridVersionBar(){
        return mModel.getType() == 16;
    }

    public void onConfirmButtonPressed() {
        // Saves before finishing, so the edits reach mData and the coordinate system first.
        mModel.saveConfig();
        mContext.get().finish();
    }

    public void onGPSButtonPressed() {
        // these projection types have no central meridian entry at position 0
        if (mModel.getType() == 10
                || mModel.getType() == 14
                || mModel.getType() == 15
                || mModel.getType() == 16) {
            return;
        } else {
            GnssDeviceService gnssDeviceService = ServiceManager.getService(GnssDeviceService.class);
            boolean isFindData = false;
            if (gnssDeviceService != null) {
                Bundle gnssDeviceInfo = gnssDeviceService.getGnssDeviceInfo();
                if (gnssDeviceInfo != null) {
                    boolean isConnect = gnssDeviceInfo.getBoolean("isDeviceConnected");
                    if (!isConnect) {
                        ToastUtils.showShort(R.string.sthlib_app_device_not_connect);
                        return;
                    }
                    double lon = gnssDeviceInfo.getDouble("lon", 0.0);
                    // A longitude of exactly 0.0 counts as no fix and ends with the
                    // invalid-location toast. With no service, both the invalid-component toast
                    // and the location toast appear, because isFindData stays false.
                    if (lon != 0.0d) {
                        double fitMeridian = CoordinateTransformUtil.getFitMeridian(lon, CoordinateReferenceSystem.ProjectType.valueOf(mModel.getType()));
                        // The meridian goes into visible position 0 as text, and refreshData then
                        // redraws the list from the rows.
                        getDataFromUI(0, String.valueOf(fitMeridian));
                        refreshData();
                        isFindData = true;
                    }
                }

            } else {
                ToastUtils.showShort(R.string.sthlib_app_device_component_invalid);
            }
            if (!isFindData) {
                ToastUtils.showShort(R.string.sthlib_app_LocationInfoInvalid);
            }
        }
    }

    public int getItemCount() {
        return mModel.getShowIndexList().size();
    }

    public int getViewType(int position) {
        // The view type is the row index itself, which lets the activity build row 16 with a
        // different view than the text rows.
        return mModel.getShowIndexList().get(position);
    }

    public DataDTO getDataDTOByPosition(int position) {
        int truePosition = mModel.getShowIndexList().get(position);
        return mModel.getDataDTOList().get(truePosition);
    }

    public void setUserInput(boolean userInput) {
        mUserInput = userInput;
    }

    public boolean isShowProjHeightUI() {
        // This is the same visibility test that saveEllipsoidExpansionType uses to decide whether
        // the chosen mode is saved at all.
        return (mModel.getShowIndexList().contains(5) &&
                mModel.getShowIndexList().contains(6) &&
                mModel.getShowIndexList().contains(16)
        );
    }

    public boolean isUseEGStarProjHAlg() {
        if (isShowProjHeightUI()) {
            DataDTO dataDTO = mModel.getDataDTOList().get(16);
           return dataDTO.getDataBoolean();
        }
        return false;
    }


    /**
     * position is a visible list position, not a row index, and it is translated through the show
     * list.
     */
    public void getDataFromUI(int position, String value) {
        int trueIndex = mModel.getShowIndexList().get(position);
        mModel.getDataDTOList().get(trueIndex).setDataValue(value);
    }

    public void getDataFromUI_Index16(boolean use){
        // Turning the flag on forces the expansion mode to 0, both in the bar and in the model,
        // which matches how it is saved. Turning it off leaves the current mode as it is.
        if(use){
            mContext.get().setEllipsoidExpansionTypeBar(0);
            onEllipsoidExpansionTypePressed(0);
        }
        mModel.getDataDTOList().get(16).setDataBoolean(use);
        mContext.get().refreshProjectHeightUI();
    }
}
