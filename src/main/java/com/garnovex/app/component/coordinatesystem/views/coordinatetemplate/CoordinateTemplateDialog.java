/*
 * Shows a read-only, full-screen dialog that lists the parameters of one coordinate reference
 * system as key/value rows. newInstance puts the system into the arguments bundle. onCreateView
 * inflates the layout, reads the system back and calls setData, which appends rows through
 * setRootView in a fixed order: a header, country, name, ellipsoid, projection type and its
 * visible projection fields, then the seven-parameter, four-parameter, fit, vertical and
 * correction groups. Each of those groups is shown only when it reports itself valid. rootView is
 * shared state, so setData and setRootView need onCreateView to have set it first.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinatetemplate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garnovex.app.App;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.app.component.coordinatesystem.views.projective.ProjectiveParameterModel;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.List;

/**
 * 坐标系模板显示界面，查看坐标系参数
 *
 */
public class CoordinateTemplateDialog extends DialogFragment {
    /**
     * Set in onCreateView from the arguments bundle; every row built in setData reads from it.
     */
    private CoordinateReferenceSystem mCoordinateSystem;
    /**
     * Inflated dialog layout; setRootView looks up the row container layout_data inside it, so it
     * must be set before any row is added.
     */
    private View rootView;

    /**
     * 投影方式对应字符串映射
     * @param coordinateSystemType 投影方式
     * @return 对应投影方式字符串
     */
    private String getProjectTypeString(CoordinateReferenceSystem.ProjectType coordinateSystemType) {
        // Maps each projection type to a fixed position in the projective-type string array, e.g.
        // PT_UTM to element 1 and PT_MKT_variantB to element 22, so the array must hold at least
        // 23 names in that order.
        String[] coordinateSystemNameArray = App.app.getResources().getStringArray(R.array.sthlib_app_projective_type);
        if (null == coordinateSystemNameArray) {
            return "";
        }
        // A type with no case below returns this initial value unchanged.
        String title = "00";
        switch (coordinateSystemType) {
            case PT_GAUSS:
                title = coordinateSystemNameArray[0];
                break;
            case PT_UTM:
                title = coordinateSystemNameArray[1];
                break;
            case PT_MKT_TANG:
                title = coordinateSystemNameArray[2];
                break;
            case PT_MKT_CUT:
                title = coordinateSystemNameArray[3];
                break;
            case PT_OBLIQUE_MERCATOR_RSO:
                title = coordinateSystemNameArray[4];
                break;
            case PT_STEREO_GRAPHIC:
                title = coordinateSystemNameArray[5];
                break;
            case PT_STEREO_GRAPHIC_3070:
                title = coordinateSystemNameArray[6];
                break;
            case PT_DUAL_STEREO:
                title = coordinateSystemNameArray[7];
                break;
            case PT_LAMBERT:
                title = coordinateSystemNameArray[8];
                break;
            case PT_LAMBERT_DUAL_LAT:
                title = coordinateSystemNameArray[9];
                break;
            case PT_OBLIQUE_MERCATOR_TWO:
                title = coordinateSystemNameArray[10];
                break;
            case PT_CASSINI:
                title = coordinateSystemNameArray[11];
                break;
            case PT_MERCATOR_MALAYSIA:
                title = coordinateSystemNameArray[12];
                break;
            case PT_TMERCATOR:
                title = coordinateSystemNameArray[13];
                break;
            case PT_STEREO_GRAPHIC_70:
                title = coordinateSystemNameArray[14];
                break;
            case PT_STEREO_GRAPHIC_30:
                title = coordinateSystemNameArray[15];
                break;
            case PT_CZECH_REPUBLIC:
                title = coordinateSystemNameArray[16];
                break;
            case PT_HT_MKT:
                title = coordinateSystemNameArray[17];
                break;
            case PT_KROVAK:
                title = coordinateSystemNameArray[18];
                break;
            case PT_TMERCATOR_SOUTH:
                title = coordinateSystemNameArray[19];
                break;
            case PT_UTM_SOUTH:
                title = coordinateSystemNameArray[20];
                break;
            case PT_HT_MKT_variantB:
                title = coordinateSystemNameArray[21];
                break;
            case PT_MKT_variantB:
                title = coordinateSystemNameArray[22];
                break;
        }
        return title;
    }

