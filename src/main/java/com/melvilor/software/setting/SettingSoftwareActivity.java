/*
 * Builds a scrolling column of check boxes in code, one per boolean in SoftwareSettings. Each box
 * starts from the stored value; when it is toggled, it sets that value through a method reference
 * and saves every software setting at once.
 */
package com.melvilor.software.setting;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/**
 * The software settings: each switch is saved as it changes; the main screen applies them when
 * this screen closes.
 */
public class SettingSoftwareActivity extends CommonBaseActivity {

	/**
	 * Receives the box's new checked state; each switch binds one SoftwareSettings setter to it.
	 */
	private interface Setter {
		void set(boolean value);
	}

	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.main_menu_project_setting);
		final SoftwareSettings settings = SoftwareSettings.getInstance();
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The order of these calls is the order of the boxes on screen.
		addSwitch(R.id.checkBox_FullScreen, R.string.setting_full_screen, settings.isFullScreen(), settings::setFullScreen);
		addSwitch(R.id.checkBox_NorthFirst, R.string.setting_north_first, settings.isNorthFirst(), settings::setNorthFirst);
		addSwitch(R.id.checkBox_CustomInput, R.string.setting_custom_input, settings.isCustomInputEnabled(), settings::setCustomInputEnabled);
		addSwitch(R.id.checkBox_PowerOff, R.string.setting_power_off_on_exit, settings.isPowerOffOnExit(), settings::setPowerOffOnExit);
		addSwitch(R.id.checkBox_AutoOutput, R.string.setting_auto_output, settings.isAutoOutputEnabled(), settings::setAutoOutputEnabled);
		addSwitch(R.id.checkBox_ShareThirdParty, R.string.setting_share_third_party, settings.isShareThirdParty(), settings::setShareThirdParty);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(layout);
		setContentView(scrollView);
		// Set right away, so closing the screen reports RESULT_OK whether or not a box changed.
		setResult(RESULT_OK);
	}

	private void addSwitch(int id, int label, boolean checked, final Setter setter) {
		CheckBox checkBox = new CheckBox(this);
		checkBox.setId(id);
		checkBox.setText(label);
		// The initial state is set before the listener is attached, so filling in the box triggers
		// no save.
		checkBox.setChecked(checked);
		checkBox.setOnCheckedChangeListener((button, value) -> {
			setter.set(value);
			// save() writes all software settings, not just this one, so each toggle is stored
			// even if the screen is closed without any confirm step.
			SoftwareSettings.getInstance().save();
		});
		layout.addView(checkBox);
	}
}
