/*
 * Lets the user pick a coordinate reference system from a template list loaded from CSV, narrow it
 * by country and by name, then apply it or view its details. onCreate sets the layout and calls
 * loadData, which shows a loading dialog and builds the TemplateAdapter on a one-thread executor.
 * It then posts initUI and initEvent to the main thread, so views are wired only after the adapter
 * exists. The adapter groups systems into per-country buckets plus an "All" bucket and keeps one
 * display list that both filters rebuild. The activity-level selectIndex points into that display
 * list and is reset to -1 whenever the list changes. OK stores the chosen system in
 * CoordinateSystemManager and finishes; Detail opens CoordinateTemplateDetailActivity with the
 * system as the "obj" extra.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinatetemplate;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CommonSingleChooseDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 坐标系作用设置-常用坐标系-从坐标系模板库
 */
public class CoordinateTemplateActivity extends CSStyledBaseActivity implements CustomTitleBar.OnClickListener, View.OnClickListener {

    // controls
    private SettingItemSelectDialogBar layoutSelectCountry;
    private EditTextWithDeleteButton layoutSearchCountry;
    private RecyclerView recyclerView;
    private Button btnOk;
    private Button btnDetail;

    // variable
    private TemplateAdapter templateAdapter = null;
    /**
     * Index into the adapter's country list, where 0 is always "All"; the country dialog
     * preselects it.
     */
    private int chooseCountryIndex = 0;
    /**
     * Position of the highlighted row in the currently displayed list, or -1 for none; OK and
     * Detail refuse to act while it is negative.
     */
    private int selectIndex = -1;

    // thread
    private ExecutorService executorService;

    /**
     * 显示项目国家坐标系选择
     */
    private void onCountrySelected(List spinnerList, int selectIndex, String selectItem) {
        // Remembers the choice for the next dialog, updates the bar's label and switches the
        // adapter to that country's bucket. That clears the selection and shows the whole bucket,
        // without reapplying any typed search text until it next changes.
        chooseCountryIndex = selectIndex;
        layoutSelectCountry.setSelectedIndex(chooseCountryIndex);
        layoutSelectCountry.setValue((String) spinnerList.get(chooseCountryIndex));
        templateAdapter.filterByCountry(chooseCountryIndex);
    }

    private void showCountryDialog(List spinnerList, View view) {
        // The dialog opens with the current country preselected and reports the picked index back
        // through onCountrySelected.
        CommonSingleChooseDialog dialog = new CommonSingleChooseDialog(getString(R.string.sthlib_app_country), spinnerList, chooseCountryIndex, false,
                (selectIndex, selectItem) -> {
                    onCountrySelected(spinnerList,selectIndex, selectItem);
                }, null);

        dialog.show(this.getSupportFragmentManager(), "CommonSingleChooseDialog");
    }

    // method
    private void initData() {

        // Runs on the executor thread, so parsing the CSV does not block the main thread. If it
        // returns null, the adapter is left with empty lists.
        List<CoordinateReferenceSystem> coordinateSystems = CoordinateTransformUtil.loadProjectionsFromCSV(this);

        templateAdapter = new TemplateAdapter(coordinateSystems);
    }

    private void initEvent() {
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        // The cast selects the CustomTitleBar listener overload, because this activity implements
        // both listener interfaces.
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
    }

    private void initUI() {
        layoutSelectCountry = findViewById(R.id.layout_select_country);
        layoutSearchCountry = findViewById(R.id.layout_search_country);
        recyclerView = findViewById(R.id.recyclerView);
        btnOk = findViewById(R.id.btn_ok);
        btnDetail = findViewById(R.id.btn_detail);
        btnOk.setOnClickListener(this);
        btnDetail.setOnClickListener(this);

        // The adapter already exists here, since initUI runs only after initData has finished on
        // the worker thread.
        recyclerView.setAdapter(templateAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 绘制分隔线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.sthlib_ui_shape_divider_horizon, null));
        recyclerView.addItemDecoration(dividerItemDecoration);

        templateAdapter.notifyDataSetChanged();

        // Reading index 0 requires a non-empty country list, which holds when the CSV load
        // returned a list, because the adapter then always inserts "All" first.
        List spinnerList = templateAdapter.getCountryList();

        layoutSelectCountry.setSelectedIndex(0);
        layoutSelectCountry.setValue((String) spinnerList.get(0));
        layoutSelectCountry.setOnSelfListener(view -> {
            showCountryDialog(spinnerList, view);
        });

