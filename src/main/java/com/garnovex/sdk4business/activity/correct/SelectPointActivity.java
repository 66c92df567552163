/*
 * Receives control points in the "ControlPointList" extra, lists them vertically through
 * ControlPointAdapter, and hands the tapped point back to the caller before closing. Leaving by
 * the back arrow finishes without setResult, so the caller gets Android's cancelled result rather
 * than RESULT_CODE.
 */
package com.garnovex.sdk4business.activity.correct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garnovex.sdk4business.bean.ProjectBean;
import com.garnovex.sdk4business.databinding.ActivitySelectPointBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the project's control points; the tapped one goes back to CorrectActivity (request 1002,
 * result 1003, extra "ControlPointBean").
 */
public class SelectPointActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 1002;
    public static final int RESULT_CODE = 1003;

    /**
     * A null list is sent as an empty one. The list is copied into an ArrayList because
     * putParcelableArrayListExtra accepts only that type. The points are parcelled, so this screen
     * works on copies of them.
     */
    public static void start(Activity activity, List<ProjectBean.MControlPointBean> controlPoints) {
        Intent starter = new Intent(activity, SelectPointActivity.class);
        starter.putParcelableArrayListExtra("ControlPointList",
                controlPoints == null ? new ArrayList<>() : new ArrayList<>(controlPoints));
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySelectPointBinding binding = ActivitySelectPointBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBaseHeadBack.setOnClickListener(v -> finish());

        // The extra can be absent, for example when the screen is opened some other way. It is
        // replaced by an empty list so the adapter never receives null.
        List<ProjectBean.MControlPointBean> controlPoints = getIntent().getParcelableArrayListExtra("ControlPointList");
        ControlPointAdapter adapter = new ControlPointAdapter(controlPoints == null ? new ArrayList<>() : controlPoints);
        adapter.setSelectControlPointListener(point -> {
            Intent data = new Intent();
            data.putExtra("ControlPointBean", point);
            // This uses the custom RESULT_CODE (1003) rather than RESULT_OK, so the caller must
            // compare against 1003 to accept the point.
            setResult(RESULT_CODE, data);
            finish();
        });
        binding.rvControlPoint.setLayoutManager(new LinearLayoutManager(this));
        binding.rvControlPoint.setAdapter(adapter);
    }
}
