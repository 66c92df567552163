/*
 * Singleton that builds the two lists the coordinate system screens show: nine parameter rows and
 * the selectable ellipsoids. The constructor fills both once. initParameterList is public and
 * rebuilds the rows from whichever system CoordinateSystemManager currently selects through its
 * new-project flag. Each row getter reads a fixed index, so the order in which initParameterList
 * adds rows ties the getters to the list.
 */
package com.garnovex.app.component.coordinatesystem;

import com.garnovex.app.App;
import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.Ellipsoid;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

public class CoordinateSystemUIManager {
    private static volatile CoordinateSystemUIManager mInstance;
    private List<CoordinateParameter> mParameterList = new ArrayList<>();
    private List<CoordinateReferenceSystem.Ellipsoid> mEllipsoidList = new ArrayList<>();

    /**
     * Reads App.app resources and CoordinateSystemManager, so App.app must be set before the first
     * getInstance call.
     */
    private CoordinateSystemUIManager() {
        initParameterList();
        initEllipsoidList();
    }

    public static CoordinateSystemUIManager getInstance() {
        if (mInstance == null) {
            synchronized (CoordinateSystemUIManager.class) {
                if (mInstance == null) {
                    mInstance = new CoordinateSystemUIManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * Resulting order: three fixed datums, then every CoordTfLib ellipsoid in index order with
     * four extra Clarke 1880 entries spliced in, then Sabah, and last the user-defined entry with
     * both axes 0.
     */
    private void initEllipsoidList() {
        mEllipsoidList.clear();
        mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid("BeiJing54", 6378245, 6356863.018773047));
        mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid("XiAn80", 6378140, 6356755.288157528));
        mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", 6378137, 6356752.314140356));
        {
            // Clarke 1880 variants, inserted right after "Clarke 1880 (IGN)."
            List<CoordinateReferenceSystem.Ellipsoid> ellipsoids = new ArrayList<>();
            ellipsoids.add(new CoordinateReferenceSystem.Ellipsoid("Clarke 1880 (Benoit)", 6378300.789, 6356566.435));
            ellipsoids.add(new CoordinateReferenceSystem.Ellipsoid("Clarke 1880 (RGS)", 6378249.145, 6356514.86954978));
            ellipsoids.add(new CoordinateReferenceSystem.Ellipsoid("Clarke 1880 (Arc)", 6378249.145, 6356514.96639875));
            ellipsoids.add(new CoordinateReferenceSystem.Ellipsoid("Clarke 1880 (SGA 1922)", 6378249.2, 6356514.99694178));
            for (int i = 0; i < CoordTfLib.GetEllipsoidCount(); i++) {
                Ellipsoid ellipsoid = CoordTfLib.GetEllipsoid(i);
                mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid(ellipsoid.getName(), ellipsoid.getA(), ellipsoid.getB()));
                // The match is exact, trailing period included: if no library ellipsoid has that
                // name the four variants are never added, and a second match would add them again.
                if (ellipsoid.getName().equals("Clarke 1880 (IGN).")) {
                    mEllipsoidList.addAll(ellipsoids);
                }
            }

        }
        mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid("Sabah", 6377298.5618, 6356097.55608161467));
        mEllipsoidList.add(new CoordinateReferenceSystem.Ellipsoid(CoordinateSystemManager.UserDefine, 0, 0));
    }

    /**
     * Row indexes are 0 ellipsoid, 1 projection, 2 central meridian, 3 seven, 4 four, 5 height
     * fitting, 6 vertical, 7 elevation and 8 correction; these getters break if initParameterList
     * changes that order.
     */
    public CoordinateParameter getCorrectionParameter() {
        return mParameterList.get(8);
    }

    public CoordinateParameter getElevationParameter() {
        return mParameterList.get(7);
    }

    /**
     * Returns the live list, so changes made by one caller are seen by every other user of the
     * singleton.
     */
    public List<CoordinateReferenceSystem.Ellipsoid> getEllipsoidList() {
        return mEllipsoidList;
    }

    public CoordinateParameter getEllipsoidParameter() {
        return mParameterList.get(0);
    }

