/*
 * Builds a settings row by inflating a shared layout into itself, then wraps its key label and
 * edit box with setters and getters for text and numbers. XML attributes, when present, set the
 * key, starting value, hint and input type once at construction; a later setMode replaces that
 * input type. getDoubleValue and setDoubleValue convert through ObjectConverter. setEnabled,
 * setFocusable and setFocusableInTouchMode pass each state to the edit box as well as to the row.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;
import com.garnovex.utils.object.ObjectConverter;

/**
 * Settings row with a key label and an edit box. Mode NUMERAL accepts signed decimal numbers
 * only, NORMAL any text.
 */
public class SettingItemEditTextBar extends LinearLayout {

    public enum Mode {
        NORMAL,
        NUMERAL
    }

    private TextView tvKey;
    private EditText edtValue;

    public SettingItemEditTextBar(Context context) {
        this(context, null);
    }

    public SettingItemEditTextBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The row takes its minimum height and its pressed-state background from the library's
        // dimen and selector drawable.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sthlib_ui_setting_item_height));
        setBackground(getContext().getDrawable(R.drawable.sthlib_ui_selector_list_item));
        // With attachToRoot true, the layout's views become children of this row, so findViewById
        // on the row finds tvKey and edtValue.
        LayoutInflater.from(context).inflate(R.layout.sthlib_ui_layout_setting_item_edit_text_bar, this, true);
        tvKey = findViewById(R.id.tvKey);
        edtValue = findViewById(R.id.edtValue);
        // Fresh ids keep several bars in one screen from sharing saved edit text.
        tvKey.setId(generateViewId());
        edtValue.setId(generateViewId());
        if (attrs != null) {
            // getString gives null for an attribute that is absent, which leaves the key, value or
            // hint empty. A missing inputType falls back to plain text. recycle releases the
            // TypedArray.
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

    public void setMode(Mode mode) {
        if (mode == Mode.NUMERAL) {
            // NUMERAL shows a numeric keyboard that allows a decimal point and a leading sign, so
            // input like -12.5 is possible. It replaces any input type set from XML.
            edtValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            edtValue.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public String getValue() {
        return edtValue.getText().toString();
    }

    public void setValue(String value) {
        edtValue.setText(value);
    }

    /**
     * Text that is not a number reads as 0.
     */
    public double getDoubleValue() {
        return ObjectConverter.toDouble(getValue());
    }

    /**
     * Shows the value in full, without trailing zeros.
     */
    public void setDoubleValue(double value) {
        edtValue.setText(ObjectConverter.GetValueString(value));
    }

    /**
     * Sets the text exactly as given, with no number formatting, for a value that is already text.
     */
    public void setDoubleValueStr(String value) {
        edtValue.setText(value);
    }

    public EditText getEditText() {
        return edtValue;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling a ViewGroup does not reach its children, so the edit box gets the
        // same state here; without this the box would still accept typing.
        super.setEnabled(enabled);
        edtValue.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        edtValue.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
        edtValue.setFocusableInTouchMode(focusableInTouchMode);
    }
}
