/*
 * A read-only settings row showing a label, a value, an optional unit label and an optional
 * right-hand arrow image. When the value-type attribute marks it as a length, setKey shows the
 * unit name and setValue treats incoming text as meters, displaying it converted to the user's
 * length unit. Rows built without attributes stay in NORMAL mode and show values as given.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

public class SettingItemTextBar extends LinearLayout {

    private TextView tvKey;
    private TextView tvValue;
    private TextView tvUnit;
    private ImageView imgRightRow;


    /**
     * Unit code read once in init and used only for the unit label; stays 0 if reading it throws.
     */
    private int currentLengthUnit = 0;
    private DataTypeEnum currentDataType = DataTypeEnum.NORMAL;

    public SettingItemTextBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.sthlib_ui_layout_setting_item_text_bar, this, true);
        rootView.setBackground(getContext().getDrawable(R.drawable.sthlib_ui_selector_list_item));
        tvKey = findViewById(R.id.tvKey);
        tvValue = findViewById(R.id.tvValue);
        tvUnit = findViewById(R.id.tvUnit);
        imgRightRow = findViewById(R.id.imgTextBarRightRow);
        // A failure to read the unit is printed and otherwise ignored, so construction still
        // completes.
        try {
            currentLengthUnit = WidgetSettingManager.getInstance().getLengthUnit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sthlib_ui_setting_item_text_bar);
        String strKey = typedArray.getString(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_key);
        String textValue = typedArray.getString(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_value);
        int textValueColor = typedArray.getColor(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_value_color, getContext().getResources().getColor(R.color.sthlib_ui_setting_main_text));
        int keyColor = typedArray.getColor(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_key_text_color, getContext().getResources().getColor(R.color.sthlib_ui_setting_main_text));
        float keyTextSize = typedArray.getDimensionPixelSize(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_key_text_size, getResources().getDimensionPixelSize(R.dimen.sthlib_ui_normal_text_size));
        float textValueSize = typedArray.getDimensionPixelSize(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_value_size, getResources().getDimensionPixelSize(R.dimen.sthlib_ui_normal_text_size));
        // Attribute value 1 selects LENGTH; any other value, including the default 0, selects
        // NORMAL. This runs before setKey below, which depends on currentDataType.
        if (typedArray.getInt(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_value_type, 0) == 1) {
            currentDataType = DataTypeEnum.LENGTH;
        } else {
            currentDataType = DataTypeEnum.NORMAL;
        }
        boolean showRightRow = typedArray.getBoolean(R.styleable.sthlib_ui_setting_item_text_bar_sthlib_ui_show_right_row, false);
        typedArray.recycle();
        imgRightRow.setVisibility(showRightRow ? VISIBLE : GONE);
        setKey(strKey);
        // The initial value attribute is shown as given, without the meter conversion that
        // setValue applies.
        tvValue.setText(textValue);
        tvValue.setTextColor(textValueColor);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textValueSize);
        tvKey.setTextColor(keyColor);
        tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);

    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setKey(String key) {
        tvKey.setText(key);
        // In length mode the value view gets a normal right margin to space it from the now
        // visible unit label; otherwise the margin is reset to 0. The existing params object is
        // edited in place.
        if (needUnitConvert(key)) {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(UnitConversion.getUnitLengthString(currentLengthUnit));
            LayoutParams layoutParams = (LayoutParams) (tvValue.getLayoutParams());
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.sthlib_ui_normal_margin);
        } else {
            LayoutParams layoutParams = (LayoutParams) (tvValue.getLayoutParams());
            layoutParams.rightMargin = 0;
        }
    }

    public void setValue(String value) {
        // Null is ignored and leaves the current text.
        if (value == null) return;
        if (needUnitConvert(tvKey.getText().toString())) {
            // Converts from meters using the unit read now from the manager; if parsing or
            // conversion throws, the original text is shown unchanged.
            try {
                value = UnitConversion.GetValueString(UnitConversion.getLengthFromMeter(ObjectConverter.toDouble(value), WidgetSettingManager.getInstance().getLengthUnit()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tvValue.setText(value);
    }

    /**
     * The key argument does not affect the result; only the row's data type does.
     */
    private boolean needUnitConvert(String key) {
        return currentDataType == DataTypeEnum.LENGTH;
    }

    public SettingItemTextBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(attrs);
    }

    public SettingItemTextBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(attrs);
    }

    public SettingItemTextBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttrs(attrs);
    }

    public enum DataTypeEnum {
        NORMAL,
        LENGTH
    }


}
