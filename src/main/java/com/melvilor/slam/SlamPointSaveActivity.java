package com.melvilor.slam;

import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.SurveyRecord;

/**
 * Saves a point measured by the SLAM scanner. The main screen hands over the suggested name
 * ("PointName"), code ("PointCode") and the scanner's position line ("SlamPositionData":
 * name,x,y,z,roll,pitch,heading); the point is stored in the open project with x as north, y as
 * east and z as height, and the line as its data. isSaving holds off further SLAM points meanwhile.
 */
public class SlamPointSaveActivity extends CommonBaseActivity {
    public static boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slam_point_save);
        isSaving = true;
        setViewText(R.id.editText_PointName, getIntent().getStringExtra("PointName"));
        setViewText(R.id.editText_PointCode, getIntent().getStringExtra("PointCode"));
        setViewText(R.id.textView_Prompt, getIntent().getStringExtra("SlamPositionData"));
        setViewClickListener(R.id.button_Save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String data = getIntent().getStringExtra("SlamPositionData");
        SurveyRecord record = new SurveyRecord();
        record.name = getViewText(R.id.editText_PointName).trim();
        record.code = getViewText(R.id.editText_PointCode).trim();
        record.setData(data == null ? "" : data);
        DelimitedText dt = new DelimitedText();
        dt.split(record.getData(), ",");
        record.getNEh().setNorth(dt.getDouble(1));
        record.getNEh().setEast(dt.getDouble(2));
        record.getNEh().setHeight(dt.getDouble(3));
        if (ProjectData.getInstance().insertPoint(record) < 0) {
            setViewText(R.id.textView_Prompt, getString(R.string.device_ui_point_not_saved));
            return;
        }
        showToast(getString(R.string.device_ui_point_saved));
        finish();
    }

    @Override
    protected void onDestroy() {
        isSaving = false;
        super.onDestroy();
    }
}
