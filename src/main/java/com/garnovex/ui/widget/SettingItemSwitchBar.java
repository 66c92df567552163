/*
 * A settings row pairing a label with a switch, where tapping anywhere on the row flips the
 * switch. Row taps and switch changes both report through OnCheckedListener and then refresh an
 * optional linked view, shown while the switch is on and set GONE while off. The linked view is
 * named by an XML resource id and looked up from the top of the view hierarchy on every refresh,
 * so it can live outside this row.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;

public class SettingItemSwitchBar extends LinearLayout {


    private String strKey;
    private TextView tvKey;
    private BaseUISwitch uiSwitch;

    private OnCheckedListener mListener;
    private int linkViewId = -1;

    /**
     * Replaces the switch callback installed by init with one that calls the listener without a
     * null check, so the listener passed here must be non-null.
     */
    public void setOnCheckedListener(OnCheckedListener listener) {
        mListener = listener;
        uiSwitch.setOnChangedListener(isCheck -> {
            mListener.OnChecked(SettingItemSwitchBar.this, isCheck);
            updateLinkViewVisible();
        });
    }

    /**
     * Flips the switch without animation, then notifies the listener and updates the linked view
     * itself.
     */
    private void toggleChecked(View view) {
        uiSwitch.setChecked(!uiSwitch.isChecked(), false);
        if (mListener != null)
            mListener.OnChecked(this, uiSwitch.isChecked());
        updateLinkViewVisible();
    }

    private void notifyCheckedChanged(boolean isCheck) {
        if (mListener != null)
            mListener.OnChecked(this, isCheck);
        updateLinkViewVisible();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sthlib_ui_layout_setting_item_switch_bar, this, true);
        tvKey = findViewById(R.id.tvKey);
        uiSwitch = findViewById(R.id.uiSwitch);
        rootView = findViewById(R.id.background);

        setOnClickListener(view -> toggleChecked(view));
        uiSwitch.setOnChangedListener((isCheck -> notifyCheckedChanged(isCheck)));
    }

    private float inputTextSize = -1;
    private int marginLeft = -1;

    private LinearLayout rootView = null;

    /**
     * Returns the inflated background layout instead of the hierarchy's topmost view; code here
     * that needs the real root calls super.getRootView().
     */
    @Override
    public LinearLayout getRootView() {
        return rootView;
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sthlib_ui_setting_item_switch_bar);
        strKey = typedArray.getString(R.styleable.sthlib_ui_setting_item_switch_bar_sthlib_ui_key);
        boolean checked = typedArray.getBoolean(R.styleable.sthlib_ui_setting_item_switch_bar_android_checked, false);
        tvKey.setText(strKey);
        uiSwitch.setChecked(checked);
        // -1 means no linked view, and updateLinkViewVisible then does nothing.
        linkViewId = typedArray.getResourceId(R.styleable.sthlib_ui_setting_item_switch_bar_sthlib_ui_link_viewId, -1);
        inputTextSize = typedArray.getDimension(R.styleable.sthlib_ui_setting_item_switch_bar_sthlib_ui_input_text_size, inputTextSize);
        // -1 marks an absent attribute; only values of 0 or more override the label's left margin
        // below.
        marginLeft = typedArray.getDimensionPixelOffset(R.styleable.sthlib_ui_setting_item_switch_bar_sthlib_ui_margin_left, marginLeft);
        if (inputTextSize != -1) {
            tvKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize);
        }
        if (marginLeft >= 0) {
            ViewGroup.MarginLayoutParams params = (MarginLayoutParams) tvKey.getLayoutParams();
            params.leftMargin = marginLeft;
            tvKey.setLayoutParams(params);
        }
        updateLinkViewVisible();
        typedArray.recycle();
    }

    public String getKey() {
        return tvKey.getText().toString();
    }

    public boolean isChecked() {
        return uiSwitch.isChecked();
    }

    public void setChecked(boolean isCheck) {
        uiSwitch.setChecked(isCheck);
        updateLinkViewVisible();
    }

    /**
     * Unlike the one-argument overload, this does not refresh the linked view.
     */
    public void setChecked(boolean isCheck, boolean animation) {
        uiSwitch.setChecked(isCheck, animation);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        uiSwitch.setEnabled(enabled);
    }

    /**
     * Searches from the root found by View.getRootView rather than the overridden getRootView, so
     * the linked view may be anywhere in the same hierarchy; if no view with that id is found,
     * nothing changes.
     */
    public void updateLinkViewVisible() {
        if (linkViewId != -1) {
            View linkView = super.getRootView().findViewById(linkViewId);
            if (linkView != null) {
                linkView.setVisibility(uiSwitch.isChecked() ? VISIBLE : GONE);
            }
        }
    }

    public SettingItemSwitchBar(Context context) {
        super(context);
        init();
    }

    public SettingItemSwitchBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(attrs);
    }

    public SettingItemSwitchBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
        initAttrs(attrs);
    }

    public SettingItemSwitchBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttrs(attrs);
    }

    public interface OnCheckedListener {
        abstract void OnChecked(SettingItemSwitchBar view, boolean isChecked);
    }
}
