/*
 * Shows an editable list of named parameter values with an enable switch, a confirm button and a
 * fit type selector that starts hidden, all backed by a CommonDetailPresenter that a subclass
 * builds in initPresenter. onCreate sets the layout, builds the presenter, finds the views, wires
 * the listeners and then asks the presenter to refresh. Each row reads its name and value from the
 * presenter by position. Each edit flows back through a per-row text watcher that, depending on
 * index and row, turns angle or length text into decimal degrees or meters before handing it to
 * getDataFromUI.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;

public abstract class CommonDetailActivity extends CSStyledBaseActivity implements View.OnClickListener, SettingItemSelectDialogBar.OnSelectListener, CustomTitleBar.OnClickListener {

    /**
     * Selects the parameter set the rows belong to. Values 1 to 4 switch certain rows to
     * unit-converted input, while the default of -1 leaves every row as plain text that is passed
     * through unchanged.
     */
    protected int index = -1;
    protected SettingItemSwitchBar mSwitchBar;
    private Button mConfirmButton;
    private RecyclerView mDataList;
    private SettingItemSelectDialogBar mFitTypeBar;

    protected CommonDetailPresenter mPresenter;

    /**
     * Row count, names and values all come from mPresenter at call time, so the presenter must
     * exist before initView attaches this adapter.
     */
    private RecyclerView.Adapter<DataHolder> mAdapter = new RecyclerView.Adapter<DataHolder>() {
        @Override
        public int getItemCount() {
            return mPresenter.getDataCount();
        }

        @Override
        public int getItemViewType(int position) {
            // The angle row gets its own view type, so its holder is never reused for another row.
            return (index == 1 && position == 2) ? 1 : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            DataDTO dto = mPresenter.getDataDTOByIndex(position);
            holder.mEditTextBar.setKey(dto.getDataName());
            // For index 1, rows 0, 1, 4 and 5 become Normal length fields and row 2 becomes an
            // Angle field. In each of these rows the current watcher is detached before the type
            // change, and update then attaches a new one.
            if (index == 1) {
                if (position == 0 || position == 1 || position == 4 || position == 5) {
                    holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                    holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                    holder.update();
                }

                if (position == 2) {
                    holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                    holder.mEditTextBar.setTextDataType(TextDataType.Angle);
                    holder.update();
                }
            }

            if (index == 2 && (position == 6 || position == 7)) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }

            if (index == 3 && (position == 3 || position == 4)) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }

            // With index 4, every row is treated as a length field.
            if (index == 4) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }

            // Holders are recycled, so the watcher's position is reset on every bind. It is set
            // before setValue so that the watcher, new or reused, refers to this row when the
            // value is written.
            holder.mTextWatcher.setPosition(position);
            holder.mEditTextBar.setValue(dto.getDataValue());
            holder.itemView.setTag(position);
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sthlib_app_layout_common_parameter_detail_list_item, parent, false);
            return new DataHolder(view);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout id of 0 from setCustomLayoutId falls back to the shared detail layout.
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0)
            targetLayoutId = R.layout.sthlib_app_activity_common_parameter_detail;
        setContentView(targetLayoutId);

        // Order matters. initView reads mPresenter.getEnabled and attaches the adapter that
        // queries the presenter, and initEvent wires listeners onto views that initView looks up.
        // Swapping these steps would dereference null fields.
        initPresenter();

        initView();

        initEvent();

        mPresenter.refreshData();
    }

    private void initEvent() {
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        // The title extra is optional; without it the title bar keeps whatever title it already
        // has.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleBar.setTitle(title);
        }

        // Switch changes go straight to the presenter as the new checked state.
        mSwitchBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar thisBar, boolean check) {
                mPresenter.onSwitchChanged(check);
            }
        });

        mConfirmButton.setOnClickListener(this);

        mFitTypeBar.setOnSelectListener(this);
    }

    private void initView() {
        mSwitchBar = findViewById(R.id.switchBar);
        mSwitchBar.setChecked(mPresenter.getEnabled());

        mDataList = findViewById(R.id.dataList);
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.sthlib_app_shape_list_divider, null));
        mDataList.addItemDecoration(itemDecoration);

        // The built-in adapter is installed only when getCustomAdapter returns null.
        if (getCustomAdapter() == null) {
            mDataList.setAdapter(mAdapter);
        } else {
            mDataList.setAdapter(getCustomAdapter());
        }

        mConfirmButton = findViewById(R.id.buttonConfirm);
        mFitTypeBar = findViewById(R.id.fitTypeBar);
        // The fit type selector starts hidden and becomes visible only through setFitTypeLayout.
        mFitTypeBar.setVisibility(View.GONE);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHelpButton() {

    }

    /**
     * Only the confirm button is routed here, and it hands the action to the presenter.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar thisBar, int index) {

    }

    public abstract void initPresenter();

    /**
     * Uses INVISIBLE rather than GONE, so a hidden list still keeps its space in the layout,
     * unlike the fit type bar.
     */
    public void setDataList(boolean visible) {
        mDataList.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFitTypeLayout(boolean visible) {
        mFitTypeBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * fitType is the index into fitTypeName of the entry shown as selected.
     */
    public void setFitTypeName(ArrayList<String> fitTypeName, int fitType) {
        mFitTypeBar.setListData(fitTypeName);
        mFitTypeBar.setSelectedIndex(fitType);
    }

    public RecyclerView.Adapter getCustomAdapter() {
        return null;
    }

    /**
     * Sends each edit of a row back to the presenter, keyed by the row position the adapter last
     * bound to this watcher.
     */
    private class CustomTextWatcher implements TextWatcher {

        private int mPosition;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Angle and length fields are converted from display units before reaching the presenter
            if (index == 1) {
                // Row 2 of index 1 is read as an angle string in the current angle unit and stored
                // as decimal degrees. The early return keeps it out of the length conversions
                // below.
                if (mPosition == 2) {
                    mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getDecimalDegreeFromStrDegree(s.toString(), WidgetSettingManager.getInstance().getAngleUnit())));
                    return;
                }
            }

            if (index == 1) {
                // Length rows are parsed to a double and converted from the current length unit to
                // meters before being stored as text.
                if (mPosition == 0 || mPosition == 1 || mPosition == 4 || mPosition == 5) {
                    mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                    return;
                }
            }

            if (index == 2 && (mPosition == 6 || mPosition == 7)) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            }

            if (index == 3 && (mPosition == 3 || mPosition == 4)) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            }

            if (index == 4) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            }

            // Rows not matched above get the raw text, and so does every row when index is outside
            // 1 to 4. For example, with index 3, row 0 arrives as typed while row 4 arrives
            // converted to meters.
            mPresenter.getDataFromUI(mPosition, s.toString());
        }


        public void setPosition(int position) {
            mPosition = position;
        }
    }

    /**
     * Holds one row's edit bar and the watcher currently attached to it.
     */
    class DataHolder extends RecyclerView.ViewHolder {

        public SettingItemEditTextBarPlus mEditTextBar;
        public CustomTextWatcher mTextWatcher;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            mEditTextBar = itemView.findViewById(R.id.editTextBar);
            mTextWatcher = new CustomTextWatcher();
            // The constructor attaches one watcher. Rows bound to a converted position swap it out
            // through update.
            mEditTextBar.addTextChangedListener(mTextWatcher);
        }

        /**
         * Creates and attaches a fresh watcher and keeps its reference so the next bind can detach
         * it. Callers detach the previous watcher first, so only one stays on the bar. The new
         * watcher's position is 0 until onBindViewHolder sets it right after.
         */
        public void update() {
            if (mEditTextBar != null) {
                mTextWatcher = new CustomTextWatcher();
                mEditTextBar.addTextChangedListener(mTextWatcher);
            }
        }
    }
}
