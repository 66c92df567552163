/*
 * Edits three photogrammetry options in the shared SurveyConfigManager config: an auto-upload
 * switch, an auto-select type and a solve type. Each change is written into the config and saved
 * at once, so the confirm button only closes the screen. The solve type is picked through a
 * single-choice dialog whose list comes from a string array resource.
 */
package com.garnovex.sdk4business.photogrammetry

import android.os.Bundle
import com.garnovex.sdk4business.databinding.ActivityPhotoGrammetrySettingBinding
import com.garnovex.sdk4business.manage.SurveyConfigManager
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.dialog.CommonSingleChooseDialog

class PhotogrammetrySettingActivity : BaseViewBindingActivity<ActivityPhotoGrammetrySettingBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleListener()
        // Captured once here to set each control's starting value; the listeners go back through
        // getInstance() when they write.
        val config = SurveyConfigManager.getInstance().config;
        binding.barAutoUpload.isChecked = config.isAutoUpload();
        binding.barAutoSelectType.setSelectedIndex(config.autoSelectType);
        binding.barSolveType.setSelectedIndex(config.solveType);
        binding.barAutoUpload.setOnCheckedListener { _, isChecked ->
            SurveyConfigManager.getInstance().config.setAutoUpload(isChecked);
            SurveyConfigManager.getInstance().saveConfig();
        }

        binding.barAutoSelectType.setOnSelectListener { _, index ->
            SurveyConfigManager.getInstance().config.autoSelectType = index;
            SurveyConfigManager.getInstance().saveConfig();
        }

        binding.barSolveType.setOnSelfListener {
            // The dialog opens on the solve type read when the screen was created.
            CommonSingleChooseDialog(
                getString(R.string.photogrammetry_setting_solve_type),
                resources.getStringArray(R.array.photogrammetry_solve_type).toList(),
                config.solveType,
                false,
                object : CommonSingleChooseDialog.ISingleChooseListener {
                    override fun onChooseItem(index: Int, content: String) {
                        // The bar is updated by hand, since the choice is made in the dialog
                        // rather than on the bar itself.
                        binding.barSolveType.setIndex(index);
                        SurveyConfigManager.getInstance().config.solveType = index;
                        SurveyConfigManager.getInstance().saveConfig();
                    }
                }
            ).show(supportFragmentManager, "CommonSingleChooseDialog")
        }

        binding.btnSureSetting.setOnClickListener {
            // Nothing is saved here, because every listener above has already called saveConfig.
            finish();
        }
    }

    override fun initViewBinding(): ActivityPhotoGrammetrySettingBinding {
        return ActivityPhotoGrammetrySettingBinding.inflate(layoutInflater)
    }
}
