/*
 * The constructor builds the bar. It sets the row layout, background and minimum height from
 * resources, inflates the child views into itself, reads the optional title and show-help
 * attributes, and attaches click handlers. The handlers check for a listener at click time, so
 * setOnClickListener may be called at any point. The buttons are public fields so hosts can
 * relabel or hide them.
 */
package com.garnovex.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garnovex.test.R;

/**
 * Title row of a screen: back button, title and an optional help button. Without a listener the
 * back button finishes the hosting activity.
 */
public class CustomTitleBar extends LinearLayout {

    public interface OnClickListener {
        void onBack();

        void onHelpButton();
    }

    private TextView mTitleView;
    public Button mBackButton;
    public Button mHelpButton;
    private OnClickListener mListener;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.sthlib_ui_title_bar_bg));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.sthlib_ui_title_bar_height));
        // attachToRoot true puts the layout's children straight into this bar, where the ids below
        // are found.
        LayoutInflater.from(context).inflate(R.layout.sthlib_ui_layout_custom_title_bar, this, true);
        mBackButton = findViewById(R.id.sthlib_ui_title_back);
        mTitleView = findViewById(R.id.sthlib_ui_title_text);
        mHelpButton = findViewById(R.id.sthlib_ui_title_help);
        // A bar built in code has no attrs; its title starts empty and the help button keeps the
        // layout's visibility.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sthlib_ui_custom_title_bar);
            mTitleView.setText(a.getString(R.styleable.sthlib_ui_custom_title_bar_sthlib_ui_title));
            // INVISIBLE rather than GONE keeps the button's space in the row.
            mHelpButton.setVisibility(a.getBoolean(R.styleable.sthlib_ui_custom_title_bar_sthlib_ui_show_help, false) ? VISIBLE : INVISIBLE);
            a.recycle();
        }
        mBackButton.setOnClickListener(v -> {
            // With a listener set, back is left entirely to it and the activity is not finished.
            if (mListener != null) {
                mListener.onBack();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        // With no listener the help button does nothing.
        mHelpButton.setOnClickListener(v -> {
            if (mListener != null) mListener.onHelpButton();
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
