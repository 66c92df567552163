/*
 * Loads the ellipsoid currently set in CoordinateSystemManager and the selectable ellipsoids from
 * CoordinateSystemUIManager. The constructor works out which list index matches the current
 * ellipsoid, and saveConfig writes the chosen name, a and f back to the manager.
 * EllipsoidParameterPresenter changes the selection with setSelected, and reads getData,
 * getEllipsoidNameArray and getSelected to fill the activity.
 */
package com.garnovex.app.component.coordinatesystem.views.ellipsoid;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EllipsoidParameterModel {

    private WeakReference<EllipsoidParameterActivity> mContext;
    private CoordinateReferenceSystem.Ellipsoid mData;

    private List<CoordinateReferenceSystem.Ellipsoid> mEllipsoidList;
    private ArrayList<String> mEllipsoidArray;
    /**
     * Stays -1 unless the constructor finds a name match; while it is -1, refreshData leaves the
     * edit state alone.
     */
    private int mSelected = -1;
    public EllipsoidParameterModel(WeakReference<EllipsoidParameterActivity> mContext) {
        this.mContext = mContext;
        CoordinateSystemManager coordinateSystemManager = CoordinateSystemManager.getInstance();
        mData = coordinateSystemManager.getCoordinateSystemDistinguishNew().getEllipsoid();
        
        mEllipsoidList = CoordinateSystemUIManager.getInstance().getEllipsoidList();
        mEllipsoidArray = new ArrayList<String>();

        // select the current ellipsoid by name, ignoring spaces and case
        for (int i = 0; i < mEllipsoidList.size(); ++i) {
            // Names are added in list order, so an index into this array is also an index into
            // mEllipsoidList.
            mEllipsoidArray.add(mEllipsoidList.get(i).getName());
            // Spaces are stripped from both names before a case-insensitive compare, so "WGS 84"
            // and "wgs84" match. The loop does not stop, so the last match is kept.
            if (mEllipsoidList.get(i).getName().replace(" ", "").equalsIgnoreCase(mData.getName().replace(" ", ""))) {
                mSelected = i;
            }
        }
    }
    public CoordinateReferenceSystem.Ellipsoid getData() {
        return mData;
    }

    public ArrayList<String> getEllipsoidNameArray() {
        return mEllipsoidArray;
    }

    public int getSelected() {
        return mSelected;
    }

    /**
     * Each field is written onto the ellipsoid the manager returns at save time.
     */
    public void saveConfig() {
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setName(mData.getName());
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setA(mData.getA());
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setF(mData.getF());
    }

    public void setSelected(int selected) {
        this.mSelected = selected;
        // mData becomes the list entry itself, so later setA or setF calls from the presenter act
        // on that entry.
        mData = mEllipsoidList.get(mSelected);
    }
    
    
}
