package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import android.os.Bundle;
import android.view.View;

import com.garnovex.ui.activity.BaseCustomActivity;

/**
 * Base of the coordinate system screens. It applies the theme that the caller passed under the
 * "sth_theme" extra and lets a subclass swap its layout: setCustomLayoutId() returns 0 for the
 * default one, and the chosen id is kept in targetLayoutId. It is the click listener of its views.
 */
public class CSStyledBaseActivity extends BaseCustomActivity implements View.OnClickListener {
    protected int targetLayoutId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeId = getIntent().getIntExtra("sth_theme", 0);
        if (themeId != 0) {
            setTheme(themeId);
        }
        onAdaptDensity();
        targetLayoutId = setCustomLayoutId();
        super.onCreate(savedInstanceState);
    }

    /**
     * A layout to use instead of the screen's own; 0 keeps the default.
     */
    public int setCustomLayoutId() {
        return 0;
    }

    /**
     * Called before the screen is created, for the host to adapt the display density.
     */
    protected void onAdaptDensity() {
    }
}
