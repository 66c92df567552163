/*
 * Builds a settings screen where each row is bound to one AppPrefs value. The row gets its label
 * and choices, is set to the stored choice, and its listener writes any new choice straight back,
 * so there is no save step and leaving by back loses nothing. Coordinate display, prompt direction
 * and screen zoom store the list position itself. Prompt distance and smoothing times convert
 * between a position and the number in a fixed string array. The isPointMeasure extra hides the
 * two prompt rows.
 */
package com.garnovex.sdk4business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garnovex.sdk4business.databinding.ActivityStakeSettingBinding;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.test.R;

import java.util.Arrays;

/**
 * 放样设置: the AppPrefs settings that the point stake-out / measure screen reads (coordinate
 * display, prompt direction, prompt distance, screen zoom, smoothing times, automatic connection).
 * Each choice is stored at once.
 */
public class StakeSettingActivity extends AppCompatActivity {
    /**
     * The option text is shown as written, and the parsed number is what gets stored: picking
     * "0.5" stores 0.5 as the prompt range.
     */
    private static final String[] PROMPT_RANGES = {"0.5", "1", "2", "5", "10"};
    /**
     * These are parsed as int, so picking "10" stores a smoothing time of 10.
     */
    private static final String[] SMOOTHING_TIMES = {"1", "3", "5", "10", "20"};

    private ActivityStakeSettingBinding binding;
    private AppPrefs prefs;

    /**
     * The flag travels in the "isPointMeasure" extra, and onCreate reads it with false as the
     * default, so a caller that leaves it out gets every row.
     */
    public static void start(Activity activity, boolean isPointMeasure) {
        Intent starter = new Intent(activity, StakeSettingActivity.class);
        starter.putExtra("isPointMeasure", isPointMeasure);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStakeSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        prefs = AppPrefs.getInstance(this);
        boolean isPointMeasure = getIntent().getBooleanExtra("isPointMeasure", false);

        binding.ivBaseHeadBack.setOnClickListener(v -> finish());

        binding.barCoordinateDisplay.setKey(getString(R.string.stake_setting_coordinate_display));
        binding.barCoordinateDisplay.setListData(Arrays.asList(getResources().getStringArray(R.array.stake_setting_coordinate_display)));
        // The stored value here is a list position, so reordering this string array in resources
        // changes what already stored values mean.
        binding.barCoordinateDisplay.setIndex(prefs.getCoordinateDisplay());
        binding.barCoordinateDisplay.setOnSelectListener((view, index) -> prefs.setCoordinateDisplay(index));

        binding.barPromptDirection.setKey(getString(R.string.stake_setting_prompt_direction));
        binding.barPromptDirection.setListData(Arrays.asList(getResources().getStringArray(R.array.stake_setting_prompt_direction)));
        binding.barPromptDirection.setIndex(prefs.getDirectionIndex());
        binding.barPromptDirection.setOnSelectListener((view, index) -> prefs.setDirectionIndex(index));

        binding.barPromptDistance.setKey(getString(R.string.stake_setting_prompt_distance));
        binding.barPromptDistance.setListData(Arrays.asList(PROMPT_RANGES));
        // The stored number is mapped back to its position by indexOf; for example, a stored 2.0
        // selects index 2, which is "2".
        binding.barPromptDistance.setIndex(indexOf(PROMPT_RANGES, prefs.getPromptRange()));
        binding.barPromptDistance.setOnSelectListener((view, index) -> prefs.setPromptRange(Double.parseDouble(PROMPT_RANGES[index])));

        binding.barScreenZoomMethod.setKey(getString(R.string.stake_setting_screen_zoom));
        binding.barScreenZoomMethod.setListData(Arrays.asList(getResources().getStringArray(R.array.stake_setting_screen_zoom)));
        binding.barScreenZoomMethod.setIndex(prefs.getScreenZoomMethod());
        binding.barScreenZoomMethod.setOnSelectListener((view, index) -> prefs.setScreenZoomMethod(index));

        binding.barSmoothingTimes.setKey(getString(R.string.stake_setting_smoothing_times));
        binding.barSmoothingTimes.setListData(Arrays.asList(SMOOTHING_TIMES));
        // The int smoothing time widens to double for indexOf, so a stored 5 matches "5" at index
        // 2.
        binding.barSmoothingTimes.setIndex(indexOf(SMOOTHING_TIMES, prefs.getSmoothingTime()));
        binding.barSmoothingTimes.setOnSelectListener((view, index) -> prefs.setSmoothingTime(Integer.parseInt(SMOOTHING_TIMES[index])));
        // Stake-out only: the measure screen has no target to prompt towards.
        binding.barPromptDirection.setVisibility(isPointMeasure ? View.GONE : View.VISIBLE);
        binding.barPromptDistance.setVisibility(isPointMeasure ? View.GONE : View.VISIBLE);

        binding.switchAutomaticConnection.setChecked(prefs.getAutoConnectDevice());
        binding.switchAutomaticConnection.setOnCheckedChangeListener((buttonView, isChecked) -> prefs.setAutoConnectDevice(isChecked));
    }

    /**
     * Does a linear scan with exact double equality against each parsed string and falls back to 0
     * when nothing matches. For example, a stored 3.0 is not in PROMPT_RANGES, so the row opens on
     * "0.5".
     */
    private static int indexOf(String[] values, double value) {
        for (int i = 0; i < values.length; i++) {
            if (Double.parseDouble(values[i]) == value) {
                return i;
            }
        }
        return 0;
    }
}
