/*
 * A simple label-and-value row inflated through view binding, with both texts optionally set from
 * XML attributes and later replaceable by text or string resource id.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.garnovex.test.R;
import com.garnovex.ui.databinding.SthlibUiLayoutSimpleInfoBarBinding;

import java.util.ArrayList;

public class SimpleInfoBar extends LinearLayout {


    private ArrayList<String> strings;
    private SthlibUiLayoutSimpleInfoBarBinding binding;


    public SimpleInfoBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        binding = SthlibUiLayoutSimpleInfoBarBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.sthlib_ui_simple_info_bar);
        String strKey = typedArray.getString(R.styleable.sthlib_ui_simple_info_bar_sthlib_ui_key);
        String strValue = typedArray.getString(R.styleable.sthlib_ui_simple_info_bar_sthlib_ui_value);
        typedArray.recycle();
        setKey(strKey);
        binding.tvValue.setText(strValue);
    }

    public void setKey(String strKey) {
        binding.tvKey.setText(strKey);
        // The unit label is hidden on every key change, so this row never shows a unit.
        binding.tvUnit.setVisibility(GONE);
    }

    /**
     * key is a string resource id, resolved through the context and passed to the text overload.
     */
    public void setKey(int key){
        setKey(getContext().getString(key));
    }

    public void setValue(String strValue) {
        binding.tvValue.setText(strValue);
    }

    /**
     * TextView.setText(int) treats the argument as a string resource id, not a number to print, so
     * an id that does not resolve makes it throw.
     */
    public void setValue(int value) {
        binding.tvValue.setText(value);
    }

    public SimpleInfoBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttrs(attrs);
    }

    public SimpleInfoBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttrs(attrs);
    }

    public SimpleInfoBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        initAttrs(attrs);
    }


}
