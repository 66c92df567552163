/*
 * Computes a correction offset from a known grid point and the receiver's current position, and
 * stores it on the project's coordinate system. The user enters the known X/Y/H and the antenna
 * height. onClick hands off to onCorrect for validation, then to correct, which either uses the
 * latest snapshot at once or starts smoothing. While smoothing, onDataChanged copies each device
 * update into nmea0183Data, shows the solution state, and collects epochs until the smoothing
 * count is reached; it then averages them and calls calculate. finish saves the entered values to
 * AppPrefs, and initUI restores them on the next open.
 */
package com.garnovex.sdk4business.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.dialog.AntennaHeightDialog;
import com.garnovex.app.model.project.ProjectManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.utils.BluetoothUtil;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;

import org.locationtech.jts.geom.Coordinate;

/**
 * Receives GNSS epochs through OnDataChangedListener. The DeviceEventListener callback is
 * registered but left empty.
 */
public class ToolCalculateCorrectParameterCalculateActivity extends BaseCustomActivity implements View.OnClickListener, Data.OnDataChangedListener, DeviceEventListener {
    /**
     * Epochs gathered during one smoothing run, stored as x = lon, y = lat, z = altitude; the list
     * is cleared whenever a new run starts in correct.
     */
    ArrayList<Coordinate> coordinateArrayList = new ArrayList<>();
    private AppPrefs mAppPrefs;
    /**
     * Index into itemHeight for the label and the mode passed to BluetoothUtil.getAntennaHigh; it
     * is restored from and saved to AppPrefs.
     */
    private int antennaMode;
    private String[] itemHeight;
    /**
     * Epochs added in the current smoothing run, compared against the smoothing time from
     * AppPrefs.
     */
    private int count = 0;
    /**
     * While true, every onDataChanged adds an epoch; it is set by correct and cleared once
     * averaging starts or in finish.
     */
    private boolean ISsmooth = false;

    private SettingItemEditTextBar mEditTextDestCoorX;
    private SettingItemEditTextBar mEditTextDestCoorY;
    private SettingItemEditTextBar mEditTextDestCoorH;
    private SettingItemEditTextBar edtAntennaHeight;
    private CheckBox checkSmoothCollect;
    private CheckBox checkOnlyHigh;

    private SettingItemSelectDialogBar highMode;
    /**
     * Local snapshot overwritten on each device update; correct and onCorrect read position and
     * solutionState from it, so before the first update they see a freshly constructed object's
     * values.
     */
    private Nmea0183Data nmea0183Data = new Nmea0183Data();
    private TextView textViewTip;
    private Button btnCorrect;

    /**
     * Help button does nothing on this screen.
     */
    @Override
    public void onHelpButton(){

    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCancel) {
            finish();
        } else if (v.getId() == R.id.btnCorrect) {
            onCorrect();
        } else if (v.getId() == R.id.layoutAntennaHighMode) {
            // Opens the dialog preset to the current mode; the chosen index comes back in
            // onDismiss.
            AntennaHeightDialog antennaHeightDialog = AntennaHeightDialog.newInstance(antennaMode, 0);
            antennaHeightDialog.setOnDismissListener(new AntennaHeightDialog.OnDismissListener() {
                @Override
                public void onDismiss(String s, int which) {
                    antennaMode = which;
                    // antennaMode takes the new index even when it is out of range, but the label
                    // only changes for an index within itemHeight.
                    if (null != itemHeight && which >= 0 && which < itemHeight.length) {
                        highMode.setValue(itemHeight[antennaMode]);
                    }
                }
            });
            antennaHeightDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_correction_param);
        setTitleListener();

        if (coordinateArrayList == null) {
            coordinateArrayList = new ArrayList<>();
        }
        // Both listeners are removed again in onDestroy; if no device exists yet, this screen
        // receives no updates.
        Gnss rtkDevice = DeviceManager.rtkDevice;
        if (rtkDevice != null) {
            rtkDevice.getGnssData().registerOnDataChangedListener(this);
            DeviceManager.rtkDevice.registerEventListener(this);
        }

        // Prefs must be loaded before initUI, which reads the saved values from them.
        mAppPrefs = AppPrefs.getInstance(this);

