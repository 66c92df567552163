/*
 * Builds the same inflated key-and-edit-box row as the plain settings bar, and also implements
 * IDataFormable. It reports its TextDataType, hands out and takes the edit-box text through
 * getEditTextString and setStringText, and reports whether the box has focus. The data type starts
 * as Normal and changes through setTextDataType. showUnit starts true; once turned off, it makes
 * both unit-label checks return false. Text watchers, padding, gravity, hint and input type are
 * forwarded to the edit box.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.IDataFormable;
import com.garnovex.ui.unitsystem.units.TextDataType;

/**
 * Settings row with a key label and an edit box that formats and reads its value by the text
 * data type (plain number, angle, length or area in the system units).
 */
public class SettingItemEditTextBarPlus extends LinearLayout implements IDataFormable {

    private TextView tvKey;
    private EditText edtValue;
    /**
     * Stays Normal until setTextDataType is called, and is reported through getTextDataType.
     */
    private TextDataType textDataType = TextDataType.Normal;
    /**
     * It is ANDed with the interface's default checks, so it can only hide a unit label, never
     * force one to show.
     */
    private boolean showUnit = true;

    public SettingItemEditTextBarPlus(Context context) {
        this(context, null);
    }

    public SettingItemEditTextBarPlus(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sthlib_ui_setting_item_height));
        setBackground(getContext().getDrawable(R.drawable.sthlib_ui_selector_list_item));
        LayoutInflater.from(context).inflate(R.layout.sthlib_ui_layout_setting_item_edit_text_bar, this, true);
        tvKey = findViewById(R.id.tvKey);
        edtValue = findViewById(R.id.edtValue);
        // Each inflated child gets a newly generated id, so two rows in one screen do not restore
        // saved state into the same ids.
        tvKey.setId(generateViewId());
        edtValue.setId(generateViewId());
        if (attrs != null) {
            // These are the same attributes as the plain bar. A missing string leaves the key,
            // value or hint empty, and a missing input type means plain text.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sthlib_ui_setting_item_edit_text_bar);
            tvKey.setText(a.getString(R.styleable.sthlib_ui_setting_item_edit_text_bar_sthlib_ui_key));
            edtValue.setText(a.getString(R.styleable.sthlib_ui_setting_item_edit_text_bar_sthlib_ui_value));
            edtValue.setHint(a.getString(R.styleable.sthlib_ui_setting_item_edit_text_bar_android_hint));
            edtValue.setInputType(a.getInt(R.styleable.sthlib_ui_setting_item_edit_text_bar_android_inputType, InputType.TYPE_CLASS_TEXT));
            a.recycle();
        }
    }

    public void setKey(String key) {
        tvKey.setText(key);
    }

    public String getKey() {
        return tvKey.getText().toString();
    }

    /**
     * The text as shown; value() reads it as a number.
     */
    public String getValue() {
        return getEditTextString();
    }

    public void setHint(String hint) {
        edtValue.setHint(hint);
    }

    public void setInputType(int inputType) {
        edtValue.setInputType(inputType);
    }

    public void setEditTextGravity(int gravity) {
        edtValue.setGravity(gravity);
    }

    /**
     * Off hides the length and area unit label whatever the system setting says.
     */
    public void setShowUnit(boolean showUnit) {
        this.showUnit = showUnit;
    }

    @Override
    public boolean isShowLengthUnit() {
        // With showUnit false this gives false. With showUnit true it gives whatever the interface
        // default returns.
        return showUnit && IDataFormable.super.isShowLengthUnit();
    }

    @Override
    public boolean isShowAreaUnit() {
        return showUnit && IDataFormable.super.isShowAreaUnit();
    }

    public void setTextDataType(TextDataType type) {
        textDataType = type;
    }

    @Override
    public TextDataType getTextDataType() {
        return textDataType;
    }

    @Override
    public String getEditTextString() {
        return edtValue.getText().toString();
    }

    @Override
    public void setStringText(String str) {
        edtValue.setText(str);
    }

    @Override
    public boolean isFocusing() {
        // This is the edit box's focus, not the row's, since typing happens in the box.
        return edtValue.hasFocus();
    }

    public EditText getEditText() {
        return edtValue;
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Watchers go on the edit box, so they see every text change, including those made by
        // setStringText and setValue-style calls through setText.
        edtValue.addTextChangedListener(watcher);
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        edtValue.removeTextChangedListener(watcher);
    }

    public void setEditTextPadding(int left, int top, int right, int bottom) {
        edtValue.setPadding(left, top, right, bottom);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The edit box is enabled or disabled together with the row, since a ViewGroup does not
        // pass this state to its children.
        super.setEnabled(enabled);
        edtValue.setEnabled(enabled);
    }
}
