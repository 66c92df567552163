/*
 * The clear button is the right compound drawable. updateDeleteButton sets or removes it whenever
 * focus or text changes. onTouchEvent treats an up event over it as a tap on the button. Emptying
 * the text fires the watcher, which hides the button again. The IDataFormable methods expose the
 * text as Normal data, and an absent text reads as an empty string.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.garnovex.ui.unitsystem.units.IDataFormable;
import com.garnovex.ui.unitsystem.units.TextDataType;

/**
 * Edit box with a clear button at its right end, shown while it has focus and text. Tapping the
 * button empties the box.
 */
public class EditTextWithDeleteButton extends AppCompatEditText implements IDataFormable {

    private Drawable mDeleteDrawable;

    public EditTextWithDeleteButton(Context context) {
        super(context);
        init();
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDeleteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // If the drawable is null, the button never shows and onTouchEvent finds no right drawable
        // to hit.
        mDeleteDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        if (mDeleteDrawable != null) {
            // The button is a square 1.2 times the text size, so 40 px text gives 48×48 px.
            int size = (int) (getTextSize() * 1.2f);
            mDeleteDrawable.setBounds(0, 0, size, size);
        }
        // Any later setOnFocusChangeListener call replaces this listener, and the button then
        // stops following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateDeleteButton());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDeleteButton();
            }
        });
        // Sets the initial state; without focus the button is hidden.
        updateDeleteButton();
    }

    private void updateDeleteButton() {
        Drawable[] d = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        // Only the right drawable changes; the left, top and bottom ones are kept.
        setCompoundDrawables(d[0], d[1], show ? mDeleteDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // The hit zone runs from the right edge less the padding and the drawable width. At width
        // 300, right padding 12 and a 48 px drawable, the zone is x ≥ 240. Only the up event is
        // tested.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // The event is consumed here and never reaches the base class.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public TextDataType getTextDataType() {
        return TextDataType.Normal;
    }

    @Override
    public String getEditTextString() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    public void setStringText(String str) {
        setText(str);
    }

    @Override
    public boolean isFocusing() {
        return hasFocus();
    }
}
