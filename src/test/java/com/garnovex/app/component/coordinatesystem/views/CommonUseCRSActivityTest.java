package com.garnovex.app.component.coordinatesystem.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The common-use list: the saved XML systems are listed (CGCS2000 first) and one is used. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class CommonUseCRSActivityTest {

    @Test
    public void listsSavedSystemsAndReturnsTheUsedOne() throws Exception {
        File dir = new File(SystemDirectory.getCoordSysDataDirectory());
        dir.mkdirs();
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        CoordinateTransformUtil.saveCrsToXml(crs, new File(dir, "Site B.xml").getPath());
        CoordinateTransformUtil.saveCrsToXml(crs, new File(dir, "CGCS2000.xml").getPath());

        CommonUseCRSActivity activity = Robolectric.buildActivity(CommonUseCRSActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rcv_data);
        // the files are listed on the IO dispatcher and handed to the adapter on Main; wait for the hand-over
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getItem(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_content).performClick();
        activity.findViewById(R.id.tv_use).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(new File(dir, "Site B.xml").getPath(), result.getStringExtra("filePath"));
    }
}
