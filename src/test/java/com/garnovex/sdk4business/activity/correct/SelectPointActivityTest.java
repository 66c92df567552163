/*
 * Checks the point picker end to end under Robolectric. A plain activity launches the screen
 * through its static start helper with two control points. The test rebuilds the screen from the
 * intent it captured, lays out the list by hand, taps the second row, and reads the result code
 * and the returned point from the screen's shadow. The points travel as parcelable extras, so
 * getting a matching bean back shows they survived the intent round trip.
 */
package com.garnovex.sdk4business.activity.correct;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.sdk4business.bean.ProjectBean;
import com.garnovex.test.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The control-point check picks its point in SelectPointActivity: the tapped row goes back as
 * result 1003 with the point in "ControlPointBean".
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPointActivityTest {

    /**
     * Gson fills the bean from JSON keys matched to its field names, so the keys must match those
     * fields. Only the name, latitude and longitude vary between points; both heights are fixed at
     * 20.1 and 12.5.
     */
    private static ProjectBean.MControlPointBean point(String name, String b, String l) {
        // As the caller's project JSON gives it.
        return new Gson().fromJson("{\"mPointName\":\"" + name + "\",\"mB\":\"" + b + "\",\"mL\":\"" + l
                + "\",\"mEarthH\":20.1,\"mLevelH\":12.5}", ProjectBean.MControlPointBean.class);
    }

    @Test
    public void tappedControlPointIsReturned() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<ProjectBean.MControlPointBean> points = new ArrayList<>();
        points.add(point("K1", "30.5", "114.3"));
        points.add(point("K2", "30.6", "114.4"));
        SelectPointActivity.start(caller, points);
        // The shadow records this intent only if start used startActivityForResult; otherwise the
        // call returns null and reading .intent throws.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(SelectPointActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<SelectPointActivity> controller = Robolectric.buildActivity(SelectPointActivity.class, started).setup();
        SelectPointActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvControlPoint);
        // The list is measured and laid out by hand at 1080x1920 so its rows get bound view
        // holders; without that, findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is K2, so a screen that returned the first row or a fixed row would fail the
        // name and latitude checks.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(SelectPointActivity.RESULT_CODE, shadowOf(activity).getResultCode());
        ProjectBean.MControlPointBean chosen = shadowOf(activity).getResultIntent().getParcelableExtra("ControlPointBean");
        assertEquals("K2", chosen.getMPointName());
        assertEquals("30.6", chosen.getMB());
    }
}
