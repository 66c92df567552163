/*
 * A settings row that shows a label and a current value and, when tapped, opens a selection dialog
 * built from its option list. XML attributes read in initAttrs supply the label, options, initial
 * value, input type and styling, and install the click handler that routes taps to clickShow
 * unless a custom click listener is set. clickShow opens either a plain list dialog or a
 * list-plus-typed-input dialog depending on canInput, preselecting the option that matches the
 * shown text. On a result it writes the chosen text into the value view and notifies the
 * OnSelectListener. The displayed text is the only selection state kept.
 */
package com.garnovex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomSelectTemplateDialog;
import com.garnovex.ui.dialog.CustomSelectTemplateWithInputDialog;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.utils.UnitConversion;

import java.util.ArrayList;
import java.util.List;

public class SettingItemSelectDialogBar extends LinearLayout {


    private String strKey = "";
    private View mRootView;
    private TextView tvKey;
    private TextView edtValue;
    private CharSequence[] textArray;
    /**
     * Option texts offered in the dialog; getSelectedIndex and clickShow find the current option
     * by exact string match of the displayed value against this list.
     */
    private ArrayList<String> strings = new ArrayList<>();

    /**
     * Handed to the typed-input dialog and applied to the value view during attribute parsing;
     * defaults to TYPE_CLASS_TEXT when the attribute is absent.
     */
    private int inputType;
    /**
     * Chooses which dialog clickShow opens: true gives the variant that also accepts typed text,
     * false the plain list.
     */
    private boolean canInput;
    /**
     * Maximum typed length handed to the input dialog; -1 when the maxLength attribute is absent.
     */
    private int inputLength;

    private OnClickListener onSelfClickListener;
    private boolean showHelpButton = false;
    private int titleTextColor;
    private int titleIconRes;

    private OnClickListener onHelpButtonListener;
    /**
     * -1 means no size was given: getDimension returns this default when the attribute is missing,
     * and the text sizes are then left as inflated.
     */
    private float inputTextSize = -1;
    /**
     * Option shown initially when no explicit value attribute exists; applied only if the list has
     * more entries than this index.
     */
    private int defaultIndex;
    private OnSelectListener mOnSelectListener;

    /**
     * Skips initAttrs, so the click handler is not set up by this constructor; the option list
     * starts empty.
     */
    public SettingItemSelectDialogBar(Context context) {
        super(context);
        init();
    }

    /**
     * A custom self-click listener fully replaces the default behaviour, so clickShow is not
     * reached while one is set.
     */
    private void onSelfClick(View view) {
        if (onSelfClickListener == null) {
            clickShow();
        } else {
            onSelfClickListener.onClick(view);
        }
    }

    private void init() {
        // With attachToRoot true, inflate returns this bar itself, so the selector background is
        // set on the whole row.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.sthlib_ui_layout_setting_item_select_dialog_bar, this, true);
        mRootView.setBackground(getContext().getDrawable(R.drawable.sthlib_ui_selector_list_item));
        tvKey = mRootView.findViewById(R.id.tvKey);
        edtValue = mRootView.findViewById(R.id.edtValue);
        // Replaces the layout's fixed child ids with generated unique ones, so several bars in one
        // hierarchy do not carry duplicate ids; the views were already found, so later code keeps
        // using the held references.
        tvKey.setId(View.generateViewId());
        edtValue.setId(View.generateViewId());

    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sthlib_ui_setting_item_select_dialog_bar);
        strKey = typedArray.getString(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_key);
        String strValue = typedArray.getString(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_value);
        tvKey.setText(strKey);
        titleTextColor = typedArray.getColor(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_title_text_color, getResources().getColor(R.color.sthlib_ui_white));
        titleIconRes = typedArray.getResourceId(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_title_icon_resource, R.drawable.sthlib_ui_btn_pen);

        textArray = typedArray.getTextArray(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_list_data);
        canInput = typedArray.getBoolean(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_can_input, false);
        inputType = typedArray.getInteger(R.styleable.sthlib_ui_setting_item_select_dialog_bar_android_inputType, InputType.TYPE_CLASS_TEXT);
        inputLength = typedArray.getInteger(R.styleable.sthlib_ui_setting_item_select_dialog_bar_android_maxLength, -1);
        defaultIndex = typedArray.getInteger(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_default_index, 0);
        showHelpButton = typedArray.getBoolean(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_help_button, false);
        inputTextSize = typedArray.getDimension(R.styleable.sthlib_ui_setting_item_select_dialog_bar_sthlib_ui_input_text_size, inputTextSize);
        typedArray.recycle();
        // Rebuilds the option list from the text-array attribute; without that attribute it stays
        // empty.
        strings = new ArrayList<>();
        if (textArray != null)
            for (int i = 0; i < textArray.length; i++)
                strings.add(textArray[i].toString());
        // An explicit value attribute wins over defaultIndex. For options {A, B, C} with default
        // index 1 and no value, B is shown; with a one-entry list and index 1, the value text
        // stays as inflated.
        if (strValue != null)
            edtValue.setText(strValue);
        else if (strings.size() > defaultIndex)
            edtValue.setText(strings.get(defaultIndex));
        edtValue.setInputType(inputType);
        if (inputTextSize != -1) {
            tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
            edtValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        }

