/*
 * Implements an Android settings screen for viewing and editing the map projection parameters of
 * the current coordinate reference system, using an inner presenter and model. The model reads the
 * projection, builds one DataDTO per parameter index, and builds a show list that picks which
 * indices appear for the selected projection type. The adapter maps each list position through
 * that show list, and text watchers store edited values in the DTOs as strings, converted to
 * decimal degrees or meters. The presenter is rebuilt in onViewCreated and onCRSChanged.
 * saveConfig writes the DTO values back into the projection when the user confirms, when the
 * fragment is hidden, or when onSave is called.
 */
package com.garnovex.app.component.coordinatesystem.views.projective;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.views.common.BaseFragment;
import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.component.services.GpsInfoService;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.BaseUISwitch;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view for ProjectiveParameterPresenter2. The adapter, the select-bar listeners and
 * every lifecycle hook call mPresenter, so it must be assigned before the views are wired, and its
 * refresh calls in turn use the bars found in initView.
 */
public class ProjectiveParameterFragment extends BaseFragment implements View.OnClickListener {
    private Button mConfirmButton;
    private SettingItemSelectDialogBar mProjectTypeBar;
    private SettingItemSelectDialogBar mEllipsoidExpansionTypeBar;
    private SettingItemSelectDialogBar mCzechFlatVersionBar;

    private ProjectiveParameterPresenter2 mPresenter;

    /**
     * Returns true for landscape and false for portrait. It also returns true for any other
     * orientation value, or when reading the configuration throws.
     */
    public static boolean isCurOriLand(Context context) {
        boolean isOriLand = true;
        try {
            int ori = context.getResources().getConfiguration().orientation;            //获取屏幕方向

            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                isOriLand = true;
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                isOriLand = false;
            }
            return isOriLand;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isOriLand;

    }

