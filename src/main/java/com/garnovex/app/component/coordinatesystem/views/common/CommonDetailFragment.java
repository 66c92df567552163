/*
 * Shows one coordinate-system parameter group as an on/off switch above a list of editable rows,
 * with the index field choosing the group. onViewCreated builds an inner presenter, which builds a
 * model holding DataDTO rows. The adapter binds each row to an edit bar. A per-row text watcher
 * turns typed length or angle text into meters or decimal degrees before writing it into that
 * row's DTO. The switch, the confirm button, hiding the fragment and onSave all reach the model's
 * saveConfig, and the switch also toggles list visibility.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class CommonDetailFragment extends BaseFragment implements View.OnClickListener, SettingItemSelectDialogBar.OnSelectListener {


    /**
     * Returns true for landscape and false for portrait. Any other orientation value, such as
     * ORIENTATION_UNDEFINED, also returns true, as does an exception while reading the
     * configuration.
     */
    public static boolean isCurOriLand(Context context) {
        int orientation = 0;
        try {
            orientation = context.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    protected CommonDetailPresenter2 mPresenter;
    /**
     * Group selector read by getType, the adapter and the text watchers. While it is -1, getType
     * yields FOUR, no row gets special typing, and every row stores its raw text.
     */
    protected int index = -1;

    private RecyclerView mDataList;
    private Button mConfirmButton;
    protected SettingItemSwitchBar mSwitchBar;

    private SettingItemSelectDialogBar mFitTypeBar;

    /**
     * Maps index to the type passed to notifyOnEnableChanged: 1 gives FOUR, 2 HEIGHT_FITTING, 3
     * VERTICAL and 4 CORRECTION. Any other value, for example -1, falls back to FOUR.
     */
    private CoordinateSystemUIManager.Type getType() {
        CoordinateSystemUIManager.Type type = CoordinateSystemUIManager.Type.FOUR;
        switch (index) {
            case 1:
                type = CoordinateSystemUIManager.Type.FOUR;
                break;
            case 2:
                type = CoordinateSystemUIManager.Type.HEIGHT_FITTING;
                break;
            case 3:
                type = CoordinateSystemUIManager.Type.VERTICAL;
                break;
            case 4:
                type = CoordinateSystemUIManager.Type.CORRECTION;
                break;

        }

        return type;
    }

    /**
     * Holds the rows and the enabled flag for one group. Subclasses supply the abstract loading,
     * row-building and saving steps, and the presenter reads rows and the flag through the public
     * getters.
     */
    public abstract static class CommonDetailModel2 {
        protected List<DataDTO> mDataDTOList = new ArrayList<>();

        protected boolean mEnabled;
        protected WeakReference<CommonDetailFragment> mContext;

        /**
         * getData and initDataDTOList run inside this constructor, so subclass overrides execute
         * before the subclass's own field initializers and see those fields at their default
         * values.
         */
        public CommonDetailModel2(WeakReference<CommonDetailFragment> context) {
            mContext = context;
            getData();
            initDataDTOList();
        }

        protected abstract void getData();

        public abstract void saveConfig();

        protected abstract void initDataDTOList();

        public List<DataDTO> getDataDTOList() {
            return mDataDTOList;
        }

        protected abstract double getRawDataValue(int position);

        protected abstract void setRawDataValue(double value, int position);

        protected abstract void getDataFromUI();

        public boolean isEnabled() {
            return mEnabled;
        }

        public void setEnabled(boolean enabled) {
            mEnabled = enabled;
        }
    }

    public abstract void initPresenter();

    /**
     * A non-static inner class, so each instance is tied to an enclosing fragment. It forwards row
     * reads and edits to mModel and drives list visibility through the weakly held fragment.
     */
    public abstract class CommonDetailPresenter2 {
        protected CommonDetailModel2 mModel;
        protected WeakReference<CommonDetailFragment> mContext;

        public CommonDetailPresenter2(CommonDetailFragment parameterFragment) {
            mContext = new WeakReference<>(parameterFragment);
            // initModel must assign mModel here, because every other method of this class
            // dereferences it.
            initModel();
        }

        protected abstract void initModel();

        public int getDataCount() {
            return mModel.getDataDTOList().size();
        }

        public DataDTO getDataDTOByIndex(int position) {
            return mModel.getDataDTOList().get(position);
        }

        /**
         * Stores text that the watcher has already converted into the row at position. Nothing is
         * persisted until onConfirmButtonPressed runs.
         */
        public void getDataFromUI(int position, String value) {
            mModel.getDataDTOList().get(position).setDataValue(value);
        }

        public boolean getEnabled() {
            return mModel.isEnabled();
        }

        public void onConfirmButtonPressed() {
            mModel.saveConfig();
        }

        /**
         * Updates the model flag and shows or hides the list, but does not save. The switch
         * listener in initEvent saves right after calling this.
         */
        public void onSwitchChanged(boolean enabled) {
            mModel.setEnabled(enabled);
            mContext.get().setDataList(enabled);
        }

        public void refreshData() {
            mContext.get().setDataList(mModel.isEnabled());
        }
    }


    private RecyclerView.Adapter<DataHolder> mAdapter = new RecyclerView.Adapter<DataHolder>() {
        @Override
        public int getItemCount() {
            return mPresenter.getDataCount();
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            final DataDTO itemDTO = mPresenter.getDataDTOByIndex(position);
            holder.mEditTextBar.setKey(itemDTO.getDataName());
            // The watcher is detached while the data type is reset, so it sees no events during
            // the reset, and is then reattached. The blocks below detach it again and let update()
            // attach a fresh one, so only one watcher from this holder stays on the bar.
            holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
            holder.mEditTextBar.setTextDataType(TextDataType.Normal);
            holder.mEditTextBar.addTextChangedListener(holder.mTextWatcher);
            // Rows with converted input are these lengths: index 1 rows 0, 1, 4 and 5; index 2
            // rows 6 and 7; index 3 rows 3 and 4; and every index 4 row. Index 1 row 2 is the only
            // row typed as an angle.
            if (index == 1 && (position == 0
                    || position == 1
                    || position == 4
                    || position == 5)) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }
            if (index == 2 && (position == 6
                    || position == 7)) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }
            if (index == 3 && (position == 3
                    || position == 4)) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }
            if (index == 4) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Normal);
                holder.update();
            }
            if (index == 1 && position == 2) {
                holder.mEditTextBar.removeTextChangedListener(holder.mTextWatcher);
                holder.mEditTextBar.setTextDataType(TextDataType.Angle);
                holder.update();
            }
            // The position goes to whichever watcher is attached now, since update() may have
            // replaced it. It is set before setValue fills the field, so the watcher writes to the
            // right row.
            holder.mTextWatcher.setPosition(position);
            holder.mEditTextBar.setValue(itemDTO.getDataValue());
            holder.itemView.setTag(position);
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sthlib_app_layout_common_parameter_detail_list_item, parent, false);
            return new DataHolder(v);
        }

    };

    /**
     * One list row, holding an edit bar and the watcher currently attached to it. A recycled
     * holder keeps its watcher, and binding retargets it through setPosition.
     */
    class DataHolder extends RecyclerView.ViewHolder {
        public SettingItemEditTextBarPlus mEditTextBar;
        public CustomTextWatcher mTextWatcher;

        /**
         * Creates a new watcher and attaches it. Every caller detaches the previous watcher first;
         * otherwise both would fire on each edit.
         */
        public void update() {
            if (mEditTextBar != null) {
                mTextWatcher = new CustomTextWatcher();
                mEditTextBar.addTextChangedListener(mTextWatcher);
            }
        }

        public DataHolder(@NonNull View itemView) {
            super(itemView);

            mEditTextBar = itemView.findViewById(R.id.editTextBar);
            mTextWatcher = new CustomTextWatcher();
            mEditTextBar.addTextChangedListener(mTextWatcher);
            // IME_FLAG_NO_EXTRACT_UI stops the soft keyboard from opening its full-screen extract
            // editor, for example in landscape.
            mEditTextBar.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sthlib_app_activity_common_parameter_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView reads the enabled flag from mPresenter, initEvent wires
        // listeners onto the views initView found, and refreshData calls setDataList, which needs
        // mDataList.
        initPresenter();
        initView(view);
        initEvent();
        mPresenter.refreshData();
    }

    @Override
    public void onCRSChanged() {
        // After a coordinate system change, a fresh presenter and model reload the values. When
        // the fragment is not attached it returns early, which also keeps requireContext in
        // initView from throwing.
        if (!isAdded()) {
            return;
        }
        initPresenter();
        if (getView() != null) {
            initView(getView());
            initEvent();
        }
        mPresenter.refreshData();
    }

    private void initEvent() {
        mSwitchBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar settingItemSwitchBar, boolean checked) {
                // Toggling the switch updates the model and list visibility, saves at once, and
                // notifies with the type for the current index.
                mPresenter.onSwitchChanged(checked);
                mPresenter.onConfirmButtonPressed();
                notifyOnEnableChanged(checked, getType());
            }
        });
        mConfirmButton.setOnClickListener(this);
        mFitTypeBar.setOnSelectListener(this);
    }

    /**
     * Selections from the fit-type bar are ignored here. The bar stays hidden from initView unless
     * setFitTypeLayout shows it.
     */
    @Override
    public void OnSelect(SettingItemSelectDialogBar item, int index) {
    }

    private void initView(View view) {
        view.findViewById(R.id.titleBar).setVisibility(View.GONE);
        view.findViewById(R.id.linearBtn).setVisibility(View.GONE);

        mSwitchBar = view.findViewById(R.id.switchBar);
        mSwitchBar.setChecked(mPresenter.getEnabled());

        mDataList = view.findViewById(R.id.dataList);
        mDataList.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration dividerItem = new DividerItemDecoration(requireContext(),
                DividerItemDecoration.VERTICAL);
        dividerItem.setDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.sthlib_app_shape_list_divider,
                null));

        // initView runs again on every onCRSChanged, and this count check keeps dividers from
        // stacking on the same RecyclerView.
        if (mDataList.getItemDecorationCount() == 0) {
            mDataList.addItemDecoration(dividerItem);
        }
        mDataList.setAdapter(mAdapter);

        mConfirmButton = view.findViewById(R.id.buttonConfirm);

        mFitTypeBar = view.findViewById(R.id.fitTypeBar);
        mFitTypeBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    public void setDataList(boolean visible) {
        // INVISIBLE keeps the list's space in the layout while the group is disabled, unlike GONE.
        mDataList.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setFitTypeLayout(boolean isVisibility) {
        mFitTypeBar.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    public void setFitTypeName(ArrayList<String> data, int checkedItem) {
        // The entries are set before the selection, so checkedItem indexes into the new data.
        mFitTypeBar.setListData(data);
        mFitTypeBar.setSelectedIndex(checkedItem);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment saves the current model, so edits persist when the user switches
        // away.
        if (hidden) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    @Override
    public void onSave() {
        mPresenter.onConfirmButtonPressed();
    }

    /**
     * Converts a row's text by index and position before storing it. Length rows pass the parsed
     * number and the current length unit to getMeterFromOtherUnit. The angle row parses the string
     * with the current angle unit into decimal degrees. All other rows keep the raw text.
     */
    private class CustomTextWatcher implements TextWatcher {
        /**
         * The row this watcher writes to. It is 0 until setPosition is called during binding.
         */
        private int mPosition;

        public CustomTextWatcher() {
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (index == 1 && mPosition == 2) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getDecimalDegreeFromStrDegree(s.toString(), WidgetSettingManager.getInstance().getAngleUnit())));
            } else if ((index == 1 && (mPosition == 0 || mPosition == 1 || mPosition == 4 || mPosition == 5))) {

                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;

            } else if ((index == 2 && (mPosition == 6 || mPosition == 7))) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            } else if (index == 3 && (mPosition == 3 || mPosition == 4)) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            } else if (index == 4) {
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(s.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
                return;
            } else {
                mPresenter.getDataFromUI(mPosition, s.toString());
            }
            mPresenter.onConfirmButtonPressed();
        }
    }
}