    public CoordinateParameter getFitParameter() {
        return mParameterList.get(5);
    }

    public CoordinateParameter getFourParameter() {
        return mParameterList.get(4);
    }

    public List<CoordinateParameter> getParameterList() {
        return mParameterList;
    }

    public CoordinateParameter getProjectParameter() {
        return mParameterList.get(1);
    }

    public CoordinateParameter getSevenParameter() {
        return mParameterList.get(3);
    }

    public CoordinateParameter getVerticalParameter() {
        return mParameterList.get(6);
    }

    public void initParameterList() {
        // parametersNames needs at least eight entries: entries 0 and 1 label rows 0 and 1, and
        // entries 2 to 7 label rows 3 to 8, because the central meridian row takes its label from
        // a separate string.
        String[] parametersNames = App.app.getResources().getStringArray(R.array.sthlib_app_coord_parameter);
        String[] projects = App.app.getResources().getStringArray(R.array.sthlib_app_projective_type);
        mParameterList.clear();

        CoordinateParameter ellipsoidParameter = new CoordinateParameter(true, parametersNames[0], Type.ELLIPSOID);
        CoordinateParameter projectParameter = new CoordinateParameter(true, parametersNames[1], Type.PROJECT);
        CoordinateParameter meridianParameter = new CoordinateParameter(true, App.app.getResources().getString(R.string.sthlib_app_projection_parameter_central_meridian), Type.MERIDIAN);

        // The system is chosen by the manager's new-project flag at the moment of this call; later
        // changes to the flag take effect only when this runs again.
        CoordinateReferenceSystem coordinateReferenceSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
        ellipsoidParameter.setValue(coordinateReferenceSystem.getEllipsoid().getName());
        CoordinateReferenceSystem.Projection projection = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection();
        if (projects != null) {
            // Project types up to 20 index projects directly and higher types shift down by two,
            // so type 22 reads entry 20; when the length check fails the projection row keeps a
            // null value.
            if (projects.length + 2 > projection.getProjectType())
                projectParameter.setValue(projects[projection.getProjectType() > 20 ? projection.getProjectType() - 2 : projection.getProjectType()]);
        }
        meridianParameter.setValue(String.valueOf(projection.getLon0()));
        mParameterList.add(ellipsoidParameter);
        mParameterList.add(projectParameter);
        mParameterList.add(meridianParameter);

        // Rows 3 to 8 start enabled only when the matching part of the system reports itself
        // valid, while the first three rows are always enabled.
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getSevenParam().isValid(), parametersNames[2], Type.SEVEN));
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getFourParam().isValid(), parametersNames[3], Type.FOUR));
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getFitParam().isValid(), parametersNames[4], Type.HEIGHT_FITTING));
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getVerBalanParm().isValid(), parametersNames[5], Type.VERTICAL));
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getGeoid().isValid(), parametersNames[6], Type.ELEVATION));
        mParameterList.add(new CoordinateParameter(coordinateReferenceSystem.getCorrectParam().isValid(), parametersNames[7], Type.CORRECTION));

    }

    /**
     * Declaration order differs from row order: CORRECTION is declared before ELEVATION but sits
     * after it in the list, so a constant's ordinal is not its row index.
     */
    public enum Type {
        ELLIPSOID, // 椭球
        PROJECT, // 投影
        SEVEN, // 七参数
        FOUR, // 四参数
        HEIGHT_FITTING, // 高程拟合
        VERTICAL, // 平面和垂直
        CORRECTION, // 校正参数
        ELEVATION, // 高程异常
        MERIDIAN // 中央经线
    }

    /**
     * One row of the parameter list; value stays null until setValue is called, which
     * initParameterList does only for the first three rows.
     */
    public static class CoordinateParameter {
        private String mName;
        private boolean mEnabled;
        private Type mType;
        private String value;

        public CoordinateParameter(boolean enabled, String name, Type type) {
            mEnabled = enabled;
            mName = name;
            mType = type;
        }

        public String getName() {
            return mName;
        }

        public Type getType() {
            return mType;
        }

        public String getValue() {
            return value;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setType(Type type) {
            mType = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
