package com.garnovex.app.component.device;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemTextBar;

/**
 * Base of the device component's screens. It applies the theme that the launcher passed under the
 * "sth_theme" extra (see DeviceServices), and offers the value setters the setting pages use. Its
 * views' clicks go to onClick (BaseCustomActivity's, overridden by the screens).
 */
public class StyledBaseActivity extends BaseCustomActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int themeID = getIntent().getIntExtra("sth_theme", 0);
        if (themeID != 0) {
            setTheme(themeID);
        }
        super.onCreate(savedInstanceState);
    }

    public void setControlText(int textID, String value) {
        TextView text = findViewById(textID);
        if (text != null) {
            text.setText(value == null ? "" : value);
        }
    }

    public void setTextBarValue(int textID, String value) {
        SettingItemTextBar textBar = findViewById(textID);
        if (textBar != null) {
            textBar.setValue(value);
        }
    }

    public void setSelectDialogBarValue(int textID, String value) {
        SettingItemSelectDialogBar selectBar = findViewById(textID);
        if (selectBar != null) {
            selectBar.setValue(value);
        }
    }
}
