/*
 * Holds the projection parameters as 17 editable rows, indexed 0 to 16, that are loaded from a
 * Projection (mData) and from the coordinate system that CoordinateSystemManager hands out.
 * initData reads the project type, the ellipsoid expansion mode and the Czech grid version. It
 * then builds the rows, with row 16 as a boolean and the others as text, and works out which rows
 * the type shows. setType only recomputes that show list. saveConfig parses the rows back into
 * mData and resets hidden fields to a fresh Projection's defaults. It then writes the type, the
 * expansion mode and the grid name into the coordinate system.
 */
package com.garnovex.app.component.coordinatesystem.views.projective;

import android.content.Context;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProjectiveParameterModel {

    /**
     * Used to read string-array resources, both during initData and again when saving the Czech
     * grid version.
     */
    private Context mContext;
    /**
     * Projection type code. It is loaded from mData, can be changed through setType, and is
     * written back to mData only by saveConfig.
     */
    private int mType;

    /**
     * One row per entry of the parameter-name array. Row i is read by getRawValue case i and
     * written back by setRawDataValue case i. Row 16 carries a boolean instead of text.
     */
    private List<DataDTO> mDataDTOList = new ArrayList<>();

    /**
     * Row indices visible for mType. Both the UI list and the save logic depend on it: hidden rows
     * are reset on save rather than saved.
     */
    private List<Integer> mShowIndexList = new ArrayList<>();

    /**
     * Freshly constructed Projection whose values replace any field whose row is hidden when
     * saveConfig runs.
     */
    private final CoordinateReferenceSystem.Projection mDefaultProj = new CoordinateReferenceSystem.Projection();

    // 椭球膨胀
    private int mEllipsoidExpansionType;

    /**
     * Type labels. mType indexes this list directly up to 20; higher types are shifted down by 2.
     */
    private ArrayList<String> mProjectiveTypeArray;

    /**
     * The Projection being edited. saveConfig writes every change into this object through its
     * setters.
     */
    private CoordinateReferenceSystem.Projection mData;

    private CoordinateReferenceSystem mCoordinateReferenceSystem;

    /**
     * Index into the Czech grid version array. 2 is the fallback whenever the stored name is not
     * found or the index is out of range.
     */
    private int mCzechFlatGridVersion = 2;

    /**
     * mData and mCoordinateReferenceSystem must be assigned before initData, because initData
     * reads from both.
     */
    public ProjectiveParameterModel(Context context) {
        mContext = context;
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection();
        mCoordinateReferenceSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
        initData();
    }

    /**
     * Edits the given Projection, but the ellipsoid expansion and the grid version still come from
     * the manager's coordinate system, and are saved back to it.
     */
    public ProjectiveParameterModel(Context context, CoordinateReferenceSystem.Projection data) {
        mContext = context;
        mData = data;
        mCoordinateReferenceSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
        initData();
    }

    public int getType() {
        return mType;
    }

    /**
     * Only the visible set changes. Row values stay untouched, so edits survive switching types
     * back and forth. mData's type stays the same until saveConfig.
     */
    public void setType(int type) {
        this.mType = type;
        initShowIndexList(type);
    }

    public List<DataDTO> getDataDTOList() {
        return mDataDTOList;
    }


    /**
     * Maps a row index to a Projection getter. Rows 9 and 13 both read Lat1, and rows 10 and 14
     * both read Lat2. Any other index, such as 16, yields 0.0.
     */
    private double getRawValue(int index){
        double v = 0.0;
        switch (index){
            case 0:
                v = mData.getLon0();
                break;
            case 1:
                v = mData.getLat0();
                break;
            case 2:
                v = mData.getFalseNorth();
                break;
            case 3:
                v = mData.getFalseEast();
                break;
            case 4:
                v = mData.getK0();
                break;
            case 5:
                v = mData.getProjectHeight();
                break;
            case 6:
                v = mData.getAverageLat();
                break;
            case 7:
                v = mData.getCuttingRadius();
                break;
            case 8:
                v = mData.getAlpha();
                break;
            case 9:
            case 13:
                v = mData.getLat1();
                break;
            case 10:
            case 14:
                v = mData.getLat2();
                break;
            case 11:
                v = mData.getLon1();
                break;
            case 12:
                v = mData.getLon2();
                break;
            case 15:
                v = mData.getGridAngle();
                break;
        }

        return v;
    }



    private boolean getRawValue16(){
        return mData.isUseEGStartProjHeightAlg();
    }


    /**
     * False north and false east (rows 2 and 3) get three decimals in an English locale, so the
     * separator is always '.' and Double.parseDouble can read it back. For example, 500000 becomes
     * "500000.000". Other rows use String.valueOf, so 0.9996 stays "0.9996".
     */
    private String getValueString(int index) {

        double v = getRawValue(index);
        if(index == 2 || index == 3){
            return String.format(Locale.ENGLISH,"%.3f",v);
        }else{
            return String.valueOf(v);
        }
    }

    private void initData() {
        mType = mData.getProjectType();
        mEllipsoidExpansionType = mCoordinateReferenceSystem.getEllpsExpansionM();
        // The stored plane grid name is looked up in the version array. A name equal to the first
        // element gives 0, and an unknown name gives 2.
        List<String> gridVersions = Arrays.asList(mContext.getResources().getStringArray(R.array.sthlib_core_Czech_flat_grid_versions));
        String gridVersion = mCoordinateReferenceSystem.getPlaneGrid().getName();
        mCzechFlatGridVersion = !gridVersions.contains(gridVersion) ? 2 : gridVersions.indexOf(gridVersion);

        // The labels are copied into a mutable ArrayList, which getProjectiveTypeArray returns.
        String[] projectTypeArray = mContext.getResources().getStringArray(R.array.sthlib_app_projective_type);
        mProjectiveTypeArray = new ArrayList<>(Arrays.asList(projectTypeArray));

        initDataDTOList();
        initShowIndexList(mType);
    }

    private void initDataDTOList() {
        mDataDTOList.clear();
        String[] parameterNames = mContext.getResources().getStringArray(R.array.sthlib_app_projective_parameter);
        // The number of rows follows the length of the resource array. getRawValue16 fills row 16
        // through DataDTO's boolean constructor.
        for (int i = 0; i < parameterNames.length; i++) {
            if(i == 16){
                mDataDTOList.add(new DataDTO(parameterNames[i], getRawValue16()));
            }else{
                mDataDTOList.add(new DataDTO(parameterNames[i], getValueString(i)));
            }

        }
    }

    // Indices into mDataDTOList that are shown for the given projection type
    private void initShowIndexList(int type) {
        mShowIndexList.clear();
        // A type with no case here leaves the list empty. saveConfig then leaves every numeric
        // field unchanged, but it still resets row 16's flag to its default.
        switch (type) {
            case 0:
            case 13:
            case 19:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(16);
                break;
            case 1:
            case 20:
                mShowIndexList.add(0);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(16);
                break;
            case 2:
                mShowIndexList.add(0);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(16);
                break;
            case 3:
                mShowIndexList.add(0);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(7);
                mShowIndexList.add(16);
                break;
            case 4:
            case 12:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(8);
                mShowIndexList.add(16);
                break;
            case 5:
            case 6:
            case 7:
            case 11:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                break;
            case 8:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(9);
                mShowIndexList.add(16);
                break;
            case 9:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(9);
                mShowIndexList.add(10);
                mShowIndexList.add(16);
                break;
            case 10:
                // Type 10 is the only case without row 0. It uses Lon1 and Lon2 (rows 11 and 12)
                // and Lat1 and Lat2 through rows 13 and 14, not 9 and 10.
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(11);
                mShowIndexList.add(12);
                mShowIndexList.add(13);
                mShowIndexList.add(14);
                mShowIndexList.add(16);
                break;
            case 17:
            case 23:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(8);
                mShowIndexList.add(15);
                break;
            case 18:
                mShowIndexList.add(0);
                mShowIndexList.add(1);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(4);
                mShowIndexList.add(8);
                break;
            case 24:
                mShowIndexList.add(0);
                mShowIndexList.add(2);
                mShowIndexList.add(3);
                mShowIndexList.add(5);
                mShowIndexList.add(6);
                mShowIndexList.add(9);
                mShowIndexList.add(16);
                break;
        }
    }

    public int getEllipsoidExpansionType() {
        return mEllipsoidExpansionType;
    }

    public void setEllipsoidExpansionType(int ellipsoidExpansionType) {
        this.mEllipsoidExpansionType = ellipsoidExpansionType;
    }

    public ArrayList<String> getProjectiveTypeArray() {
        return mProjectiveTypeArray;
    }
    public String getCurrentProjectiveType()
    {
        // Types above 20 are shifted down by 2 to find their label. For example, type 23 reads
        // label 21 and type 24 reads label 22.
        return mProjectiveTypeArray.get(mType > 20 ? mType - 2 : mType);
    }

    public int getCzechFlatGridVersion() {
        return mCzechFlatGridVersion;
    }

    public void setCzechFlatGridVersion(int mCzechFlatGridVersion) {
        this.mCzechFlatGridVersion = mCzechFlatGridVersion;
    }

    public List<Integer> getShowIndexList() {
        return mShowIndexList;
    }

    /**
     * With an empty show list nothing is written. Otherwise a visible row stores v, and a hidden
     * row restores mDefaultProj's value. Rows 9/13 and 10/14 share a field and have no reset. A
     * reset would let the hidden twin undo the value just saved from the visible one. For type 10,
     * row 9 is hidden and writes nothing, then row 13 stores Lat1.
     */
    private void setRawDataValue(double v, int index) {
        if(mShowIndexList.isEmpty())
            return;

        switch (index){
            case 0:
                if(mShowIndexList.contains(index)){
                    mData.setLon0(v);
                }else{
                    mData.setLon0(mDefaultProj.getLon0());
                }
                break;
            case 1:
                if(mShowIndexList.contains(index)){
                    mData.setLat0(v);
                }else{
                    mData.setLat0(mDefaultProj.getLat0());
                }
                break;
            case 2:
                if(mShowIndexList.contains(index)){
                    mData.setFalseNorth(v);
                }else{
                    mData.setFalseNorth(mDefaultProj.getFalseNorth());
                }
                break;
            case 3:
                if(mShowIndexList.contains(index)){
                    mData.setFalseEast(v);
                }else{
                    mData.setFalseEast(mDefaultProj.getFalseEast());
                }
                break;
            case 4:
                if(mShowIndexList.contains(index)){
                    mData.setK0(v);
                }else{
                    mData.setK0(mDefaultProj.getK0());
                }
                break;
            case 5:
                if(mShowIndexList.contains(index)){
                    mData.setProjectHeight(v);
                }else{
                    mData.setProjectHeight(mDefaultProj.getProjectHeight());
                }
                break;
            case 6:
                if(mShowIndexList.contains(index)){
                    mData.setAverageLat(v);
                }else{
                    mData.setAverageLat(mDefaultProj.getAverageLat());
                }
                break;
            case 7:
                if(mShowIndexList.contains(index)){
                    mData.setCuttingRadius(v);
                }else{
                    mData.setCuttingRadius(mDefaultProj.getCuttingRadius());
                }
                break;
            case 8:
                if(mShowIndexList.contains(index)){
                    mData.setAlpha(v);
                }else{
                    mData.setAlpha(mDefaultProj.getAlpha());
                }
                break;
            case 9:
            case 13:
                if(mShowIndexList.contains(index)) {
                    mData.setLat1(v);
                }
                break;
            case 10:
            case 14:
                if(mShowIndexList.contains(index)) {
                    mData.setLat2(v);
                }
                break;
            case 11:
                if(mShowIndexList.contains(index)) {
                    mData.setLon1(v);
                }else{
                    mData.setLon1(mDefaultProj.getLon1());
                }
            break;
            case 12:
                if(mShowIndexList.contains(index)) {
                    mData.setLon2(v);
                }else{
                    mData.setLon2(mDefaultProj.getLon2());
                }
                break;
            case 15:
                if(mShowIndexList.contains(index)) {
                    mData.setGridAngle(v);
                }else{
                    mData.setGridAngle(mDefaultProj.getGridAngle());
                }
                break;
        }
    }

    /**
     * Unlike setRawDataValue, this does not return early on an empty list, so a hidden row 16
     * always gets the default flag.
     */
    private void setRawDataValue16(boolean v) {
        if(mShowIndexList.contains(16))
            mData.setUseEGStartProjHeightAlg(v);
        else
            mData.setUseEGStartProjHeightAlg(mDefaultProj.isUseEGStartProjHeightAlg());

    }

    /**
     * Rows are saved first, then the type. The expansion mode is saved after them because it
     * depends on row 16 and the show list. The grid name is saved last, and only for the Czech
     * type.
     */
    public void saveConfig(){

        for (int i = 0; i < mDataDTOList.size(); i++) {
            if(i == 16){
                setRawDataValue16(mDataDTOList.get(i).getDataBoolean());
            }else {
                String strValue = mDataDTOList.get(i).getDataValue();
                // Empty text is saved as 0; unparsable text keeps the previous value.
                double value = 0;
                if (!strValue.isEmpty()) {
                    try {
                        value = Double.parseDouble(strValue);
                    } catch (Exception e) {
                        continue;
                    }
                }
                setRawDataValue(value, i);
            }
        }
        mData.setProjectType(mType);

        saveEllipsoidExpansionType(mEllipsoidExpansionType);
        saveCzechFlatGridVersion(mCzechFlatGridVersion);
    }

    /**
     * The expansion mode counts only when rows 5, 6 and 16 are all visible, and row 16 is off. In
     * that case values 0 to 3 are kept and anything else becomes 3, so -1 saves as 3. Every other
     * case saves 0.
     */
    private void saveEllipsoidExpansionType(int ellipsoidExpansionType){
        if(mShowIndexList.contains(5) && mShowIndexList.contains(6) && mShowIndexList.contains(16)){
            if(mDataDTOList.get(16).getDataBoolean()){
                mCoordinateReferenceSystem.setEllpsExpansionM(0);
            }else{
                if (ellipsoidExpansionType >= 0 && ellipsoidExpansionType <= 3) {
                    mCoordinateReferenceSystem.setEllpsExpansionM(ellipsoidExpansionType);
                } else {
                    mCoordinateReferenceSystem.setEllpsExpansionM(3);
                }
            }
        }else{
            mCoordinateReferenceSystem.setEllpsExpansionM(0);
        }
    }

    /**
     * Only the Czech type writes a grid name. An index outside 0 to 2 falls back to 2, and the
     * array element at that index becomes the plane grid's name.
     */
    private void saveCzechFlatGridVersion(int czechFlatGridVersion) {
        if (mType == CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value()) {
            String[] gridVersions = mContext.getResources().getStringArray(R.array.sthlib_core_Czech_flat_grid_versions);
            if (czechFlatGridVersion < 0 || czechFlatGridVersion > 2) {
                czechFlatGridVersion = 2;
            }
            mCoordinateReferenceSystem.getPlaneGrid().setName(gridVersions[czechFlatGridVersion]);
        }
    }
}