        initUI();
    }

    private void correct() {
        double knowX = mEditTextDestCoorX.getDoubleValue();
        double knowY = mEditTextDestCoorY.getDoubleValue();
        double knowH = mEditTextDestCoorH.getDoubleValue();

        // Without smoothing, the single most recent snapshot is used and the screen closes at
        // once.
        if (!checkSmoothCollect.isChecked()) {
            double lat = nmea0183Data.lat;
            double lon = nmea0183Data.lon;
            double height = nmea0183Data.origAltitude;
            edtAntennaHeight.getEditText().getText().toString().trim();
            calculate(knowX, knowY, knowH, lat, lon, height);

            ShowTipsInfo(getString(R.string.CorrectSuccess));
            finish();
        } else {
            // Starts a smoothing run; the result is produced later in onDataChanged. Disabling the
            // button stops a second press from resetting count and the list mid-run.
            count = 0;
            coordinateArrayList.clear();
            ISsmooth = true;
            if (btnCorrect != null) {
                btnCorrect.setEnabled(false);
            }
        }
    }

    private void onCorrect() {
        if ((checkOnlyHigh.isChecked() == true && mEditTextDestCoorH.isEmpty()) || //仅高程校准时,只需要判断不为空
                (checkOnlyHigh.isChecked() == false && //不仅高程校准时(即同时校准平面和高程),所有项目都需要判断不为空
                        (mEditTextDestCoorX.getEditText().getText().toString().isEmpty() ||
                                mEditTextDestCoorY.getEditText().getText().toString().isEmpty() ||
                                mEditTextDestCoorH.getEditText().getText().toString().isEmpty()))) {
            ShowTipsInfo(getString(R.string.CorrectTips));
            return;
        }

        // An antenna height is required because calculate parses it to reduce the receiver
        // altitude.
        if (TextUtils.isEmpty(edtAntennaHeight.getEditText().getText().toString().trim())) {
            ShowTipsInfo(getString(R.string.CorrectTips));
            return ;
        }

        // Computing needs a live connection, so the user is told to connect instead.
        if (DeviceManager.rtkDevice == null || !DeviceManager.rtkDevice.isConnected()) {
            ShowTipsInfo(getString(R.string.south_app_connect_device));
            return ;
        }

        // For any solution state other than 4, the user must confirm with Yes before correct runs;
        // No just closes the dialog.
        if (nmea0183Data.solutionState != 4) {
            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
            builder.setTitle(R.string.CorrectTipsDialogTitle)
                    .setMessage(getString(R.string.CorrectTipsStatusErrorMissFixed))
                    .setPositiveButton(getString(R.string.global_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            correct();
                        }
                    })
                    .setNegativeButton(getString(R.string.global_no), null);
            builder.show();
            return;
        } else {
            correct();
        }
    }

    /**
     * Works on the CorrectParam object taken from the project CRS before it is swapped for an
     * invalid temporary one. The transform below runs while the temporary one is set, and the
     * original object is then updated and put back.
     */
    public boolean calculate(double knowX, double knowY, double knowH, double lat, double lon, double height) {
        CoordinateReferenceSystem mCurrentCrs = Proj.ProjectCrs;
        CoordinateReferenceSystem.CorrectParam correctParam = mCurrentCrs.getCorrectParam();
        CoordinateReferenceSystem.CorrectParam tempCorrectParam = new CoordinateReferenceSystem.CorrectParam();
        tempCorrectParam.setValid(false);
        mCurrentCrs.setCorrectParam(tempCorrectParam);

        // Receiver altitude minus the antenna height for the chosen mode. For example, 52.300
        // minus 1.800 gives 50.500.
        double preAntennaH = BluetoothUtil.getAntennaHigh(antennaMode, StringToDouble(edtAntennaHeight.getEditText().getText().toString().trim()));
        double adjustHei = height - preAntennaH;
        Coordinate coord = CoordTransformService.getInstance().transformBLH2NEH(lat, lon, adjustHei);
        // The returned coordinate is paired crosswise: known X is compared with coord.getY() and
        // known Y with coord.getX(). For example, 3000100.0 − 3000099.2 gives a dx of 0.8.
        double diffE = knowX - coord.getY();
        double diffN = knowY - coord.getX();
        double diffHei = knowH - coord.getZ();

        double[] deltaValues = new double[3];
        deltaValues[0] = diffE;
        deltaValues[1] = diffN;
        deltaValues[2] = diffHei;

        correctParam.setValid(true);
        // In height-only mode the plane offsets are stored as 0, so only dh shifts coordinates.
        if(checkOnlyHigh.isChecked() == true){ // 如果是仅高程校准(只校准高程) 则 dx和dy设置为0
            correctParam.setDx(0);
            correctParam.setDy(0);
        }else{
            correctParam.setDx(deltaValues[0]);
            correctParam.setDy(deltaValues[1]);
        }

        correctParam.setDh(deltaValues[2]);

        // The updated CRS is written back, becomes the project CRS, and is saved to the project's
        // system file.
        mCurrentCrs.setCorrectParam(correctParam);
        Proj.ProjectCrs = mCurrentCrs;
        CoordinateTransformUtil.saveCrsToXml(mCurrentCrs, ProjectManager.getInstance().getSysFilePath());

        // Returns true on every path; neither caller uses the result.
        return true;
    }

    @Override
    public void finish() {
        // Clearing this stops later data updates from adding epochs or calling calculate again
        // after the screen closes.
        ISsmooth = false;

        edtAntennaHeight = (SettingItemEditTextBar) findViewById(R.id.edtAntennaHeight);
        mEditTextDestCoorX = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorX);
        mEditTextDestCoorY = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorY);
        mEditTextDestCoorH = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorH);

        // Stored as text, then read back through StringToDouble in initUI the next time the screen
        // opens.
        mAppPrefs.setCorrectParamKnowX(mEditTextDestCoorX.getValue()); //保存用户输入的数据，供下次使用
        mAppPrefs.setCorrectParamKnowY(mEditTextDestCoorY.getValue()); //保存用户输入的数据，供下次使用
        mAppPrefs.setCorrectParamKnowH(mEditTextDestCoorH.getValue()); //保存用户输入的数据，供下次使用
        mAppPrefs.setCorrectParamAntennaHeight(edtAntennaHeight.getValue()); //保存用户输入的数据，供下次使用
        mAppPrefs.setCorrectParamAntennaType(antennaMode); //保存用户输入的数据，供下次使用
        super.finish();
    }

    public void initUI() {
        btnCorrect = (Button) findViewById(R.id.btnCorrect);

        textViewTip = (TextView) findViewById(R.id.textViewTip);

        edtAntennaHeight = (SettingItemEditTextBar) findViewById(R.id.edtAntennaHeight);
        mEditTextDestCoorX = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorX);
        mEditTextDestCoorY = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorY);
        mEditTextDestCoorH = (SettingItemEditTextBar) findViewById(R.id.editTextDestCoorH);

        // A saved value of exactly 0 is treated as nothing saved, so that field stays empty.
        double tempKnownX = StringToDouble(mAppPrefs.getCorrectParamKnowX()); //获取上次输入数据，供用户输入时作为初始值
        double tempKnownY = StringToDouble(mAppPrefs.getCorrectParamKnowY()); //获取上次输入数据，供用户输入时作为初始值
        double tempKnownH = StringToDouble(mAppPrefs.getCorrectParamKnowH()); //获取上次输入数据，供用户输入时作为初始值

        if (tempKnownX != 0.0) {
            mEditTextDestCoorX.setDoubleValue(tempKnownX);
        }
        if (tempKnownY != 0.0) {
            mEditTextDestCoorY.setDoubleValue(tempKnownY);
        }
        if (tempKnownH != 0.0) {
            mEditTextDestCoorH.setDoubleValue(tempKnownH);
        }

        double tempAntennaHeight = ObjectConverter.toDouble(mAppPrefs.getCorrectParamAntennaHeight());

        // The saved height is formatted through getSubZeroValue2 before it is shown.
        edtAntennaHeight.setValue(UnitConversion.getSubZeroValue2(tempAntennaHeight));
        antennaMode = mAppPrefs.getCorrectParamAntennaType();

        highMode = (SettingItemSelectDialogBar) findViewById(R.id.layoutAntennaHighMode);
        highMode.setOnClickListener(this);
        itemHeight = getResources().getStringArray(R.array.sthlib_app_antenna_height);
        // The saved antennaMode is used directly as an index, so it must lie within the
        // antenna-height array.
        highMode.setValue(itemHeight[antennaMode]);


        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnCorrect).setOnClickListener(this);

        checkSmoothCollect = (CheckBox) findViewById(R.id.checkSmoothCollect);
        checkOnlyHigh  = (CheckBox) findViewById(R.id.checkOnlyHigh);
        checkOnlyHigh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Disables both the bar object and the view found by the same id when only height
                // is calibrated.
                mEditTextDestCoorX.setEnabled(!isChecked); //校准平面的两项仅高程校准时不可输入
                mEditTextDestCoorY.setEnabled(!isChecked);
                findViewById(R.id.editTextDestCoorX).setEnabled(!isChecked);
                findViewById(R.id.editTextDestCoorY).setEnabled(!isChecked);
            }
        });
    }

    @Override
    public void onDataChanged() {
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }

        if (textViewTip != null && DeviceManager.rtkDevice != null) {
            Nmea0183Data data = (Nmea0183Data) (DeviceManager.rtkDevice.getGnssData());
            if (data != null) {
                // copy the device data into a local snapshot via a parcel
                Parcel parcel = Parcel.obtain();
                // Writing and then reading back a Parcel copies every field the data class
                // serialises into the local snapshot.
                parcel.setDataPosition(0);
                data.writeToParcel(parcel, 0);
                // Rewinds to the start so readFromParcel reads the values in the order they were
                // written.
                parcel.setDataPosition(0);
                nmea0183Data.readFromParcel(parcel);
                // The label is updated on the UI thread, since this callback's thread is not
                // guaranteed to be the main one.
                ToolCalculateCorrectParameterCalculateActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String Status = GnssDeviceUtils.getStatus(nmea0183Data.solutionState);
                        String H = UnitConversion.GetValueString(nmea0183Data.hrms);
                        String V = UnitConversion.GetValueString(nmea0183Data.vrms);

                        textViewTip.setText(Status + "   H: " + H + "   V: " + V);
                    }
                });
            }
        }

        // One epoch per data update while smoothing is on; after the smoothing times set for the
        // SDK, the averaged position is used like a single snapshot.
        if (ISsmooth) {
            count++;
            // Adds the snapshot just copied above, so each device update adds one epoch.
            coordinateArrayList.add(new Coordinate(nmea0183Data.lon, nmea0183Data.lat, nmea0183Data.origAltitude));
            // With a smoothing time of 3 and heights of 50.1, 50.2 and 50.3, the third update
            // triggers averaging and the height is 50.2.
            if (count >= mAppPrefs.getSmoothingTime()) {
                ISsmooth = false;
                double lat = 0, lon = 0, height = 0;
                for (Coordinate c : coordinateArrayList) {
                    lon += c.x;
                    lat += c.y;
                    height += c.z;
                }
                // n equals count, because the list and count are reset together in correct.
                final int n = coordinateArrayList.size();
                final double avgLat = lat / n, avgLon = lon / n, avgHeight = height / n;
                // calculate and finish read the edit fields and close the screen, so they run on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        calculate(mEditTextDestCoorX.getDoubleValue(), mEditTextDestCoorY.getDoubleValue(),
                                mEditTextDestCoorH.getDoubleValue(), avgLat, avgLon, avgHeight);
                        ShowTipsInfo(getString(R.string.CorrectSuccess));
                        finish();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate so the device stops calling back into a
        // destroyed screen.
        Gnss rtkDevice = DeviceManager.rtkDevice;
        if (rtkDevice != null) {
            rtkDevice.getGnssData().unRegisterOnDataChangedListener(this);
            DeviceManager.rtkDevice.unRegisterEventListener(this);
        }
        super.onDestroy();
    }

    /**
     * Device events are ignored here; only data updates drive this screen.
     */
    @Override
    public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String action, int errorCode, Object... args) {

    }
}
