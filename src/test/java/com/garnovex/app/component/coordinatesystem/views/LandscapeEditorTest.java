package com.garnovex.app.component.coordinatesystem.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity2;
import com.garnovex.app.component.coordinatesystem.views.seven.SevenParameterFragment;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The landscape editor: the parameter list on one side, the chosen group's page beside it; a row
 * opens its page, and confirm hands the renamed system to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class LandscapeEditorTest {

    @Test
    public void rowOpensItsPageAndConfirmReturnsTheSystem() {
        Context context = ApplicationProvider.getApplicationContext();
        CoordinateTransformUtil.initCRSDefaultWorkspace(context, null);
        CoordinateReferenceSystem dhdn = null;
        for (CoordinateReferenceSystem c : CoordinateTransformUtil.loadProjectionsFromCSV(context)) {
            if (c.getCoordinateSysName().startsWith("DHDN")) dhdn = c;
        }
        CoordinateSystemManager.getInstance().setNewProject(false);
        CoordinateSystemServices.getInstance().setCoordinateReferenceSystem(dhdn);
        final CoordinateReferenceSystem[] result = new CoordinateReferenceSystem[1];
        CoordinateSystemServices.getInstance().setCoordinateSystemListener(crs -> result[0] = crs);

        CoordinateSystemActivity2 activity = Robolectric.buildActivity(CoordinateSystemActivity2.class).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 2400, 1080);

        RecyclerView list = activity.findViewById(R.id.parameterList);
        // rows: ellipsoid, projection, seven parameters, ... (the meridian row is left out here)
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("2");
        assertTrue(page instanceof SevenParameterFragment);
        assertFalse(page.isHidden());

        ((SettingItemEditTextBarPlus) activity.findViewById(R.id.etCoordSysName)).setValue("Site L");
        activity.findViewById(R.id.confirm).performClick();
        assertNotNull(result[0]);
        assertEquals("Site L", result[0].getCoordinateSysName());
        assertEquals(598.1, result[0].getSevenParam().getDx(), 1e-12);
        assertTrue(activity.isFinishing());
    }
}
