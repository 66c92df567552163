/*
 * Builds its screen in code as a vertical column of two texts, the app name and the version name,
 * both from AppContext.
 */
package com.melvilor.software;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.AppContext;
import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/**
 * About the software: its name and version.
 */
public class AboutProgramActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.main_menu_project_about);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView name = new TextView(this);
		// Each view gets a resource id so it can still be found with findViewById, since there is
		// no layout file.
		name.setId(R.id.textView_AppName);
		name.setText(AppContext.getAppName());
		layout.addView(name);
		TextView version = new TextView(this);
		version.setId(R.id.textView_Version);
		version.setText(AppContext.getVersionName());
		layout.addView(version);
		setContentView(layout);
	}
}