    /**
     * Holds one parameter row: a GPS icon, a switch and an edit bar. Each holder creates one
     * watcher and reuses it across binds, so the watcher's position and type must be reset in
     * every onBindViewHolder.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public BaseUISwitch switchBtn;
        public SettingItemEditTextBarPlus mSettingItemEditTextBar;
        public CustomTextWatcher mTextWatcher;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            switchBtn = itemView.findViewById(R.id.switchBar);
            mTextWatcher = new CustomTextWatcher();
            mSettingItemEditTextBar = itemView.findViewById(R.id.editTextBar);
            // IME_FLAG_NO_FULLSCREEN stops the soft keyboard from switching to full-screen extract
            // mode, which it would otherwise do in landscape.
            mSettingItemEditTextBar.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        }
    }

    /**
     * mPosition is the adapter position, which is a position in the show list, and viewType is the
     * parameter index that the adapter uses as the row type. getDataFromUI turns the position back
     * into a DTO index.
     */
    private class CustomTextWatcher implements TextWatcher {
        private int mPosition;
        private int viewType;

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The cases are parameter indices. The angle group is parsed from the user's current
            // angle unit into decimal degrees. Indices 2 and 3 are parsed as numbers in the
            // current length unit and converted to meters. Every other index is stored exactly as
            // typed.
            switch (viewType) {
                // 角度单位
                case 0:
                case 1:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15: {
                    // The DTO keeps the converted value as String.valueOf(double), which is the
                    // same text form that getValueString produces when the model is built, so
                    // saveConfig can parse both alike.
                    mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getDecimalDegreeFromStrDegree(s.toString(), WidgetSettingManager.getInstance().getAngleUnit())));
                }
                break;
                // 长度单位
                case 2:
                case 3: {
                    mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                }
                break;
                default:
                    mPresenter.getDataFromUI(mPosition, s.toString());
                    break;
            }
        }
    }

    /**
     * Row types equal parameter indices, taken from the show list, so one layout serves every row
     * and only the widget setup depends on the index.
     */
    private RecyclerView.Adapter<DataHolder> mAdapter = new RecyclerView.Adapter<DataHolder>() {
        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.sthlib_app_layout_projective_central_meridian, parent, false);
            DataHolder dataHolder = new DataHolder(view);
            dataHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.onGPSButtonPressed();
                }
            });
            // Only parameter index 0 (Lon0 in getRawValue) shows the GPS icon. Only index 16 shows
            // the switch, and its text field is disabled because that value is a boolean.
            dataHolder.mIcon.setVisibility(viewType == 0 ? View.VISIBLE : View.GONE);
            dataHolder.switchBtn.setVisibility(viewType == 16 ? View.VISIBLE : View.GONE);
            dataHolder.mSettingItemEditTextBar.getEditText().setEnabled(viewType != 16);

            switch (viewType) {
                case 0:
                case 1:
                case 6:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    // These indices hold angles, so the edit bar is told to format angles. This
                    // group matches the one in CustomTextWatcher.afterTextChanged.
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Angle);
                    break;
                case 2:
                case 3: {
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Length);
                }
                break;
                case 16: {
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Normal);
                    dataHolder.mSettingItemEditTextBar.setHint("");
                }
                break;
                default:
                    // Covers the indices that have no unit conversion, 4, 5 and 7 in the show
                    // lists, and restricts them to signed decimal numbers.
                    dataHolder.mSettingItemEditTextBar.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                    break;
            }
            return new DataHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            // Maps the show-list position to a DTO. For example, with type 3 the show list is
            // [0,2,3,5,6,7,16], so position 3 binds DTO 5.
            DataDTO dataDTO = mPresenter.getDataDTOByPosition(position);

            holder.itemView.setTag(position);
            // Holders are recycled, so the watcher is pointed at the new position and parameter
            // index before any text can change.
            holder.mTextWatcher.setPosition(position);
            holder.mTextWatcher.setViewType(getItemViewType(position));
            // The watcher is detached while the stored value is put into the field, so filling the
            // field does not fire afterTextChanged and write back into the DTO. It is reattached
            // afterwards so that user edits are recorded.
            holder.mSettingItemEditTextBar.removeTextChangedListener(holder.mTextWatcher);
            holder.mSettingItemEditTextBar.setKey(dataDTO.getDataName());
            holder.mSettingItemEditTextBar.setValue(dataDTO.getDataValue());
            holder.mSettingItemEditTextBar.addTextChangedListener(holder.mTextWatcher);

            if (getItemViewType(position) == 16) {
                holder.switchBtn.setChecked(dataDTO.getDataBoolean());
                // A new listener is set on each bind, so a recycled switch row reports to the
                // presenter once. The presenter always writes DTO 16, whatever the position.
                holder.switchBtn.setOnChangedListener(new BaseUISwitch.OnChangedListener() {
                    @Override
                    public void onChanged(boolean checkState) {
                        mPresenter.getDataFromUI_Index16(checkState);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mPresenter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mPresenter.getViewType(position);
        }
    };

    /**
     * Rebuilds the presenter, and with it the model that reads the currently chosen system, and
     * rewires the views only if the view already exists. refreshData then pushes the new values
     * into the bars and the list.
     */
    @Override
    public void onCRSChanged() {
        if (isAdded()) {
            mPresenter = new ProjectiveParameterPresenter2(this);
            if (getView() != null) {
                initView(getView());
                initEvent();
            }
            mPresenter.refreshData();
        }
    }

    private void initView(View rootView) {
        mConfirmButton = rootView.findViewById(R.id.buttonConfirm);

        rootView.findViewById(R.id.linearBtn).setVisibility(View.GONE);
        rootView.findViewById(R.id.titleBar).setVisibility(View.GONE);

        {
            RecyclerView recyclerView = rootView.findViewById(R.id.dataList);
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.sthlib_ui_shape_divider_horizon, null);
            dividerItemDecoration.setDrawable(drawable);
            // initView runs again on the same root view after a system change, so the divider is
            // added only once to avoid stacking decorations.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(dividerItemDecoration);
            }
            recyclerView.setAdapter(mAdapter);
        }

        mProjectTypeBar = rootView.findViewById(R.id.projectiveTypeBar);
        mEllipsoidExpansionTypeBar = rootView.findViewById(R.id.ellipsoidExpansionTypeBar);
        // The expansion-method bar takes its entries from a resource array. Its selected index is
        // the value that saveEllipsoidExpansionType accepts when it is in the range 0 to 3.
        mEllipsoidExpansionTypeBar.setListData(Arrays.asList(getResources().getStringArray(R.array.sthlib_app_ellipsoid_expansion_method)));
        mCzechFlatVersionBar = rootView.findViewById(R.id.czechFlatVersionBar);
    }

    private void initEvent() {
        mProjectTypeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int position) {
                mPresenter.onTypeLayoutPressed(position);
            }
        });

        mEllipsoidExpansionTypeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int position) {
                mPresenter.onEllipsoidExpansionTypePressed(position);
            }
        });

        mCzechFlatVersionBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int position) {
                // The version bar is hidden unless the type is 16, and this guard ignores
                // selections made at any other time.
                if (mPresenter.isShowCzechFlatGridVersionBar()) {
                    mPresenter.onCzechFlatGridVersionPressed(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sthlib_app_activity_projective_parameter, container, false);
    }

    /**
     * Hiding the fragment commits the current inputs to the projection through saveConfig, the
     * same path that onSave and the confirm button use.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    @Override
    public void onSave() {
        mPresenter.onConfirmButtonPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created first so that the adapter and listeners find it. initView must
        // come before refreshData, because refreshData sets the bars that initView looks up.
        mPresenter = new ProjectiveParameterPresenter2(this);
        initView(view);
        initEvent();
        mPresenter.refreshData();
    }

    /**
     * Shows the version bar only for type 16, the same test the presenter uses to accept
     * selections.
     */
    public void refreshCzechFlatGridVersionUI() {
        if (mPresenter.isShowCzechFlatGridVersionBar()) {
            mCzechFlatVersionBar.setVisibility(View.VISIBLE);
        } else {
            mCzechFlatVersionBar.setVisibility(View.GONE);
        }
    }

    public void refreshParameterList() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The expansion bar is visible only when rows 5, 6 and 16 are all shown. It is disabled while
     * the row-16 switch is on, because the model then forces the expansion method to 0.
     */
    public void refreshProjectHeightUI() {
        mEllipsoidExpansionTypeBar.setVisibility(mPresenter.isShowProjHeightUI() ? View.VISIBLE : View.GONE);
        if (mPresenter.isUseEGStarProjHAlg()) {
            mEllipsoidExpansionTypeBar.setEnabled(false);
        } else {
            mEllipsoidExpansionTypeBar.setEnabled(true);
        }
    }

    public void setCzechFlatGridVersionBar(int index) {
        mCzechFlatVersionBar.setSelectedIndex(index);
    }

    public void setEllipsoidExpansionTypeBar(int index) {
        mEllipsoidExpansionTypeBar.setSelectedIndex(index);
    }

    /**
     * The list is set before the index so that the index refers to the new entries. The index is a
     * picker position, not a raw type value; see refreshData.
     */
    public void setProjectTypeBar(ArrayList<String> list, int index) {
        mProjectTypeBar.setListData(list);
        mProjectTypeBar.setSelectedIndex(index);
    }

    /**
     * Mediates between the fragment and ProjectiveParameterModel2. It holds the fragment only
     * through a WeakReference and reaches back into it through mContext.get() for every UI
     * refresh.
     */
    public class ProjectiveParameterPresenter2 {
        private WeakReference<ProjectiveParameterFragment> mContext;
        private ProjectiveParameterModel2 mModel;

        private boolean mUserInput = true;

        public ProjectiveParameterPresenter2(ProjectiveParameterFragment context) {
            super();
            mContext = new WeakReference<ProjectiveParameterFragment>(context);
            // The model is built right away from the fragment's context, so the presenter reflects
            // the coordinate system that is current when it is constructed.
            mModel = new ProjectiveParameterModel2(mContext.get().requireContext());
        }

        public DataDTO getDataDTOByPosition(int position) {
            int validPosition = mModel.getShowIndexList().get(position);
            return mModel.getDataDTOList().get(validPosition);
        }

        /**
         * position is a show-list position. It is mapped to a DTO index the same way as in
         * getDataDTOByPosition, so only visible parameters can be written.
         */
        public void getDataFromUI(int position, String value) {
            int validPosition = mModel.getShowIndexList().get(position);
            DataDTO dataDTO = mModel.getDataDTOList().get(validPosition);
            dataDTO.setDataValue(value);
        }

        /**
         * Turning the switch on resets the expansion method to the first entry, both on the bar
         * and in the model. Turning it off leaves the chosen method unchanged.
         */
        public void getDataFromUI_Index16(boolean value) {
            if (value == true) {
                // 开启时，椭球扩展方式重置为第一项
                mContext.get().setEllipsoidExpansionTypeBar(0);
                mModel.setEllipsoidExpansionType(0);
            }
            // Uses DTO index 16 directly rather than a show-list position, because only the
            // parameter at index 16 carries the switch.
            DataDTO dataDTO = mModel.getDataDTOList().get(16);
            dataDTO.setDataBoolean(value);
            // 刷新椭球扩展方式的显示和可用状态
            mContext.get().refreshProjectHeightUI();
        }

        public int getItemCount() {
            return mModel.getShowIndexList().size();
        }

        /**
         * The show-list entry doubles as the row type, so the adapter can choose the widgets from
         * the parameter index.
         */
        public int getViewType(int position) {
            return mModel.getShowIndexList().get(position);
        }

        public boolean isShowCzechFlatGridVersionBar() {
            // Only type 16 has a grid version to choose.
            if (mModel.getType() == 16) {
                return true;
            } else {
                return false;
            }
        }

        public boolean isShowProjHeightUI() {
            // 下标 5、6、16 的参数都显示时才显示
            return (mModel.getShowIndexList().contains(5)) && (mModel.getShowIndexList().contains(6)) && (mModel.getShowIndexList().contains(16));
        }

        public boolean isUseEGStarProjHAlg() {
            // True only when the height rows are shown and the DTO 16 flag is on. This value
            // disables the expansion bar.
            return isShowProjHeightUI() && mModel.getDataDTOList().get(16).getDataBoolean();
        }

        /**
         * 保存配置
         */
        public void onConfirmButtonPressed() {
            // 保存用户输入
            mModel.saveConfig();
        }

        /**
         * 选择捷克格网版本，超出范围时使用默认版本
         */
        public void onCzechFlatGridVersionPressed(int index) {
            // Values outside 0 to 2 fall back to index 2, matching the model's default and the
            // range check in saveCzechFlatGridVersion.
            int defaultVersionIndex = 2;
            if ((index < 0) || (index > 2)) {
                index = defaultVersionIndex;
            }
            mModel.setCzechFlatGridVersion(index);
        }

        /**
         * 根据选择的index，来决定当前选择的拓展类型
         */
        public void onEllipsoidExpansionTypePressed(int index) {
            // Stores the index without a range check. saveEllipsoidExpansionType clamps it when
            // saving.
            mModel.setEllipsoidExpansionType(index);
        }

        public void onGPSButtonPressed() {
            // these projection types have no central meridian entry at position 0
            if (mModel.getType() != 10 && mModel.getType() != 14 && mModel.getType() != 15 && mModel.getType() != 16) {
                boolean locationValid = false;
                // GpsInfoService is tried first. GnssDeviceService is used only when
                // GpsInfoService is not registered, and both read the same bundle keys.
                GpsInfoService gpsInfoService = ServiceManager.getService(GpsInfoService.class);
                if (gpsInfoService != null) {
                    Bundle bundle = gpsInfoService.requestGnssDeviceInfo();
                    if (bundle != null) {
                        boolean isDeviceConnected = bundle.getBoolean("isDeviceConnected");
                        if (!isDeviceConnected) {
                            ToastUtils.showShort(R.string.sthlib_app_device_not_connect);
                            return;
                        }

                        double curLon = bundle.getDouble("lon", 0);
                        // A longitude of exactly 0, or a missing "lon" key, counts as having no
                        // position.
                        locationValid = curLon != 0;
                        if (locationValid) {
                            int projectType = mModel.getType();
                            // Fits the device longitude to a meridian for the current projection
                            // type. The result is written into show-list position 0, which is
                            // parameter 0 for every type that reaches this point, and refreshData
                            // then rebinds the list.
                            double correctedLon = CoordinateTransformUtil.getFitMeridian(curLon, CoordinateReferenceSystem.ProjectType.valueOf(projectType));
                            getDataFromUI(0, String.valueOf(correctedLon));
                            refreshData();
                        }
                    }
                    // This toast also appears when the service returns a null bundle, because
                    // locationValid is still false.
                    if (!locationValid) {
                        ToastUtils.showShort(R.string.sthlib_app_LocationInfoInvalid);
                    }
                } else {
                    GnssDeviceService gnssDeviceService = ServiceManager.getService(GnssDeviceService.class);
                    if (gnssDeviceService != null) {
                        Bundle bundle = gnssDeviceService.getGnssDeviceInfo();
                        if (bundle != null) {
                            boolean isDeviceConnected = bundle.getBoolean("isDeviceConnected");
                            if (!isDeviceConnected) {
                                ToastUtils.showShort(R.string.sthlib_app_device_not_connect);
                                return;
                            }

                            double curLon = bundle.getDouble("lon", 0);
                            locationValid = curLon != 0;
                            if (locationValid) {
                                int projectType = mModel.getType();
                                double correctedLon = CoordinateTransformUtil.getFitMeridian(curLon, CoordinateReferenceSystem.ProjectType.valueOf(projectType));
                                getDataFromUI(0, String.valueOf(correctedLon));
                                refreshData();
                            }
                        }
                    } else {
                        // In this branch locationValid stays false, so the location-invalid toast
                        // below follows this one.
                        ToastUtils.showShort(R.string.sthlib_app_device_component_invalid);
                    }
                    if (!locationValid) {
                        ToastUtils.showShort(R.string.sthlib_app_LocationInfoInvalid);
                    }
                }
            }
        }

        /**
         * For example, picker position 21 becomes type 23 and position 22 becomes type 24, so
         * types 21 and 22 cannot be chosen here. setType also rebuilds the show list before
         * refreshData redraws it.
         */
        public void onTypeLayoutPressed(int index) {
            // 这里对于 投影的枚举需要加两个值，和index需要对应
            mModel.setType(index > 20 ? index + 2 : index);
            refreshData();
        }

        public void refreshData() {
            // Reverses the mapping used in onTypeLayoutPressed. For example, type 24 is shown at
            // picker position 22, while types up to 20 keep their own positions.
            mContext.get().setProjectTypeBar(mModel.getProjectiveTypeArray(), mModel.getType() > 20 ? mModel.getType() - 2 : mModel.getType());
            mContext.get().refreshParameterList();
            mContext.get().setEllipsoidExpansionTypeBar(mModel.getEllipsoidExpansionType());
            mContext.get().setCzechFlatGridVersionBar(mModel.getCzechFlatGridVersion());
            mContext.get().refreshProjectHeightUI();
            mContext.get().refreshCzechFlatGridVersionUI();
        }

        public void setUserInput(boolean userInput) {
            mUserInput = userInput;
        }
    }

    /**
     * Holds the editing state for one projection: the DTO list indexed by parameter number, the
     * show list for the current type, and the chosen type, expansion method and grid version.
     * Edits stay in this state until saveConfig writes them to mData and the coordinate system.
     */
    public class ProjectiveParameterModel2 {
        private ArrayList<String> mProjectiveTypeArray;
        /**
         * Indexed by parameter number, with the same indices as getRawValue and setRawDataValue.
         * Index 16 holds a boolean; every other index holds a numeric string.
         */
        private List<DataDTO> mDataDTOList;
        /**
         * Holds the parameter indices shown for the current type, in display order. It is empty
         * for types with no case in initShowIndexList.
         */
        private List<Integer> mShowIndexList;
        private Context mContext;
        private int mType;
        private int mEllipsoidExpansionType;
        private int mCzechFlatGridVersion; //默认版本下标为 2

        /**
         * The projection object that saveConfig writes into. Each new model reads it, through the
         * first constructor or is given it through the second.
         */
        private CoordinateReferenceSystem.Projection mData;
        private CoordinateReferenceSystem mCoordinateReferenceSystem;

        /**
         * A newly built Projection whose getters supply the reset values for parameters hidden by
         * the current type.
         */
        private final CoordinateReferenceSystem.Projection mDefaultProj = new CoordinateReferenceSystem.Projection();

        /**
         * Reads both the projection and the owning system from the currently chosen system in
         * CoordinateSystemManager.
         */
        public ProjectiveParameterModel2(Context context) {
            mDataDTOList = new ArrayList<>();
            mShowIndexList = new ArrayList<>();
            mCzechFlatGridVersion = 2;

            mContext = context;

            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection();
            mCoordinateReferenceSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
            initData();
        }

        /**
         * Edits the given projection, but still reads and saves the expansion method and the plane
         * grid through the current system in CoordinateSystemManager.
         */
        public ProjectiveParameterModel2(Context context, CoordinateReferenceSystem.Projection projection) {
            mDataDTOList = new ArrayList<>();
            mShowIndexList = new ArrayList<>();
            mCzechFlatGridVersion = 2;

            mContext = context;

            mData = projection;

            mCoordinateReferenceSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
            initData();
        }

        /**
         * Maps a parameter index to a field of mData. Indices 9 and 13 both read Lat1, and 10 and
         * 14 both read Lat2. Any index without a case yields 0.
         */
        private double getRawValue(int index) {
            double value = 0;
            switch (index) {
                case 0:
                    value = mData.getLon0();
                    break;
                case 1:
                    value = mData.getLat0();
                    break;
                case 2:
                    value = mData.getFalseNorth();
                    break;
                case 3:
                    value = mData.getFalseEast();
                    break;
                case 4:
                    value = mData.getK0();
                    break;
                case 5:
                    value = mData.getProjectHeight();
                    break;
                case 6:
                    value = mData.getAverageLat();
                    break;
                case 7:
                    value = mData.getCuttingRadius();
                    break;
                case 8:
                    value = mData.getAlpha();
                    break;
                case 9:
                case 13:
                    value = mData.getLat1();
                    break;
                case 10:
                case 14:
                    value = mData.getLat2();
                    break;
                case 11:
                    value = mData.getLon1();
                    break;
                case 12:
                    value = mData.getLon2();
                    break;
                case 15:
                    value = mData.getGridAngle();
                    break;
                default:
                    break;
            }
            return value;
        }

        private boolean getRawValue16() {
            boolean value = false;
            value = mData.isUseEGStartProjHeightAlg();
            return value;
        }

        /**
         * String.valueOf(double) always gives a decimal form, for example 500000 becomes
         * "500000.0".
         */
        private String getValueString(int index) {
            double value = getRawValue(index);
            return String.valueOf(value);
        }

        private void initData() {
            mType = mData.getProjectType();
            mEllipsoidExpansionType = mCoordinateReferenceSystem.getEllpsExpansionM();

            // 新增捷克格网版本时，需同时修改数组和下标限制
            String[] czListArray = mContext.getResources().getStringArray(R.array.sthlib_core_Czech_flat_grid_versions);
            List<String> czList = new ArrayList<>(Arrays.asList(czListArray));
            String curVersion = mCoordinateReferenceSystem.getPlaneGrid().getName();
            // The grid version is the position of the plane grid's name in the version array. For
            // example, a name found at entry 1 gives 1, and an unknown name falls back to 2.
            mCzechFlatGridVersion = czList.contains(curVersion) ? czList.indexOf(curVersion) : 2;

            //投影类型定义如果修改了一定要修改这个数组信息
            String[] projectiveTypeArraySrc = mContext.getResources().getStringArray(R.array.sthlib_app_projective_type);
            // This array's positions are picker positions, which onTypeLayoutPressed and
            // refreshData convert to type values.
            mProjectiveTypeArray = new ArrayList<String>(Arrays.asList(projectiveTypeArraySrc));

            initDataDTOList();
            initShowIndexList(mType);
        }

        /**
         * Builds one DTO per entry of the parameter-name array, in order, so a DTO's index is the
         * parameter index. Entry 16 holds the boolean flag and every other entry holds its value
         * as text.
         */
        private void initDataDTOList() {
            mDataDTOList.clear();
            String[] allList = mContext.getResources().getStringArray(R.array.sthlib_app_projective_parameter);
            for (int i = 0; i < allList.length; i++) {
                if (i == 16) {
                    mDataDTOList.add(new DataDTO(allList[i], getRawValue16()));
                } else {
                    mDataDTOList.add(new DataDTO(allList[i], getValueString(i)));
                }
            }
        }

        /**
         * Chooses the rows for each projection type. For example, type 2 shows 7 rows: 0, 2, 3, 4,
         * 5, 6 and 16. Types with no case, such as 14, 15, 16, 21 and 22, get an empty list and
         * therefore show no rows.
         */
        private void initShowIndexList(int type) {
            mShowIndexList.clear();
            switch (type) {
                case 0:
                case 19:
                case 13:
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
                case 5:
                case 6:
                case 7:
                    mShowIndexList.add(0);
                    mShowIndexList.add(1);
                    mShowIndexList.add(2);
                    mShowIndexList.add(3);
                    mShowIndexList.add(4);
                    break;
                case 12:
                case 4:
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
                case 11:
                    mShowIndexList.add(0);
                    mShowIndexList.add(1);
                    mShowIndexList.add(2);
                    mShowIndexList.add(3);
                    mShowIndexList.add(4);
                    break;
                default:
                    break;
            }
        }

        private void saveCzechFlatGridVersion(int version) {
            // Only the Czech type writes a grid name back. Every other type leaves the plane grid
            // unchanged.
            if (mType == CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value()) {
                String[] czListArray = mContext.getResources().getStringArray(R.array.sthlib_core_Czech_flat_grid_versions);
                int defaultVersionIndex = 2;
                // This range check repeats the one in the presenter, so an index from either path
                // stays within the first three entries of the version array.
                if ((version < 0) || (version > 2)) {
                    version = defaultVersionIndex;
                }
                mCoordinateReferenceSystem.getPlaneGrid().setName(czListArray[version]);
            }
        }

        private void saveEllipsoidExpansionType(int index) {
            // The chosen method is kept only when the height rows 5, 6 and 16 are all visible.
            // Otherwise it is reset to 0.
            if (mShowIndexList.contains(5)
                    && mShowIndexList.contains(6)
                    && mShowIndexList.contains(16)) {
                // 如果选择了立即改正 -- 那么椭球扩展方式选择锁定
                if (mDataDTOList.get(16).getDataBoolean() == true) {
                    // The switch being on overrides any chosen method. For example, index 2 is
                    // saved as 0 while the flag is set.
                    mCoordinateReferenceSystem.setEllpsExpansionM(0);
                }
                // 校验一下index范围
                else if (index >= 0 && index <= 3) {
                    mCoordinateReferenceSystem.setEllpsExpansionM(index);
                } else {
                    // An index outside 0 to 3 is saved as 3. For example, 5 becomes 3.
                    mCoordinateReferenceSystem.setEllpsExpansionM(3);
                }
            } else {
                mCoordinateReferenceSystem.setEllpsExpansionM(0);
            }
        }

        /**
         * Writes one parsed value to the matching field of mData. A visible parameter takes the
         * user value and a hidden one is reset from mDefaultProj. An empty show list leaves every
         * field untouched.
         */
        private void setRawDataValue(double data, int index) {
            if (mShowIndexList.isEmpty()) {
                return;
            }
            switch (index) {
                case 0:
                    if (mShowIndexList.contains(index)) {
                        mData.setLon0(data);
                    } else {
                        mData.setLon0(mDefaultProj.getLon0());
                    }
                    break;
                case 1:
                    if (mShowIndexList.contains(index)) {
                        mData.setLat0(data);
                    } else {
                        mData.setLat0(mDefaultProj.getLat0());
                    }
                    break;
                case 2:
                    if (mShowIndexList.contains(index)) {
                        mData.setFalseNorth(data);
                    } else {
                        mData.setFalseNorth(mDefaultProj.getFalseNorth());
                    }
                    break;
                case 3:
                    if (mShowIndexList.contains(index)) {
                        mData.setFalseEast(data);
                    } else {
                        mData.setFalseEast(mDefaultProj.getFalseEast());
                    }
                    break;
                case 4:
                    if (mShowIndexList.contains(index)) {
                        mData.setK0(data);
                    } else {
                        mData.setK0(mDefaultProj.getK0());
                    }
                    break;
                case 5:
                    if (mShowIndexList.contains(index)) {
                        mData.setProjectHeight(data);
                    } else {
                        mData.setProjectHeight(mDefaultProj.getProjectHeight());
                    }
                    break;
                case 6:
                    if (mShowIndexList.contains(index)) {
                        mData.setAverageLat(data);
                    } else {
                        mData.setAverageLat(mDefaultProj.getAverageLat());
                    }
                    break;
                case 7:
                    if (mShowIndexList.contains(index)) {
                        mData.setCuttingRadius(data);
                    } else {
                        mData.setCuttingRadius(mDefaultProj.getCuttingRadius());
                    }
                    break;
                case 8:
                    if (mShowIndexList.contains(index)) {
                        mData.setAlpha(data);
                    } else {
                        mData.setAlpha(mDefaultProj.getAlpha());
                    }
                    break;
                // Indices 9 and 13 share Lat1, and 10 and 14 share Lat2. With no reset branch
                // here, the hidden member of each pair does not overwrite the visible one. For
                // example, type 10 shows 13 and 14, so Lat1 and Lat2 come from those rows while
                // rows 9 and 10 are skipped.
                case 9:
                case 13:
                    if (mShowIndexList.contains(index)) {
                        mData.setLat1(data);
                    }
                    break;
                case 10:
                case 14:
                    if (mShowIndexList.contains(index)) {
                        mData.setLat2(data);
                    }
                    break;
                case 11:
                    if (mShowIndexList.contains(index)) {
                        mData.setLon1(data);
                    } else {
                        mData.setLon1(mDefaultProj.getLon1());
                    }
                    break;
                case 12:
                    if (mShowIndexList.contains(index)) {
                        mData.setLon2(data);
                    } else {
                        mData.setLon2(mDefaultProj.getLon2());
                    }
                    break;
                case 15:
                    if (mShowIndexList.contains(index)) {
                        mData.setGridAngle(data);
                    } else {
                        mData.setGridAngle(mDefaultProj.getGridAngle());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Unlike setRawDataValue, this has no empty-list check, so types with no rows reset the
         * flag to the default Projection's value.
         */
        private void setRawDataValue16(boolean data) {
            if (mShowIndexList.contains(16)) {
                mData.setUseEGStartProjHeightAlg(data);
            } else {
                mData.setUseEGStartProjHeightAlg(mDefaultProj.isUseEGStartProjHeightAlg());
            }
        }

        public String getCurrentProjectiveType() {
            // Uses the same offset as refreshData. For example, type 23 reads entry 21 of the
            // type-name array.
            int projectType = mType > 20 ? mType - 2 : mType;
            return mProjectiveTypeArray.get(projectType);
        }

        public int getCzechFlatGridVersion() {
            return mCzechFlatGridVersion;
        }

        public List<DataDTO> getDataDTOList() {
            return mDataDTOList;
        }

        public int getEllipsoidExpansionType() {
            return mEllipsoidExpansionType;
        }

        public ArrayList<String> getProjectiveTypeArray() {
            return mProjectiveTypeArray;
        }

        public List<Integer> getShowIndexList() {
            return mShowIndexList;
        }

        public int getType() {
            return mType;
        }

        /**
         * Writes every DTO through setRawDataValue, or through setRawDataValue16 for index 16, so
         * that visibility decides between the user value and the default. It then saves the type,
         * the expansion method and the grid version.
         */
        public void saveConfig() {
            // 保存用户数据
            for (int i = 0; i < mDataDTOList.size(); i++) {
                if (i == 16) {
                    setRawDataValue16(mDataDTOList.get(i).getDataBoolean());
                } else {
                    String dataString = mDataDTOList.get(i).getDataValue();
                    double value = 0;
                    // An empty field saves 0. Text that does not parse as a double also saves 0
                    // rather than failing the save.
                    if (!dataString.isEmpty()) {
                        try {
                            value = Double.parseDouble(dataString);
                        } catch (Exception ex) {
                            value = 0; // default
                        }
                    }
                    setRawDataValue(value, i);
                }
            }
            // The type is written after the parameters, and saveEllipsoidExpansionType reads the
            // show list and DTO 16 as they stand at this point.
            mData.setProjectType(mType);
            saveEllipsoidExpansionType(mEllipsoidExpansionType);
            saveCzechFlatGridVersion(mCzechFlatGridVersion);
        }

        public void setCzechFlatGridVersion(int index) {
            mCzechFlatGridVersion = index;
        }

        public void setEllipsoidExpansionType(int index) {
            mEllipsoidExpansionType = index;
        }

        /**
         * Changing the type rebuilds the show list at once, so the adapter and setRawDataValue
         * immediately use the new set of visible parameters.
         */
        public void setType(int type) {
            mType = type;
            initShowIndexList(mType);
        }
    }
}
