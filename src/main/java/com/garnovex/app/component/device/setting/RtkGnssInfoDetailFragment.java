/*
 * Shows a live readout of the RTK receiver's position fix, its reference station and its precision
 * figures in three groups of text views. onCreateView inflates the layout, and initUI looks up the
 * views and caches the device's Gnss API; only after that does isInit let update run, and update
 * is called from outside through Updateable. Each update reads the current Nmea0183Data and
 * formats geographic values in the user's angle unit. It also projects positions through
 * ProjectCrsTransformUtils and converts lengths to the user's length unit. The instance is
 * retained across configuration changes, so gnss and isUseHeading persist while the views are
 * rebuilt.
 */
package com.garnovex.app.component.device.setting;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.core.transform.ProjectCrsTransformUtils;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;
import com.garnovex.ui.fragment.CustomFragment;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.utils.UnitConversion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.locationtech.jts.geom.Coordinate;

public class RtkGnssInfoDetailFragment extends CustomFragment implements Updateable, View.OnClickListener {

    private View mRootView;
    private TextView textInfoBasicStation;
    /**
     * Receiver rows as update fills them: index 0 latitude, 1 direction, 2 longitude, 3 speed, 4
     * altitude, 5 time, 6 north, 7 projected height, 8 east.
     */
    private TextView[] textViews1;
    /**
     * Station rows use the same indices for latitude, longitude, altitude and the three projected
     * values; index 1 holds the 3D distance, 3 the horizontal distance and 5 the station ID.
     */
    private TextView[] textViews2;
    /**
     * Precision rows: 0 PDOP, 1 HRMS, 2 VDOP, 3 VRMS, 4 HDOP; update always sets 5 to empty text.
     */
    private TextView[] textViews3;
    private TextView textInfoFixType;


