/*
 * Lets the user set the base-station start position and start mode, then returns them to the
 * caller as an OK result intent. Three input bars hold either latitude, longitude and height
 * (mnRadioSelect 1) or north, east and height (mnRadioSelect 0), and switching the radio group
 * converts the values already entered through ProjectCrsTransformUtils. Values can also be filled
 * from the receiver's current fix or from a point-library service, whose answer arrives through a
 * listener registered in onCreate and removed in onDestroy. On confirm, north/east input is
 * converted back, so the result extras carry latitude, longitude and altitude.
 */
package com.garnovex.app.component.device.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.core.transform.ProjectCrsTransformUtils;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;

import org.locationtech.jts.geom.Coordinate;

public class RtkBaseCoordinateStartActivity extends StyledBaseActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener,
        RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, SettingItemSelectDialogBar.OnSelectListener {

    /**
     * Selected coordinate form: -1 until the first onCheckedChanged call, 0 for north/east/height,
     * 1 for latitude/longitude/height; initView sets it to 1 before the user can act.
     */
    private int mnRadioSelect = -1;
    int angleFormatType;

    private SettingItemEditTextBar mInputValueBar1; /**< 纬度*/
    private SettingItemEditTextBar mInputValueBar2; /**< 经度*/
    private SettingItemEditTextBar mInputValueBar3; /**< 椭球高*/

    /**
     * Working copies of the entered position; onCheckedChanged overwrites them from the bars when
     * switching to north/east.
     */
    double longitude = 0;
    double latitude = 0;
    double high = 0;

    /**
     * Choices for the fill-source dialog: index 0 takes the receiver's current position, index 1
     * opens the point library.
     */
    ArrayList<String> listData = new ArrayList<>() ;
    /**
     * Device mode strings, kept index-aligned with the display labels in listMode; SLINK is
     * appended to both lists under the same condition, so one position index serves both.
     */
    ArrayList<String> listModeData = new ArrayList<>();

    /**
     * Mode sent back in the result; starts as the device's current base start mode and is replaced
     * by OnSelect.
     */
    String startMode = "";
    ArrayList<String> listMode = new ArrayList<>();
    private SettingItemSelectDialogBar mBaseStationModeBar;

    RadioGroup radioGroupSelect; /**< 单选按钮*/

    private Gnss gnss = null;

    private LinearLayout layout_2 ;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.sthlib_app_activity_base_station_coordinate_start );

        // Must be set before initView, which reads the stored base start position and mode from
        // it.
        gnss = DeviceManager.rtkDevice.getAPI();

        setTitleListener();

        listData.clear();
        listData.add(getString(R.string.sthlib_app_ExternalLocatal));
        listData.add(getString(R.string.sthlib_app_ExternalPoint));

        listModeData.clear();
        listModeData.add("MANUAL");
        listModeData.add("REPEAT");
        listModeData.add("SINGLE");
        listModeData.add("SMART");
        if( gnss.getContent().getAvailableDatalink().contains("SLINK")){
            listModeData.add("SLINK");
        }

        listMode.add(getString(R.string.sthlib_app_setting_rtk_base_station_mode_manual));
        listMode.add(getString(R.string.sthlib_app_setting_rtk_base_station_mode_repeat));
        listMode.add(getString(R.string.sthlib_app_setting_rtk_base_station_mode_single));
        listMode.add(getString(R.string.sthlib_app_setting_rtk_base_station_mode_smart));
        if( gnss.getContent().getAvailableDatalink().contains("SLINK")){
            listMode.add(getString(R.string.sthlib_app_setting_rtk_base_station_mode_slink));
        }

        startMode = gnss.getContent().getBaseStartMode();

        layout_2 = findViewById(R.id.layout_mode_enter_point);

        initView();

        // Registered after the views exist, because a point-library result writes straight into
        // the input bars.
        DeviceServices.getInstance().addOnSelectPointListener(onSelectPointResultListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceServices.getInstance().removeOnSelectPointListener(onSelectPointResultListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int position) {
        if (settingItemSelectDialogBar.getId() == R.id.baseStationModeBar) {
            // position indexes listModeData, which matches the label list handed to the bar in
            // initView.
            startMode = listModeData.get(position);
            settingItemSelectDialogBar.setValue(StringManage.getInstance().GetBaseStationLocalLanguage(RtkBaseCoordinateStartActivity.this, startMode));
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps the group's checked button in step when this method is called directly from
        // initView rather than by a click.
        group.check( checkedId );

        if (checkedId == R.id.radioRourceNEH) {
            mnRadioSelect = 0;

            latitude = mInputValueBar1.getDoubleValue();
            longitude = mInputValueBar2.getDoubleValue();
            high = mInputValueBar3.getDoubleValue();

            // The bars are read as latitude/longitude/height and packed as x = longitude, y =
            // latitude; the projected result has y = north and x = east, so bar 1 gets north and
            // bar 2 gets east.
            Coordinate blhTemp = ProjectCrsTransformUtils.transform(new Coordinate(longitude, latitude, high));

            // Only bars 1 and 2 change mode and label; bar 3 holds height in both forms.
            mInputValueBar1.setMode( SettingItemEditTextBar.Mode.NORMAL );
            mInputValueBar2.setMode( SettingItemEditTextBar.Mode.NORMAL );

            mInputValueBar1.setKey(getString(R.string.sthlib_app_north_coordinate));
            mInputValueBar2.setKey(getString(R.string.sthlib_app_earth_coordinate));

            mInputValueBar1.setDoubleValue(blhTemp.y);
            mInputValueBar2.setDoubleValue(blhTemp.x);
            mInputValueBar3.setDoubleValue(blhTemp.z);

        } else if (checkedId == R.id.radioRourceBLH) {
            mnRadioSelect = 1;

            double dValue1 = mInputValueBar1.getDoubleValue();
            double dValue2 = mInputValueBar2.getDoubleValue();
            double dValue3 = mInputValueBar3.getDoubleValue();

            // Bar 1 holds north and bar 2 east, so they are packed as y and x; the result's y is
            // latitude and x is longitude.
            Coordinate xyhTemp = ProjectCrsTransformUtils.transformxyhToBLH(new Coordinate(dValue2, dValue1, dValue3));

            mInputValueBar1.setMode( SettingItemEditTextBar.Mode.NUMERAL );
            mInputValueBar2.setMode( SettingItemEditTextBar.Mode.NUMERAL );

            mInputValueBar1.setKey(getString(R.string.sthlib_app_latitude));
            mInputValueBar2.setKey(getString(R.string.sthlib_app_longitude));

            mInputValueBar1.setDoubleValue(xyhTemp.y);
            mInputValueBar2.setDoubleValue(xyhTemp.x);
            mInputValueBar3.setDoubleValue(xyhTemp.z);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int buttonId = buttonView.getId();
        if (buttonId == R.id.checkChange){

        }
    }

    @Override
    public void onClick( View view )
    {
        if (view.getId() == R.id.buttonSure) {

            if (onSure()) {
                finish();
            }

        } else if (view.getId() == R.id.buttonCancel){
            finish();
        } else if(view.getId() == R.id.textViewTitleExt) {
            SelectTemplateDialog.newInstance(getString(R.string.sthlib_app_ExternalTitle), listData, -1, 5)
                    .show(getFragmentManager(), "SingleDialg");
        }
    }

    @Override
    public void onCustomDialogSingleSelectedListener(int dialogType, int result, ArrayList<String> list) {
        // Type 5 is the code passed when the fill-source dialog is opened in onClick; result is
        // the index chosen in listData.
        if(dialogType == 5) {
            if(result == 0){

                if (DeviceManager.rtkDevice.isConnected()) {

                    // In north/east form the receiver's projected coordinate is used; otherwise
                    // the raw NMEA latitude, longitude and altitude fill the bars unchanged.
                    if(mnRadioSelect == 0){
                        Coordinate xyhCoordinate = GnssDeviceUtils.getxyhCoordinate();

                        if (xyhCoordinate != null) {
                            mInputValueBar1.setDoubleValue(xyhCoordinate.getY());
                            mInputValueBar2.setDoubleValue(xyhCoordinate.getX());
                            mInputValueBar3.setDoubleValue(xyhCoordinate.getZ());

                            ShowTipsInfo(getString(R.string.sthlib_app_ExternalLocatal) + "成功");
                        } else {
                            ShowTipsInfo(getString(R.string.sthlib_app_ExternalLocatal) + "失败");
                        }
                    } else {
                        GnssData gnssData = GnssDeviceUtils.getNmea0183Data();

                        if (gnssData != null) {
                            mInputValueBar1.setDoubleValue(gnssData.lat);
                            mInputValueBar2.setDoubleValue(gnssData.lon);
                            mInputValueBar3.setDoubleValue(gnssData.alt);

                            ShowTipsInfo(getString(R.string.sthlib_app_ExternalLocatal) + "成功");
                        } else {
                            ShowTipsInfo(getString(R.string.sthlib_app_ExternalLocatal) + "失败");
                        }
                    }
                } else{
                    ShowTipsInfo(getString(R.string.sthlib_app_LocationInfoInvalid));
                }
            } else if(result == 1){
                // The point library is opened only when DeviceServices has a point service;
                // otherwise only a tip is shown.
                if (DeviceServices.getInstance().getSettingPointService() != null){
                    openPointLibrary();
                }
                else{
                    ShowTipsInfo("功能未实现");
                }
            }
        }
    }

    // 初始化界面、按钮
    private void initView()
    {
        findViewById(R.id.buttonSure).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.textViewTitleExt).setOnClickListener(this);

        // The mode bar is set up before the input bars so that it shows the device's current mode.
        mBaseStationModeBar = findViewById(R.id.baseStationModeBar);
        mBaseStationModeBar.setOnSelectListener(this);
        // indexOf gives -1 when the device mode is not one of listModeData.
        int index = listModeData.indexOf(startMode);
        if( index < 0 && index > 3){
            index = -1;
        }
        mBaseStationModeBar.setSelectedIndex(index);
        mBaseStationModeBar.setListData(listMode);

        mBaseStationModeBar.setValue( StringManage.getInstance().GetBaseStationLocalLanguage( this ,startMode ) );

        // These bars must be looked up before the onCheckedChanged call below, which reads and
        // writes them.
        mInputValueBar1 = findViewById( R.id.inputValueBar1 );
        mInputValueBar2 = findViewById( R.id.inputValueBar2 );
        mInputValueBar3 = findViewById( R.id.inputValueBar3 );

        radioGroupSelect = findViewById( R.id.radioGroupSelect );
        radioGroupSelect.setOnCheckedChangeListener( this );
        // Runs the latitude/longitude branch once to set labels, mode and mnRadioSelect = 1; the
        // bar values it converts are overwritten just below by the stored base start position.
        onCheckedChanged( radioGroupSelect, R.id.radioRourceBLH );

        angleFormatType = WidgetSettingManager.getInstance().getAngleUnit();

        this.latitude = gnss.getContent().getBaseStartPositionLa();
        this.longitude = gnss.getContent().getBaseStartPositionLo();
        this.high = gnss.getContent().getBaseStartPositionAl();

        mInputValueBar1.setMode( SettingItemEditTextBar.Mode.NUMERAL);
        mInputValueBar1.setDoubleValue(latitude);

        mInputValueBar2.setMode( SettingItemEditTextBar.Mode.NUMERAL);
        mInputValueBar2.setDoubleValue(longitude);

        mInputValueBar3.setDoubleValue(high);
    }

    private boolean onSure() {

        double dLatitude = 0;
        double dLongitude = 0;
        double dHigh = 0;

        // In north/east form, empty north or east text returns false so that onClick does not
        // close the screen; height may stay empty.
        if (mnRadioSelect == 0) {
            String latTmp = mInputValueBar1.getValue().trim();
            if (latTmp.isEmpty()) {

                return false;
            }

            String lonTmp = mInputValueBar2.getValue().trim();
            if (lonTmp.isEmpty()) {
                return false;
            }

            // Coordinate packed as x = east (bar 2), y = north (bar 1), z = height; the converted
            // y, x and z become latitude, longitude and altitude.
            Coordinate xyhtoTemp = ProjectCrsTransformUtils.transformxyhToBLH(new Coordinate(mInputValueBar2.getDoubleValue(), mInputValueBar1.getDoubleValue(), mInputValueBar3.getDoubleValue()));

            dLatitude = xyhtoTemp.y;
            dLongitude = xyhtoTemp.x;
            dHigh = xyhtoTemp.z;
        }
        else {
            dLatitude = mInputValueBar1.getDoubleValue();
            dLongitude = mInputValueBar2.getDoubleValue();
            dHigh = StringToDouble(mInputValueBar3.getValue());
        }

        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads these four keys from the result bundle.
        bundle.putString("ItemMode", startMode);
        bundle.putDouble("ItemLatitude", dLatitude);
        bundle.putDouble("ItemLongitude", dLongitude);
        bundle.putDouble("ItemAltitude", dHigh);
        resultIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, resultIntent);

        finish();

        return true;
    }

    /**
     * Bridges DeviceServices point-selection callbacks into handleSelectCoordinateResult.
     */
    private DeviceServices.OnSelectPointListener onSelectPointResultListener = new DeviceServices.OnSelectPointListener() {
        @Override
        public void onSelectResult(DeviceServices.Result result) {
            handleSelectCoordinateResult(result);
        }
    };

    /**
     * The chosen point is handled by onSelectPointResultListener when DeviceServices delivers it.
     */
    private void openPointLibrary(){
        if (DeviceServices.getInstance().getSettingPointService() != null) {
            DeviceServices.getInstance().getSettingPointService().execute();
        }
    }

    private void handleSelectCoordinateResult(DeviceServices.Result result) {
        if (result != null && result.isSucceed()) {

            // Clears the flag on the delivered object, so a second delivery of the same object
            // takes the failure branch instead of refilling the bars.
            result.setSucceed(false);
            ShowTipsInfo(getString(R.string.sthlib_app_point_select_OK));

            // Four cases, from the point's form and the screen's form; a conversion happens only
            // when the two differ.
            if (result.isBLH()) {
                if (mnRadioSelect == 1) {
                    mInputValueBar1.setDoubleValue(result.getLat());
                    mInputValueBar2.setDoubleValue(result.getLon());
                    mInputValueBar3.setDoubleValue(result.getAlt());
                }
                else{
                    // Packed as x = longitude, y = latitude; the projected y (north) goes to bar 1
                    // and x (east) to bar 2.
                    Coordinate neh = ProjectCrsTransformUtils.transform(new Coordinate(result.getLon(), result.getLat(), result.getAlt()));

                    mInputValueBar1.setDoubleValue(neh.y);
                    mInputValueBar2.setDoubleValue(neh.x);
                    mInputValueBar3.setDoubleValue(neh.z);
                }
            } else {
                if (mnRadioSelect == 1) {
                    // Packed as x = east, y = north; the converted y (latitude) goes to bar 1 and
                    // x (longitude) to bar 2.
                    Coordinate blh = ProjectCrsTransformUtils.transformxyhToBLH(new Coordinate(result.getEast(), result.getNorth(), result.getHigh()));

                    mInputValueBar1.setDoubleValue(blh.y);
                    mInputValueBar2.setDoubleValue(blh.x);
                    mInputValueBar3.setDoubleValue(blh.z);
                }
                else{
                    mInputValueBar1.setDoubleValue(result.getNorth());
                    mInputValueBar2.setDoubleValue(result.getEast());
                    mInputValueBar3.setDoubleValue(result.getHigh());
                }
            }

        } else {
            ShowTipsInfo(getString(R.string.sthlib_app_point_select_fail));
        }
    }
}