        // Each edit refilters the current country's bucket by name and clears the selection.
        layoutSearchCountry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                templateAdapter.fillerByText(s.toString());
            }
        });

    }

    private void loadData() {

        // The loading dialog stays up until upDateUI hides it on the main thread.
        ShowLoadingDialog(1000, 10000);
        // The work is submitted to the single worker thread created in onCreate. Loading happens
        // off the main thread and the UI build is handed back through upDateUI.
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                initData();
                upDateUI();
            }
        });
    }

    private void upDateUI() {
        // Views may only be touched on the main thread, so the UI setup is posted to the main
        // looper. The loading dialog is hidden before initUI, and initUI runs before initEvent.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                HideLoadingDialog();
                initUI();
                initEvent();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a selected row. OK stores the chosen system in the new-project or
        // current slot, following the manager's isNewProject flag, and closes the screen.
        if (v.getId() == R.id.btn_ok) {
            if (selectIndex<0){
                ToastUtils.showShort(R.string.sthlib_app_error_tips_5);
                return;
            }
            CoordinateReferenceSystem coordinateSysItem = templateAdapter.getSelect();
            if (CoordinateSystemManager.getInstance().isNewProject()) {
                CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem(coordinateSysItem);
            } else {
                CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(coordinateSysItem);
            }
            finish();
        } else if (v.getId() == R.id.btn_detail) {
            if (selectIndex<0){
                ToastUtils.showShort(R.string.sthlib_app_error_tips_5);
                return;
            }
            // Detail passes the selected system itself as the "obj" extra, and this screen stays
            // open underneath.
            startActivity(new Intent(this, CoordinateTemplateDetailActivity.class).putExtra("obj", templateAdapter.getSelect()));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One worker thread, so loads run one at a time. The executor is created only here, and
        // after onStop shuts it down it is not recreated.
        executorService = Executors.newFixedThreadPool(1);
        // A non-zero value from setCustomLayoutId overrides the default template layout.
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0) {
            targetLayoutId = R.layout.sthlib_app_activity_coordinate_template;
        }

        setContentView(targetLayoutId);
        setTitleListener();

        loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // shutdownNow interrupts the loader if it is still running when the screen stops.
        if (!executorService.isShutdown()) {
            executorService.shutdownNow();
        }
    }

    /**
     * Applies per-side spacing taken from the map; a side whose key is missing keeps whatever
     * offset outRect already held.
     */
    private class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

        public static final String TOP_DECORATION = "top_decoration";
        public static final String LEFT_DECORATION = "left_decoration";
        public static final String RIGHT_DECORATION = "right_decoration";
        public static final String BOTTOM_DECORATION = "bottom_decoration";
        private HashMap<String, Integer> mSpaceValueMap;

        public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> mSpaceValueMap) {
            this.mSpaceValueMap = mSpaceValueMap;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (null != mSpaceValueMap.get(TOP_DECORATION)) {
                outRect.top = mSpaceValueMap.get(TOP_DECORATION);
            }
            if (null != mSpaceValueMap.get(LEFT_DECORATION)) {
                outRect.left = mSpaceValueMap.get(LEFT_DECORATION);
            }
            if (null != mSpaceValueMap.get(RIGHT_DECORATION)) {
                outRect.right = mSpaceValueMap.get(RIGHT_DECORATION);
            }
            if (null != mSpaceValueMap.get(BOTTOM_DECORATION)) {
                outRect.bottom = mSpaceValueMap.get(BOTTOM_DECORATION);
            }
        }

    }

    private class TemplateViewHolder extends RecyclerView.ViewHolder {

        TextView txtSerialNumber;
        TextView txtCoordinateSystem;
        TextView txtEllipsoidName;

        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);

            txtSerialNumber = itemView.findViewById(R.id.txt_serial_number);
            txtCoordinateSystem = itemView.findViewById(R.id.txt_coordinate_system);
            txtEllipsoidName = itemView.findViewById(R.id.txt_ellipsoid_name);

            itemView.setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View v) {
            // Stores the clicked row's position and redraws every row, so the old highlight is
            // cleared and the new one is drawn in onBindViewHolder.
            selectIndex = getAdapterPosition();
            templateAdapter.notifyDataSetChanged();
        }
    }

    private class TemplateAdapter extends RecyclerView.Adapter<TemplateViewHolder> {
        private List<CoordinateReferenceSystem> srcCoordinateSystems;
        private List<CoordinateReferenceSystem> displayCoordinateSystems = new ArrayList<>();
        private List<String> countryList = new ArrayList<>();
        private HashMap<String, List<CoordinateReferenceSystem>> hashMap = new HashMap<>();
        /**
         * The key of the bucket currently shown; it starts at the "All" bucket.
         */
        private String selectCountry = "All";

        TemplateAdapter(List<CoordinateReferenceSystem> srcCoordinateSystems) {
            this.srcCoordinateSystems = srcCoordinateSystems;

            // Groups systems by country. For example, A (China), B (Germany) and C (China) give
            // China [A, C] and Germany [B], and the sorted list ["China", "Germany"].
            if (this.srcCoordinateSystems != null) {
                for (CoordinateReferenceSystem coordinateSysItem : this.srcCoordinateSystems) {
                    if (!hashMap.containsKey(coordinateSysItem.getCountry())) {
                        hashMap.put(coordinateSysItem.getCountry(), new ArrayList<>());
                    }

                    List<CoordinateReferenceSystem> systemList = hashMap.get(coordinateSysItem.getCountry());
                    if (systemList != null) {
                        systemList.add(coordinateSysItem);
                    }
                }

                countryList.addAll(hashMap.keySet());

                Collections.sort(countryList);

                // "All" is added to the map after the key set was copied, so it appears once and
                // is then placed at index 0 rather than sorted among the countries, giving ["All",
                // "China", "Germany"].
                hashMap.put(selectCountry, new ArrayList<>(this.srcCoordinateSystems));

                countryList.add(0, selectCountry);

                // Starts the display list as the whole "All" bucket.
                fillerByText("");
            }
        }

        void filterByCountry(int index) {
            // index must be a position in countryList, normally the one chosen in the country
            // dialog.
            this.selectCountry = countryList.get(index);
            // the rows change, so no row stays selected
            selectIndex = -1;

            displayCoordinateSystems.clear();

            List<CoordinateReferenceSystem> systemList = hashMap.get(selectCountry);

            if (systemList != null) {
                displayCoordinateSystems.addAll(systemList);
            }

            notifyDataSetChanged();
        }

        void fillerByText(String text) {
            selectIndex = -1;

            // Filters only within the current country's bucket. Empty text restores the whole
            // bucket; otherwise names are matched case-insensitively as substrings, so "utm"
            // matches "WGS 84 / UTM zone 50N".
            List<CoordinateReferenceSystem> systemList = hashMap.get(selectCountry);

            if (systemList != null) {

                if (TextUtils.isEmpty(text)) {
                    displayCoordinateSystems.clear();
                    displayCoordinateSystems.addAll(systemList);
                } else {
                    displayCoordinateSystems.clear();

                    for (CoordinateReferenceSystem coordinateSysItem : systemList) {
                        if (coordinateSysItem.getCoordinateSysName().toLowerCase().contains(text.toLowerCase())) {
                            displayCoordinateSystems.add(coordinateSysItem);
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(CoordinateTemplateActivity.this).inflate(setListItemLayout(), parent, false);

            return new TemplateViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
            CoordinateReferenceSystem coordinateSysItem = displayCoordinateSystems.get(position);

            // The serial number is the 1-based position in the filtered list, so it changes
            // whenever a filter changes the rows.
            holder.txtSerialNumber.setText(String.valueOf(position + 1));
            holder.txtCoordinateSystem.setText(coordinateSysItem.getCoordinateSysName());
            holder.txtEllipsoidName.setText(coordinateSysItem.getEllipsoid().getName());
            // Only the row at selectIndex gets the selected color; every other row is reset to
            // white, because recycled views may still carry an old highlight.
            if (position == selectIndex) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.sthlib_ui_list_item_selected_new));
            } else {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.sthlib_ui_white));
            }
        }

        @Override
        public int getItemCount() {
            return displayCoordinateSystems.size();
        }

        List<String> getCountryList() {
            return countryList;
        }

        CoordinateReferenceSystem getSelect() {
            // Callers must first check that selectIndex is not negative, because the display list
            // is indexed by it directly.
            return displayCoordinateSystems.get(selectIndex);
        }
    }

    /**
     * Layout used for each row in onCreateViewHolder. It is public and non-final, so a subclass
     * can return a different row layout.
     */
    public int setListItemLayout() {
        return R.layout.sthlib_app_layout_coordinate_template_item;
    }
}
