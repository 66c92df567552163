/*
 * Shows one TextView stating whether UpdateChecker reports a newer version; the title is always
 * the new-version string.
 */
package com.melvilor.software.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.network.UpdateChecker;
import com.south.survx.R;

/**
 * Tells whether a newer version of the software was found.
 */
public class NewVersionWarningActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_find_new_version);
		TextView text = new TextView(this);
		// The id lets code that searches the view tree by id find this text.
		text.setId(R.id.textView_Version);
		text.setText(UpdateChecker.hasNewVersion() ? R.string.string_find_new_version : R.string.string_latest_version);
		setContentView(text);
	}
}