    /**
     * The system is stored as a Serializable argument so onCreateView can read it back, also after
     * the fragment is recreated; the identifier is stored under its own key alongside it.
     */
    public static CoordinateTemplateDialog newInstance(int identify, CoordinateReferenceSystem coordinateReferenceSystem) {
        CoordinateTemplateDialog coordinateTemplateDialog = new CoordinateTemplateDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("MultipleTemplateIdentifier", identify);
        bundle.putSerializable("obj", coordinateReferenceSystem);
        coordinateTemplateDialog.setArguments(bundle);
        return coordinateTemplateDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog style; setStyle has to run before the dialog itself is
        // created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned before setData runs below, because every row is added into this view.
        rootView = inflater.inflate(R.layout.sthlib_app_dialog_coordinate_template, container);

        // Arguments exist only when the dialog was built through newInstance; the cast expects the
        // object stored there under "obj".
        mCoordinateSystem = (CoordinateReferenceSystem) getArguments().get("obj");
        setData();
        return rootView;
    }

    public void setData() {
        // The first row is a column header; setRootView returns the row so it can be tinted grey
        // to stand apart from the data rows.
        setRootView(getString(R.string.sthlib_app_title), getString(R.string.sthlib_app_content))
                .setBackgroundColor(getResources().getColor(R.color.sthlib_ui_grey_2));
        setRootView(getString(R.string.sthlib_app_country), mCoordinateSystem.getCountry());
        setRootView(getString(R.string.sthlib_app_descriptive), mCoordinateSystem.getCoordinateSysName());
        setRootView(getString(R.string.sthlib_app_gps_report_ellipsoid_name), mCoordinateSystem.getEllipsoid().getName());
        // The semi-major axis is cast to int, which drops its fraction: 6378137.0 shows as 6378137
        // and 6378245.9 as 6378245.
        setRootView(getString(R.string.sthlib_app_gps_report_ellipsoid_half_shaft), String.valueOf((int)mCoordinateSystem.getEllipsoid().getA()));
        setRootView(getString(R.string.sthlib_app_gps_report_ellipsoid_reciprocal_oblateness), UnitConversion.GetsubZeroValue(mCoordinateSystem.getEllipsoid().getF()));

        // The projection's stored type is converted to the enum and then to its display name
        // through getProjectTypeString.
        setRootView(getString(R.string.sthlib_app_projection_parameter), getProjectTypeString(CoordinateReferenceSystem.ProjectType.valueOf(mCoordinateSystem.getProjection().getProjectType())));
        // The projection model decides which of its fields apply: only positions in
        // getShowIndexList are shown, in that list's order. For example, a list [0, 2] shows the
        // first and third DTO and skips the second.
        ProjectiveParameterModel data = new ProjectiveParameterModel(getContext(), mCoordinateSystem.getProjection());
        List<Integer> indexList = data.getShowIndexList();
        List<DataDTO> dataDTOList = data.getDataDTOList();
        for (Integer index : indexList) {
            setRootView(dataDTOList.get(index).getDataName(), dataDTOList.get(index).getDataValue());
        }
        // Each parameter group from here on is shown only when its isValid returns true; otherwise
        // all of its rows are left out.
        if (mCoordinateSystem.getSevenParam().isValid()) {
            setRootView(getString(R.string.sthlib_app_seven_x), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getDx()));
            setRootView(getString(R.string.sthlib_app_seven_y), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getDy()));
            setRootView(getString(R.string.sthlib_app_seven_z), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getDz()));
            setRootView(getString(R.string.sthlib_app_seven_alpha), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getRx()));
            setRootView(getString(R.string.sthlib_app_seven_beta), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getRy()));
            setRootView(getString(R.string.sthlib_app_seven_gama), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getRz()));
            setRootView(getString(R.string.sthlib_app_seven_ppm), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getK()));
            // Type 1 adds three more rows, for the origin x0, y0 and z0, after the seven values.
            if (mCoordinateSystem.getSevenParam().getType() == 1) {
                setRootView(getString(R.string.sthlib_app_seven_x0), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getX0()));
                setRootView(getString(R.string.sthlib_app_seven_y0), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getY0()));
                setRootView(getString(R.string.sthlib_app_seven_z0), ObjectConverter.GetValueString(mCoordinateSystem.getSevenParam().getZ0()));
            }
        }
        if (mCoordinateSystem.getFourParam().isValid()) {
            // Row labels come from a string array by position, so its order must match the getters
            // used: dx, dy, R, K, x0, y0.
            String[] fourArray = getResources().getStringArray(R.array.sthlib_app_four_parameter_data);
            setRootView(fourArray[0], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getDx()));
            setRootView(fourArray[1], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getDy()));
            setRootView(fourArray[2], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getR()));
            setRootView(fourArray[3], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getK()));
            setRootView(fourArray[4], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getX0()));
            setRootView(fourArray[5], ObjectConverter.GetValueString(mCoordinateSystem.getFourParam().getY0()));
        }
        if (mCoordinateSystem.getFitParam().isValid()) {
            // Eight labels are read here by position, one for each of A0 to A5 and then the origin
            // x0 and y0.
            String[] fiveArray = getResources().getStringArray(R.array.sthlib_app_fit_parameter_data);
            setRootView(fiveArray[0], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA0()));
            setRootView(fiveArray[1], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA1()));
            setRootView(fiveArray[2], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA2()));
            setRootView(fiveArray[3], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA3()));
            setRootView(fiveArray[4], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA4()));
            setRootView(fiveArray[5], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getA5()));
            setRootView(fiveArray[6], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getX0()));
            setRootView(fiveArray[7], ObjectConverter.GetValueString(mCoordinateSystem.getFitParam().getY0()));
        }
        if (mCoordinateSystem.getVerBalanParm().isValid()) {
            // The mode value is used directly as an index into the vertical-type names, so it must
            // lie within that array's bounds.
            String type = getResources().getStringArray(R.array.sthlib_app_vertical_parameter_type)[mCoordinateSystem.getVerBalanParm().getMode()];
            setRootView(getString(R.string.sthlib_app_vertical_type), type);

            String[] surfaceArray = getResources().getStringArray(R.array.sthlib_app_vertical_parameter_data);
            setRootView(surfaceArray[0], ObjectConverter.GetValueString(mCoordinateSystem.getVerBalanParm().getH()));
            setRootView(surfaceArray[1], ObjectConverter.GetValueString(mCoordinateSystem.getVerBalanParm().getNorthSlope()));
            setRootView(surfaceArray[2], ObjectConverter.GetValueString(mCoordinateSystem.getVerBalanParm().getEastSlope()));
            setRootView(surfaceArray[3], ObjectConverter.GetValueString(mCoordinateSystem.getVerBalanParm().getOrgN()));
            setRootView(surfaceArray[4], ObjectConverter.GetValueString(mCoordinateSystem.getVerBalanParm().getOrgE()));
        }
        if (mCoordinateSystem.getCorrectParam().isValid()) {
            // Three labels, read by position for dx, dy and dh in that order.
            String[] correcArray = getResources().getStringArray(R.array.sthlib_app_correction_parameter_data);
            setRootView(correcArray[0], ObjectConverter.GetValueString(mCoordinateSystem.getCorrectParam().getDx()));
            setRootView(correcArray[1], ObjectConverter.GetValueString(mCoordinateSystem.getCorrectParam().getDy()));
            setRootView(correcArray[2], ObjectConverter.GetValueString(mCoordinateSystem.getCorrectParam().getDh()));
        }
    }

    /**
     * Inflates one key/value row, fills both text views and appends it to layout_data, so rows
     * appear in the order of the calls; the row is returned so a caller can style it, as the
     * header tint does.
     */
    public View setRootView(String key, String value) {
        LinearLayout layoutData = rootView.findViewById(R.id.layout_data);
        View item = View.inflate(getContext(), R.layout.sthlib_app_layout_coordinate_template, null);
        TextView tvKey = item.findViewById(R.id.tv_key);
        TextView tvValue = item.findViewById(R.id.tv_value);
        tvKey.setText(key);
        tvValue.setText(value);
        layoutData.addView(item);
        return item;
    }
}
