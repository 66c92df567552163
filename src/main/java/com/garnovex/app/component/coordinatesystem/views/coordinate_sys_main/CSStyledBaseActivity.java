package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import android.os.Bundle;

import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.CustomTitleBar;

/**
 * Base of the coordinate system screens. It applies the theme that the caller passed under the
 * "sth_theme" extra and lets a subclass swap its layout: setCustomLayoutId() returns 0 for the
 * default one, and the chosen id is kept in targetLayoutId.
 */
public class CSStyledBaseActivity extends BaseCustomActivity {
    protected int targetLayoutId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeId = getIntent().getIntExtra("sth_theme", 0);
        if (themeId != 0) {
            setTheme(themeId);
        }
        onAdaptDensity();
        super.onCreate(savedInstanceState);
    }

    /**
     * A layout to use instead of the screen's own; 0 keeps the default.
     */
    public int setCustomLayoutId() {
        return 0;
    }

    /**
     * Makes this screen the listener of its title bar (R.id.titleBar) for back and help.
     */
    public void setTitleListener() {
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        }
    }

    /**
     * Called before the screen is created, for the host to adapt the display density.
     */
    protected void onAdaptDensity() {
    }
}
