/*
 * Shows the coordinate system's parameters as a list, together with a name field and export, apply
 * and confirm buttons. onCreate chooses the layout, stores the new-project flag and an optional
 * cached CRS in the CoordinateSystemManager singleton, and creates the presenter before it wires
 * views and events. onResume and the file-picker result both rebuild the parameter list in
 * CoordinateSystemUIManager and then ask the presenter to refresh. Button and row clicks go to the
 * presenter, which also supplies the adapter's rows. customListViewHolder turns the MERIDIAN row
 * into an angle editor that can be filled from the GNSS device's longitude. The name is pushed
 * back into the manager on every edit and again in onStop.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.ThemeSwitchUtil;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

import java.util.Objects;

public class CoordinateSystemActivity extends CSStyledBaseActivity implements View.OnClickListener, CustomTitleBar.OnClickListener {

    /**
     * Holds the editor of the MERIDIAN row that was bound most recently. It stays null until such
     * a row is bound, and getProjectCenterMeridianValue checks for that.
     */
    public SettingItemEditTextBarPlus mProjectCenterMeridianET;
    public Button mExportCoordSys;
    public Button mApplyCoordSys;
    public Button mConfirm;
    public SettingItemEditTextBarPlus mCoordinateSysNameET;
    /**
     * Taken from the "isNewProject" extra, which defaults to false. It decides whether a picked
     * CRS goes to the new-project slot or the current one, and whether the meridian is filled in
     * automatically.
     */
    public Boolean isNewProject;

    public CoordinateSystemPresenter mPresenter;
    /**
     * Registered in onCreate. Its callback loads a CRS from the "filePath" extra of the result.
     */
    public ActivityResultLauncher<Intent> mActivityResultLauncher;

    /**
     * Attaches mAdapter to the list and looks up the name field and the three buttons. mPresenter
     * must already be set, because the adapter reads its rows from the presenter whenever the list
     * lays out.
     */
    @SuppressLint("NewApi")
    public void initView() {
        RecyclerView recyclerView = findViewById(R.id.parameterList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // requireNonNull makes a missing divider drawable fail right here with a
        // NullPointerException.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(this.getDrawable(R.drawable.sthlib_ui_shape_divider_horizon)));
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setAdapter(mAdapter);
        mCoordinateSysNameET = findViewById(R.id.etCoordSysName);
        mExportCoordSys = findViewById(R.id.exportCoordSys);
        mApplyCoordSys = findViewById(R.id.applyCoordSys);
        mConfirm = findViewById(R.id.confirm);
    }

    /**
     * Uses the views found by initView, so it must run after it.
     */
    private void initEvent() {
        mExportCoordSys.setOnClickListener(this);
        mApplyCoordSys.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        mCoordinateSysNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit copies the whole current name into the manager, so the manager always
                // holds the latest text.
                CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(getCoordinateSysName());
            }
        });

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        // The cast selects the CustomTitleBar.OnClickListener overload, so title-bar events reach
        // onBack and onHelpButton rather than onClick.
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by id first. Any other view that has a tag is a list row, and its
        // tag is the adapter position set in customListViewHolder; for example, tapping the third
        // row passes index 2.
        int viewId = view.getId();
        if (viewId == R.id.exportCoordSys) {
            mPresenter.onExportPressed();
        } else if (viewId == R.id.applyCoordSys) {
            mPresenter.onApplyPressed();
        } else if (viewId == R.id.confirm) {
            mPresenter.onConfirmPressed();
        } else if (view.getTag() != null) {
            // Only Integer tags are expected here; any other tag type throws ClassCastException.
            Integer index = (Integer) view.getTag();
            mPresenter.onListItemPressed(index);
        }
    }

    /**
     * Reads the count and the rows from the presenter on each call, so refreshParameterList only
     * needs notifyDataSetChanged. Row layout and binding go through setListItemLayout and
     * customListViewHolder, which are public and can be overridden.
     */
    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<ParameterHolder>() {
        @Override
        public int getItemCount() {
            return mPresenter.getParameterList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull ParameterHolder holder, int position) {
            CoordinateSystemUIManager.CoordinateParameter parameter = mPresenter.getParameterList().get(position);
            customListViewHolder(holder, position, parameter);
        }

        @NonNull
        @Override
        public ParameterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(setListItemLayout(), parent, false);
            return new ParameterHolder(view);
        }
    };

    /**
     * Caches the views of one row. mMeridianWatcherAdded records whether this holder's editor
     * already has its text watcher, because holders are reused and every rebind would otherwise
     * add another watcher.
     */
    public class ParameterHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public LinearLayout mLayout;
        public TextView mParameterNameTV;
        public TextView mParameterValueTV;
        public SettingItemEditTextBarPlus settingItemEditTextBar;
        public ImageView mArrowRight;
        public ImageView mIconLocation;
        public boolean mMeridianWatcherAdded;

        public ParameterHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mLayout = itemView.findViewById(R.id.layout);
            mParameterNameTV = itemView.findViewById(R.id.tvParameterName);
            mParameterValueTV = itemView.findViewById(R.id.tvParameterValue);
            settingItemEditTextBar = itemView.findViewById(R.id.editParameterBar);
            mArrowRight = itemView.findViewById(R.id.img_right);
            mIconLocation = itemView.findViewById(R.id.img_location);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A return value of 0 from setCustomLayoutId means no custom layout, so the default layout
        // is used.
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0) {
            targetLayoutId = R.layout.sthlib_app_activity_coordinate_sys;
        }
        setContentView(targetLayoutId);

        isNewProject = getIntent().getBooleanExtra("isNewProject", false);
        // The manager's flag mirrors the extra, and onDestroy sets it back to false.
        CoordinateSystemManager.getInstance().setNewProject(getIntent().getBooleanExtra("isNewProject", false));

        // The cached CRS is applied only for a new project, and only when the extra really is a
        // CoordinateReferenceSystem.
        if (isNewProject && getIntent().getSerializableExtra("cacheProjectCrs") != null
                && getIntent().getSerializableExtra("cacheProjectCrs") instanceof CoordinateReferenceSystem) {
            CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem((CoordinateReferenceSystem) getIntent().getSerializableExtra("cacheProjectCrs"));
        }

        // The presenter is created before initView, because the adapter attached there reads its
        // list from mPresenter.
        mPresenter = new CoordinateSystemPresenter(this);
        initView();
        initEvent();

        // Registration happens in onCreate because the Activity Result API requires it before the
        // activity is started.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled result or a result without data loads nothing, but the list
                        // is still rebuilt and refreshed below.
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            String filePath = result.getData().getStringExtra("filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                CoordinateReferenceSystem crs = CoordinateTransformUtil.getCrsFromXml(filePath);
                                // For a new project, the picked CRS goes into the separate
                                // new-project slot, so the current CRS is left unchanged.
                                if (isNewProject) {
                                    CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem(crs);
                                } else {
                                    CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(crs);
                                }
                            }
                        }
                        CoordinateSystemUIManager.getInstance().initParameterList();
                        mPresenter.refreshData();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list from the manager's state on every resume, then lets the presenter
        // update the views.
        CoordinateSystemUIManager.getInstance().initParameterList();
        mPresenter.refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the new-project flag once the screen is destroyed.
        CoordinateSystemManager.getInstance().setNewProject(false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onHelpButton() {
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    protected void onStop() {
        // Stores the name again when the screen stops, in addition to the per-edit watcher.
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(getCoordinateSysName());
        super.onStop();
    }

    @Override
    protected void onAdaptDensity() {
        CoordinateSystemServices.getInstance().notifyDensityAdaptListener();
    }

    public int setListItemLayout(){
        return R.layout.sthlib_app_layout_coordinate_parameter_list_item;
    }

    /**
     * Picks the enabled or disabled icon and tags the row with its position for onClick. The value
     * text is shown only when it is non-empty, and a MERIDIAN row is then turned into an editor.
     */
    public void customListViewHolder(@NonNull ParameterHolder holder, int position, CoordinateSystemUIManager.CoordinateParameter parameter) {
        if (parameter.isEnabled()) {
            holder.mIcon.setImageResource(R.mipmap.sthlib_app_parameter_enabled);
            holder.mIcon.setColorFilter(ThemeSwitchUtil.getColorPrimaryVariant(this));
        } else {
            holder.mIcon.setImageResource(R.mipmap.sthlib_app_parameter_disabled);
            holder.mIcon.setColorFilter(getResources().getColor(R.color.sthlib_ui_btn_white_border));
        }
        holder.mParameterNameTV.setText(parameter.getName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (!TextUtils.isEmpty(parameter.getValue())) {
            holder.mParameterValueTV.setVisibility(View.VISIBLE);
            holder.mParameterValueTV.setText(parameter.getValue());
        } else {
            holder.mParameterValueTV.setVisibility(View.GONE);
        }

        // A MERIDIAN row hides its name and value text and shows an angle editor and a location
        // icon instead.
        if(parameter.getType() == CoordinateSystemUIManager.Type.MERIDIAN) {
            holder.mArrowRight.setVisibility(View.GONE);
            holder.mIconLocation.setVisibility(View.VISIBLE);
            holder.mParameterValueTV.setVisibility(View.GONE);
            holder.mParameterNameTV.setVisibility(View.GONE);
            holder.settingItemEditTextBar.setVisibility(View.VISIBLE);
            holder.settingItemEditTextBar.setTextDataType(TextDataType.Angle);
            holder.settingItemEditTextBar.setKey(parameter.getName());
            holder.settingItemEditTextBar.setValue(parameter.getValue());
            holder.settingItemEditTextBar.setEditTextPadding(0, 0, 0, 0);
            // Overwritten on every bind of a MERIDIAN row, so it always points at the editor bound
            // last.
            mProjectCenterMeridianET = holder.settingItemEditTextBar;
            mProjectCenterMeridianET.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Adds the watcher only once per holder, however often the holder is rebound.
            if (!holder.mMeridianWatcherAdded) {
            holder.mMeridianWatcherAdded = true;
            mProjectCenterMeridianET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every change to the meridian text is saved through the presenter.
                    mPresenter.saveCenterMeridianValue();
                }
            });
            }

            GnssDeviceService gnssDeviceService = ServiceManager.getService(GnssDeviceService.class);
            // Auto-fills only when a new project is being created, the device reports that it is
            // connected, the projection's lon0 still equals the default of a fresh Projection, and
            // the device longitude is non-zero.
            if (gnssDeviceService != null && isNewProject) {
                //new project is creating
                Bundle deviceInfo = gnssDeviceService.getGnssDeviceInfo();
                if(deviceInfo != null && deviceInfo.getBoolean("isDeviceConnected", false)) {
                    double projectLon0 = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().getLon0();
                    double deviceLon = deviceInfo.getDouble("lon", 0.0);
                    CoordinateReferenceSystem.Projection defaultProjection = new CoordinateReferenceSystem.Projection();
                    if(projectLon0 == defaultProjection.getLon0() && deviceLon != 0.0) {
                        // valueOf throws IllegalArgumentException if the stored project type
                        // matches no ProjectType constant.
                        double lon = CoordinateTransformUtil.getFitMeridian(deviceLon, CoordinateReferenceSystem.ProjectType.valueOf(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().getProjectType()));
                        holder.settingItemEditTextBar.setValue(String.valueOf(lon));
                    }
                }
            }

            // Fills the editor from the device longitude on demand, for new and existing projects
            // alike. A disconnected device shows only the not-connected tip. A missing service
            // shows the component-invalid tip followed by the invalid-location tip. Null device
            // info or a longitude of 0.0 shows only the invalid-location tip.
            holder.mIconLocation.setOnClickListener(v -> {
                boolean success = false;
                if(gnssDeviceService != null) {
                    Bundle deviceInfo = gnssDeviceService.getGnssDeviceInfo();
                    if (deviceInfo != null) {
                        // Without a default, getBoolean returns false when the key is absent, so a
                        // missing key counts as disconnected.
                        if (!deviceInfo.getBoolean("isDeviceConnected")) {
                            ShowTipsInfo(R.string.sthlib_app_device_not_connect);
                            return;
                        }
                        double deviceLon = deviceInfo.getDouble("lon", 0.0);
                        if (deviceLon != 0.0) {
                            double lon = CoordinateTransformUtil.getFitMeridian(deviceLon, CoordinateReferenceSystem.ProjectType.valueOf(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().getProjectType()));
                            holder.settingItemEditTextBar.setValue(String.valueOf(lon));
                            success = true;
                        }
                    }
                } else {
                    ShowTipsInfo(R.string.sthlib_app_device_component_invalid);
                }

                if(!success) {
                    ShowTipsInfo(R.string.sthlib_app_LocationInfoInvalid);
                }
            });

        } else {
            // Rows with an empty value show the name and a right arrow. Rows with a value show the
            // name and the value text set above.
            holder.mParameterNameTV.setVisibility(View.VISIBLE);
            // A reused holder may last have shown a MERIDIAN row, so its editor and location icon
            // are hidden again here.
            holder.mIconLocation.setVisibility(View.GONE);
            holder.settingItemEditTextBar.setVisibility(View.GONE);
            if (TextUtils.isEmpty(parameter.getValue())) {
                holder.mArrowRight.setVisibility(View.VISIBLE);
                holder.mIconLocation.setVisibility(View.GONE);
                holder.mParameterNameTV.setVisibility(View.VISIBLE);
                holder.mParameterValueTV.setVisibility(View.GONE);
                holder.settingItemEditTextBar.setVisibility(View.GONE);
            }
        }
    }

    public void refreshParameterList() {
        // Makes the adapter re-read the presenter's list and rebind every row.
        mAdapter.notifyDataSetChanged();
    }

    public String getCoordinateSysName() {
        // Reads the name straight from the field, so it reflects unsaved typing too.
        return mCoordinateSysNameET.getEditTextString();
    }

    public void setCoordinateSysName(String coordinateSysName) {
        mCoordinateSysNameET.setValue(coordinateSysName);
    }

    public String getProjectCenterMeridianValue() {
        // Returns null until a MERIDIAN row has been bound. After that it returns the value of the
        // editor bound last, converted to a string.
        return mProjectCenterMeridianET != null ? String.valueOf(mProjectCenterMeridianET.value()) : null;
    }

}
