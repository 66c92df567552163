package com.garnovex.app.component.coordinatesystem.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The coordinate system editor: a template system is shown, renamed, exported and confirmed. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class CoordinateSystemEditorTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        CoordinateTransformUtil.initCRSDefaultWorkspace(context, null);
    }

    @Test
    public void editExportAndConfirm() {
        List<CoordinateReferenceSystem> templates = CoordinateTransformUtil.loadProjectionsFromCSV(context);
        CoordinateReferenceSystem dhdn = null;
        for (CoordinateReferenceSystem c : templates) {
            if (c.getCoordinateSysName().startsWith("DHDN")) dhdn = c;
        }
        CoordinateSystemManager.getInstance().setNewProject(false);
        CoordinateSystemServices.getInstance().setCoordinateReferenceSystem(dhdn);
        final CoordinateReferenceSystem[] result = new CoordinateReferenceSystem[1];
        CoordinateSystemServices.getInstance().setCoordinateSystemListener(crs -> result[0] = crs);

        ActivityController<CoordinateSystemActivity> controller = Robolectric.buildActivity(CoordinateSystemActivity.class).setup();
        CoordinateSystemActivity activity = controller.get();
        // lay the list out so that its rows, the meridian row among them, are bound
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
        assertEquals(dhdn.getCoordinateSysName(), activity.getCoordinateSysName());
        SettingItemEditTextBarPlus name = activity.findViewById(R.id.etCoordSysName);
        name.setValue("Site A/2024");

        activity.findViewById(R.id.exportCoordSys).performClick();
        File exported = new File(SystemDirectory.getCoordSysDataDirectory(), "Site A_2024.xml");
        assertTrue(exported.getPath(), exported.exists());
        CoordinateReferenceSystem read = CoordinateTransformUtil.getCrsFromXml(exported.getPath());
        assertEquals(9, read.getProjection().getLon0(), 1e-12);
        assertEquals(598.1, read.getSevenParam().getDx(), 1e-12);

        activity.findViewById(R.id.confirm).performClick();
        assertNotNull(result[0]);
        assertEquals("Site A/2024", result[0].getCoordinateSysName());
        assertEquals(9, result[0].getProjection().getLon0(), 1e-9);
        assertTrue(activity.isFinishing());
    }
}
