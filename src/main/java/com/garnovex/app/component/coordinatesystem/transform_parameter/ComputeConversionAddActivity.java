/*
 * Form for entering or editing one control point pair: name, known N/E/H, source latitude,
 * longitude and height, and two correction switches. The type extra selects the mode: 0 adds, and
 * any other value edits the entry at the index extra, whose values the presenter copies into the
 * fields. The presenter reads the widgets through the getters below. The OK button asks the
 * presenter to validate and store the entry; on success the activity returns RESULT_OK so the list
 * screen reloads. The GPS action on the target point fills the latitude, longitude and height
 * fields from the connected receiver.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SelectCoordinateView;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSwitchBar;

public class ComputeConversionAddActivity extends BaseCustomActivity implements SelectCoordinateView.SelectListener{
    private SettingItemEditTextBarPlus layout_edit_name,layout_edit_north,layout_edit_east,layout_edit_high,layout_edit_la,layout_edit_lo,layout_edit_al;
    private SettingItemSwitchBar switch_plane_correction,switch_elevation_correction;
    private SelectCoordinateView sourcePoint, targetPoint;
    private ActivityResultLauncher<Intent> targetLauncher;
    private ActivityResultLauncher<Intent> sourceLauncher;

    private ComputeConversionAddPresenter mPresenter;
    /**
     * 0 for add, any other value for edit; read from the type extra in onCreate.
     */
    private int mType = 0;
    /**
     * Index of the entry being edited; stays -1 in add mode.
     */
    private int mIndex = -1;
    public int getType()
    {
        return mType;
    }

    public int getIndex()
    {
        return mIndex;
    }
    /**
     * The switch and edit-bar getters expose widgets so the presenter can read and set their
     * values.
     */
    public SettingItemSwitchBar getPlane()
    {
        return  switch_plane_correction;
    }
    public SettingItemSwitchBar getElevation()
    {
        return  switch_elevation_correction;
    }

    public SettingItemEditTextBarPlus getLayout_edit_la()
    {
        return layout_edit_la;
    }

    public SettingItemEditTextBarPlus getLayout_edit_lo()
    {
        return layout_edit_lo;
    }

    public SettingItemEditTextBarPlus getLayout_edit_al()
    {
        return layout_edit_al;
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_compute_conversion_add);
        // Widgets are looked up before the presenter runs, because setData sets the switch fields
        // that initView assigns.
        initView();
        mType = getIntent().getIntExtra("type", 0);
        mPresenter = new ComputeConversionAddPresenter(this);
        if (mType != 0) {
            // In edit mode the stored entry at this index fills the form.
            mIndex = getIntent().getIntExtra("index", -1);
            mPresenter.setData(mIndex);
        }
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener(this);
        targetLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK){
                Intent data = result.getData();
            }
        });
        sourceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK){
                Intent data = result.getData();
            }
        });
    }

    private void initView() {
        layout_edit_name = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_name);
        layout_edit_north = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_north);
        layout_edit_east = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_east);
        layout_edit_high = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_high);
        layout_edit_la = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_la);
        layout_edit_lo = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_lo);
        layout_edit_al = (SettingItemEditTextBarPlus) findViewById(R.id.layout_edit_al);
        findViewById(R.id.btn_ok, true);


        switch_plane_correction = (SettingItemSwitchBar)findViewById(R.id.switch_plane_correction);
        switch_elevation_correction = (SettingItemSwitchBar)findViewById(R.id.switch_elevation_correction);
        sourcePoint = findViewById(R.id.sourcePoint);
        sourcePoint.setSelectListener(this);
        targetPoint = findViewById(R.id.targetPoint);
        targetPoint.setSelectListener(this);
    }

    @Override
    public void onBack() {
        super.onBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_ok) {
            boolean bCreated = mPresenter.add();
            // Only a stored entry closes the form with RESULT_OK. A failed check or a duplicate
            // keeps the form open, with the presenter's tip shown.
            if (bCreated) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Writes a value into the edit bar with the given view id; that view must be a
     * SettingItemEditTextBarPlus or the cast throws.
     */
    public void setContent(int id, String value) {
        ((SettingItemEditTextBarPlus) findViewById(id)).setValue(value);
    }

    public void setContent(int id, double value) {
        ((SettingItemEditTextBarPlus) findViewById(id)).setValue(value);
    }

    @Override
    public void toSelect(SelectCoordinateView selectCoordinateView) {
        int id = selectCoordinateView.getId();
        if (id == R.id.sourcePoint) {

        } else if (id == R.id.targetPoint) {
        }
        ShowTipsInfo("功能未实现");
    }

    @Override
    public void toGPS(SelectCoordinateView selectCoordinateView) {
        int id = selectCoordinateView.getId();
        if (id == R.id.sourcePoint) {

        } else if (id == R.id.targetPoint) {
            // Does nothing if the GNSS service or its info bundle is missing; a disconnected
            // device shows a tip.
            GnssDeviceService gnssService = ServiceManager.getService(GnssDeviceService.class);
            if (gnssService == null) {
                return;
            }
            Bundle bundle = gnssService.getGnssDeviceInfo();
            if (bundle == null) {
                return;
            }
            boolean isDeviceConnected = bundle.getBoolean("isDeviceConnected");
            if (!isDeviceConnected) {
                ShowTipsInfo(R.string.sthlib_app_device_not_connect);
                return;
            }
            double lon = bundle.getDouble("lon",0);
            double lat = bundle.getDouble("lat",0);
            double alt = bundle.getDouble("alt",0);
            // A longitude or latitude of exactly 0 leaves the fields unchanged.
            if (lon == 0 || lat == 0){
                return;
            }
            // Fills the latitude, longitude and height fields that the presenter stores as source
            // B, L and H.
            layout_edit_la.setValue(lat);
            layout_edit_lo.setValue(lon);
            layout_edit_al.setValue(alt);
        }

    }

}