    /**
     * Captured in initUI, so it is null until the view has been created; update does nothing while
     * it is null or its data is not Nmea0183Data.
     */
    private Gnss gnss = null;
    /**
     * Set only after initUI has bound every view, so update never touches the view arrays before
     * they exist.
     */
    private boolean isInit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it gnss and isUseHeading, across configuration changes;
        // onCreateView still runs again and rebinds the views.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.sthlib_app_fragment_gnss_info_detail, container, false);
        initUI();
        isInit = true;
        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                break;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    /**
     * Picks the fix label used for devices matching the adapter name: states 15 and 16 both take
     * the second entry of the position-engine string array, and any other state goes to
     * GnssDeviceUtils.getStatus.
     */
    private String getSolutionState(int solution) {
        String rtkStatus;
        if (solution == 15 || solution == 16) {
            rtkStatus = getResources().getStringArray(R.array.sthlib_app_position_engine)[1];
        } else {
            rtkStatus = GnssDeviceUtils.getStatus(solution);
        }
        return rtkStatus;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Latches to true the first time a nonzero headingAngle arrives and is never reset. From then
     * on the direction row shows heading instead of bearing, even when later heading values are
     * zero.
     */
    private boolean isUseHeading = false;

    private void initUI() {
        textInfoBasicStation = mRootView.findViewById(R.id.textInfoBasicStation);
        // Underlines the station label and routes its taps to onClick.
        textInfoBasicStation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textInfoBasicStation.getPaint().setAntiAlias(true);
        textInfoBasicStation.setOnClickListener(this);

        textViews1 = new TextView[9];
        textViews2 = new TextView[9];
        textViews3 = new TextView[6];
        textViews1[0] = (TextView) mRootView.findViewById(R.id.textInfo11);
        textViews1[1] = (TextView) mRootView.findViewById(R.id.textInfo12);
        textViews1[2] = (TextView) mRootView.findViewById(R.id.textInfo13);
        textViews1[3] = (TextView) mRootView.findViewById(R.id.textInfo14);
        textViews1[4] = (TextView) mRootView.findViewById(R.id.textInfo15);
        textViews1[5] = (TextView) mRootView.findViewById(R.id.textInfo16);
        textViews1[6] = (TextView) mRootView.findViewById(R.id.textInfo17);
        textViews1[7] = (TextView) mRootView.findViewById(R.id.textInfo18);
        textViews1[8] = (TextView) mRootView.findViewById(R.id.textInfo19);

        textViews2[0] = (TextView) mRootView.findViewById(R.id.textInfo21);
        textViews2[1] = (TextView) mRootView.findViewById(R.id.textInfo22);
        textViews2[2] = (TextView) mRootView.findViewById(R.id.textInfo23);
        textViews2[3] = (TextView) mRootView.findViewById(R.id.textInfo24);
        textViews2[4] = (TextView) mRootView.findViewById(R.id.textInfo25);
        textViews2[5] = (TextView) mRootView.findViewById(R.id.textInfo26);
        textViews2[6] = (TextView) mRootView.findViewById(R.id.textInfo27);
        textViews2[7] = (TextView) mRootView.findViewById(R.id.textInfo28);
        textViews2[8] = (TextView) mRootView.findViewById(R.id.textInfo29);

        textViews3[0] = (TextView) mRootView.findViewById(R.id.textInfo31);
        textViews3[1] = (TextView) mRootView.findViewById(R.id.textInfo32);
        textViews3[2] = (TextView) mRootView.findViewById(R.id.textInfo33);
        textViews3[3] = (TextView) mRootView.findViewById(R.id.textInfo34);
        textViews3[4] = (TextView) mRootView.findViewById(R.id.textInfo35);
        textViews3[5] = (TextView) mRootView.findViewById(R.id.textInfo36);

        textInfoFixType = mRootView.findViewById(R.id.textInfoFixType);
        // The cast assumes the RTK device exposes a Gnss implementation; any other type throws
        // ClassCastException here during view creation.
        gnss = (Gnss)DeviceManager.rtkDevice.getDeviceAPI();
    }


    @Override
    public void update() {
        if(!isInit)
        {
            return;
        }
        // While the RTK device is disconnected the refresh is skipped, so the last values stay on
        // screen.
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }

        if (gnss != null  && gnss.getGnssData() != null && gnss.getGnssData() instanceof Nmea0183Data) {
            Nmea0183Data mGpsData = (Nmea0183Data) gnss.getGnssData();

            if (!isUseHeading) {
                isUseHeading = mGpsData.headingAngle != 0;
            }

            // Only devices whose name contains this adapter string use getSolutionState; all
            // others go straight to GnssDeviceUtils.getStatus.
            boolean isJStar = DeviceManager.rtkDevice.getDeviceInfo().deviceName.contains("GNSSIOAdapter");
            try {
                // The fix label's colour depends only on the raw state: 15 is blue, 16 is red and
                // any other value is grey.
                switch (mGpsData.solutionState) {
                    case 15:
                        textInfoFixType.setTextColor(Color.BLUE);
                        break;
                    case 16:
                        textInfoFixType.setTextColor(Color.RED);
                        break;
                    default:
                        textInfoFixType.setTextColor(Color.parseColor("#8E8E8E"));
                        break;
                }
                textInfoFixType.setText(isJStar ? getSolutionState(mGpsData.solutionState)
                                : GnssDeviceUtils.getStatus(mGpsData.solutionState));
                // Read on each update, so a change of angle unit shows at the next refresh.
                int angleUnit = WidgetSettingManager.getInstance().getAngleUnit();
                final String Latitude = getString(R.string.sthlib_app_latitude) + ":" +
                        UnitConversion.getStrDegreeFromDecimalDegree(mGpsData.lat, angleUnit, 10);
                textViews1[0].setText(Latitude);

                final String longitude = getString(R.string.sthlib_app_longitude) + ":" +
                        UnitConversion.getStrDegreeFromDecimalDegree(mGpsData.lon, angleUnit, 10);
                textViews1[2].setText(longitude);

                final String hight = getString(R.string.sthlib_app_earth_high) + ":" +
                        String.format(Locale.ENGLISH, "%.4f", mGpsData.alt);
                textViews1[4].setText(hight);

                final String direction = getString(R.string.sthlib_app_direction) + ": " +
                        String.format(Locale.ENGLISH, "%.3f", isUseHeading ? mGpsData.headingAngle
                                : mGpsData.bearing);
                textViews1[1].setText(direction);

                final String speed = getString(R.string.sthlib_app_speed) + ": " +
                        String.format(Locale.ENGLISH, "%.3f", mGpsData.velocity);
                textViews1[3].setText(speed);

                final String time = getString(R.string.sthlib_app_SpecifyPointGetTime) + ":"
                        + (new SimpleDateFormat("HH:mm:ss").format(new Date(mGpsData.locationTime)));
                textViews1[5].setText(time);

                // Projects the geographic fix into the project coordinate system. The Coordinate
                // is built as x = longitude, y = latitude, z = altitude, so below y feeds the
                // north row and x the east row.
                Coordinate coordinate = ProjectCrsTransformUtils
                        .transform(new Coordinate(mGpsData.lon, mGpsData.lat, mGpsData.alt));

                // Projected values are in meters and are converted to the user's length unit
                // before formatting.
                final String north = getString(R.string.sthlib_app_north_coordinate) + ": " + UnitConversion.GetValueString(
                        (UnitConversion.getLengthFromMeter(coordinate.y, WidgetSettingManager.getInstance().getLengthUnit())));
                textViews1[6].setText(north);

                final String east = getString(R.string.sthlib_app_earth_coordinate) + ": " + UnitConversion.GetValueString(
                        (UnitConversion.getLengthFromMeter(coordinate.x, WidgetSettingManager.getInstance().getLengthUnit())));
                textViews1[8].setText(east);

                final String height = getString(R.string.sthlib_app_high_coordinate) + ": " + UnitConversion.GetValueString(
                        (UnitConversion.getLengthFromMeter(coordinate.z, WidgetSettingManager.getInstance().getLengthUnit())));
                textViews1[7].setText(height);


                // Station details are shown only when the station position is not 0,0 and a
                // correction link exists, either a connected CORS device or an RTK data link equal
                // to UHF ignoring case. Otherwise every station row is reset to its bare label so
                // stale values disappear. For example, a UHF link whose station lat and lon are
                // both 0 still takes the label-only branch.
                if ((mGpsData.stationLat == 0 && mGpsData.stationLon == 0)
                        || !(DeviceManager.corsDevice.isConnected()
                        || DeviceManager.rtkDevice.getContent().getCurDataLink().equalsIgnoreCase("UHF"))) {
                    textViews2[0].setText(String.format("%s:", getString(R.string.sthlib_app_latitude)));
                    textViews2[2].setText(String.format("%s:", getString(R.string.sthlib_app_longitude)));
                    textViews2[4].setText(String.format("%s:", getString(R.string.sthlib_app_earth_high)));
                    textViews2[1].setText(String.format("%s:", getString(R.string.sthlib_app_space_distance)));
                    textViews2[3].setText(String.format("%s:", getString(R.string.sthlib_app_distance)));
                    textViews2[5].setText(String.format("%s: ", "ID"));

                    textViews2[6].setText(String.format("%s: ", getString(R.string.sthlib_app_north_coordinate)));
                    textViews2[8].setText(String.format("%s: ", getString(R.string.sthlib_app_earth_coordinate)));
                    textViews2[7].setText(String.format("%s: ", getString(R.string.sthlib_app_high_coordinate)));
                } else {
                    // 3D distance between receiver and station using both heights; the next call
                    // repeats it with both heights set to 0 to get the horizontal distance.
                    double spaceDistance = UnitConversion.getDistance(mGpsData.lat, mGpsData.lon, mGpsData.alt,
                            mGpsData.stationLat, mGpsData.stationLon, mGpsData.stationAlt);
                    spaceDistance = UnitConversion.getLengthFromMeter(spaceDistance, WidgetSettingManager.getInstance().getLengthUnit());
                    final String text0 = getString(R.string.sthlib_app_space_distance) + UnitConversion.GetValueString(spaceDistance);
                    textViews2[1].setText(text0);

                    double distance = UnitConversion.getDistance(mGpsData.lat, mGpsData.lon, 0,
                            mGpsData.stationLat, mGpsData.stationLon, 0);
                    distance = UnitConversion.getLengthFromMeter(distance, WidgetSettingManager.getInstance().getLengthUnit());
                    final String text1 = getString(R.string.sthlib_app_distance) + UnitConversion.GetValueString(distance);
                    textViews2[3].setText(text1);
                    final String text2 = String.format(Locale.ENGLISH, "ID:%s", mGpsData.stationID);
                    textViews2[5].setText(text2);

                    final String text3 = getString(R.string.sthlib_app_latitude) + ":" +
                            UnitConversion.getStrDegreeFromDecimalDegree(mGpsData.stationLat, angleUnit, 10);
                    textViews2[0].setText(text3);

                    final String text4 = getString(R.string.sthlib_app_longitude) + ":" +
                            UnitConversion.getStrDegreeFromDecimalDegree(mGpsData.stationLon, angleUnit, 10);
                    textViews2[2].setText(text4);

                    final String text5 = getString(R.string.sthlib_app_earth_high) + ":" +
                            String.format(Locale.ENGLISH, "%.4f", mGpsData.stationAlt);
                    textViews2[4].setText(text5);

                    // Reuses the coordinate variable for the station projection, so the receiver's
                    // projected rows must already be written above this point.
                    coordinate = ProjectCrsTransformUtils
                            .transform(new Coordinate(mGpsData.stationLon, mGpsData.stationLat, mGpsData.stationAlt));

                    final String text6 = getString(R.string.sthlib_app_north_coordinate) + ": " + UnitConversion.GetValueString(
                            (UnitConversion.getLengthFromMeter(coordinate.y, WidgetSettingManager.getInstance().getLengthUnit())));
                    textViews2[6].setText(text6);

                    final String text7 = getString(R.string.sthlib_app_earth_coordinate) + ": " + UnitConversion.GetValueString(
                            (UnitConversion.getLengthFromMeter(coordinate.x, WidgetSettingManager.getInstance().getLengthUnit())));
                    textViews2[8].setText(text7);

                    final String text8 = getString(R.string.sthlib_app_high_coordinate) + ": " + UnitConversion.GetValueString(
                            (UnitConversion.getLengthFromMeter(coordinate.z, WidgetSettingManager.getInstance().getLengthUnit())));
                    textViews2[7].setText(text8);

                }

                // DOP and RMS values are printed with three decimals in the English locale, so the
                // decimal separator is a dot whatever the device language.
                final String pdop = "PDOP:" + String.format(Locale.ENGLISH, "%.3f", mGpsData.pdop);
                textViews3[0].setText(pdop);

                final String vrms = "VRMS:" + String.format(Locale.ENGLISH, "%.3f", mGpsData.vrms);
                textViews3[3].setText(vrms);

                final String hdop = "HDOP:" + String.format(Locale.ENGLISH, "%.3f", mGpsData.hdop);
                textViews3[4].setText(hdop);

                final String hrms = "HRMS:" + String.format(Locale.ENGLISH, "%.3f", mGpsData.hrms);
                textViews3[1].setText(hrms);

                final String vdop = "VDOP:" + String.format(Locale.ENGLISH, "%.3f", mGpsData.vdop);
                textViews3[2].setText(vdop);

                textViews3[5].setText("");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
