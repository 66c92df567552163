package com.melvilor.setting.correct;

import com.garnovex.sdk4business.activity.ToolCalculateCorrectParameterCalculateActivity;

/**
 * The base-shift correction screen of the main menu: one known grid point against the current
 * GNSS fix gives the correction (dx, dy, dh) of the project coordinate system.
 */
public class BaseCorrectParameterCalculateActivity extends ToolCalculateCorrectParameterCalculateActivity {
}