        // The row click handler is installed only here, so it exists only for the attribute-taking
        // constructors.
        setOnClickListener(view -> onSelfClick(view));
    }

    public String getKey() {
        return tvKey.getText().toString();
    }

    public TextView getKeyTextView() {
        return tvKey;
    }

    /**
     * Parses the displayed text as a number in the user's current length unit and converts it to
     * meters; non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    public double getLengthValue() {
        return UnitConversion.getMeterFromOtherUnit(Double.parseDouble(edtValue.getText().toString()), WidgetSettingManager.getInstance().getLengthUnit());
    }

    public String getLengthValueStr() {
        return UnitConversion.GetValueString(getLengthValue());
    }

    /**
     * Returns -1 when the shown text is not one of the options, for example after typed input or
     * setValue with other text.
     */
    public int getSelectedIndex() {
        return strings.indexOf(edtValue.getText().toString());
    }

    public String getValue() {
        return edtValue.getText().toString();
    }

    public TextView getValueTextView() {
        return edtValue;
    }

    public boolean isEmpty() {
        return strings.isEmpty();
    }

    public void setEms(int ems) {
        edtValue.setEms(ems);
    }

    /**
     * Chainable form of setSelectedIndex, returning this bar.
     */
    public SettingItemSelectDialogBar setIndex(int index) {
        setSelectedIndex(index);
        return this;
    }

    /**
     * Only stores the type; it takes effect when clickShow next opens the input dialog, not on the
     * value view.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setKey(String strKey) {
        this.strKey = strKey;
        tvKey.setText(strKey);
    }

    /**
     * Inverse of getLengthValue: takes meters and shows the value converted into the current
     * length unit.
     */
    public void setLengthValue(double lengthValue) {
        setValue(UnitConversion.GetValueString(UnitConversion.getLengthFromMeter(lengthValue, WidgetSettingManager.getInstance().getLengthUnit())));
    }

    /**
     * Replaces the options in place without touching the displayed value, so that value may then
     * match no option.
     */
    public void setListData(ArrayList<String> data) {
        strings.clear();
        strings.addAll(data);
    }

    public void setOnHelpButtonListener(OnClickListener onHelpButtonListener) {
        this.onHelpButtonListener = onHelpButtonListener;
    }

    public void setOnSelectListener(OnSelectListener mOnSelectListener) {
        this.mOnSelectListener = mOnSelectListener;
    }

    public void setOnSelfListener(OnClickListener onSelfClickListener) {
        this.onSelfClickListener = onSelfClickListener;
    }

    /**
     * Out-of-range indexes, negatives included, are ignored and leave the value unchanged.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex < strings.size() && selectedIndex >= 0)
            edtValue.setText(strings.get(selectedIndex));
    }

    public void setValue(String strValue) {
        edtValue.setText(strValue);
    }

    /**
     * The context must be an Activity, because it is cast to reach the fragment manager. The
     * preselected index passed to either dialog is -1 when the shown text matches no option.
     */
    public void clickShow() {
        if (canInput) {
            CustomSelectTemplateWithInputDialog dlg = CustomSelectTemplateWithInputDialog.newInstance(strKey, strings, strings.indexOf(edtValue.getText().toString()), 0, inputType, inputLength, titleTextColor, titleIconRes);
            dlg.setListener(new CustomSelectTemplateWithInputDialog.onCustomDialogWithInputSelectedListener() {
                @Override
                public void onCustomDialogWithEditInputListener(int whichButton, String strResult) {
                    // Typed text reports flag 0, the same flag a choice of the first option
                    // reports.
                    edtValue.setText(strResult);
                    if (mOnSelectListener != null)
                        mOnSelectListener.OnSelect(SettingItemSelectDialogBar.this, 0);
                }

                @Override
                public void onCustomDialogWithEditSingleSelectedListener(int whichButton, int selectIndex, ArrayList<String> items) {
                    edtValue.setText(items.get(selectIndex));
                    if (mOnSelectListener != null)
                        mOnSelectListener.OnSelect(SettingItemSelectDialogBar.this, selectIndex);
                }
            });
            dlg.setShowHelpButton(showHelpButton);
            dlg.setOnHelpButtonListener(onHelpButtonListener);
            dlg.show(((Activity) getContext()).getFragmentManager(), "");
        } else {
            CustomSelectTemplateDialog dlg = CustomSelectTemplateDialog.newInstance(strKey, strings, strings.indexOf(edtValue.getText().toString()), 0);
            dlg.setListener(new CustomSelectTemplateDialog.onNewCustomDialogSelectedListener() {
                @Override
                public void onNewCustomDialogSingleSelectedListener(int whichButton, int selectIndex, ArrayList<String> items) {
                    edtValue.setText(items.get(selectIndex));
                    if (mOnSelectListener != null)
                        mOnSelectListener.OnSelect(SettingItemSelectDialogBar.this, selectIndex);
                }
            });
            dlg.setShowHelpButton(showHelpButton);
            dlg.setOnHelpButtonListener(onHelpButtonListener);
            dlg.show(((Activity) getContext()).getFragmentManager(), "");
        }

    }


    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        super.dispatchRestoreInstanceState(container);
    }

    /**
     * Called after a dialog choice; flag is the chosen option index, or 0 for typed input.
     */
    public interface OnSelectListener {
        abstract void OnSelect(SettingItemSelectDialogBar view, int flag);
    }


    public SettingItemSelectDialogBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(attrs);
    }

    public SettingItemSelectDialogBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(attrs);
    }

    public SettingItemSelectDialogBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttrs(attrs);
    }

    public void setListData(List<String> data) {
        strings.clear();
        strings.addAll(data);
    }
}
