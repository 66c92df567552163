/*
 * A header bar that inflates its own layout in the constructor and then exposes setters for the
 * back icon, the title and a single right-hand slot. Every public method works on the three child
 * views looked up in initView, so they depend on that inflation having run first.
 */
package com.garnovex.ui.drawer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.garnovex.test.R;

/**
 * 头部条;
 */

public class BaseHeadBarView extends RelativeLayout {
    private TextView mTvBaseHeadTitle;
    private FrameLayout mFlBaseHeadRight;
    private ImageView mIvBaseHeadBack;

    public BaseHeadBarView(Context context){
        this(context, null);
    }

    public BaseHeadBarView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot false and then calling addView resolves the layout's root
        // parameters against this RelativeLayout while still adding the view exactly once.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sthlib_ui_layout_base_head_bar_view, this, false);
        addView(view);
        mIvBaseHeadBack = view.findViewById(R.id.ivBaseHeadBack);
        mTvBaseHeadTitle = view.findViewById(R.id.tvBaseHeadTitle);
        mFlBaseHeadRight = view.findViewById(R.id.flBaseHeadRight);
        // The title is put in the selected state once here, and nothing in this class clears it
        // again.
        mTvBaseHeadTitle.setSelected(true);
    }

    /**
     * 隐藏标题头部图标;
     */
    public void hideBaseHeadBackIcon(){
        mIvBaseHeadBack.setVisibility(GONE);
    }

    public void setBaseHeadBackClickListener(OnClickListener listener){
        mIvBaseHeadBack.setOnClickListener(listener);
    }

    public void setBaseHeadBackImage(@DrawableRes int resId){
        mIvBaseHeadBack.setImageResource(resId);
    }

    public void setBaseHeadRightView(View view){
        // Clearing the slot first means each call replaces the previous right view instead of
        // stacking several views in the FrameLayout.
        mFlBaseHeadRight.removeAllViews();
        mFlBaseHeadRight.addView(view);
    }

    public void setBaseHeadTitle(CharSequence title){
        // Titles set without a colour always get the dark grey #333333.
        setBaseHeadTitle(title, Color.parseColor("#333333"));
    }

    public void setBaseHeadTitle(CharSequence title, @ColorInt int color){
        mTvBaseHeadTitle.setText(title);
        mTvBaseHeadTitle.setTextColor(color);
    }
}
