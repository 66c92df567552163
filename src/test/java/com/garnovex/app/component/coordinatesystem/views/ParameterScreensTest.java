package com.garnovex.app.component.coordinatesystem.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.views.coordinatetemplate.CoordinateTemplateActivity;
import com.garnovex.app.component.coordinatesystem.views.elevation.ElevationParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.four.FourParameterActivity;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSwitchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The template library and one parameter-group editor, as the editor's list opens them, and the
 * elevation page when the system changes before its view exists.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class ParameterScreensTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        CoordinateTransformUtil.initCRSDefaultWorkspace(context, null);
        CoordinateSystemManager.getInstance().setNewProject(false);
        CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(new CoordinateReferenceSystem());
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static void waitForLoad(CoordinateTemplateActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = activity.findViewById(R.id.recyclerView);
            if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) return;
            Thread.sleep(50);
        }
    }

    @Test
    public void templateLibraryAppliesTheHighlightedSystem() throws Exception {
        CoordinateTemplateActivity activity = Robolectric.buildActivity(CoordinateTemplateActivity.class).setup().get();
        waitForLoad(activity);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(7, list.getAdapter().getItemCount());

        // a row picked, then the search narrows the list: nothing stays selected
        layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditTextWithDeleteButton) activity.findViewById(R.id.layout_search_country)).setText("lambert");
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.btn_ok).performClick();
        assertEquals("", CoordinateSystemManager.getInstance().getCoordinateReferenceSystem().getCoordinateSysName());

        layout(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.findViewById(R.id.btn_ok).performClick();
        CoordinateReferenceSystem applied = CoordinateSystemManager.getInstance().getCoordinateReferenceSystem();
        assertEquals("RGF93 / Lambert-93", applied.getCoordinateSysName());
        assertEquals(CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT.value(), applied.getProjection().getProjectType());
        assertTrue(activity.isFinishing());
    }

    /** The system changes while the elevation page is added but has no view yet. */
    @Test
    public void elevationPageTakesASystemChangeBeforeItsViewExists() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).create();
        ElevationParameterFragment page = new ElevationParameterFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onCRSChanged();
        host.start().resume();
        assertNotNull(page.getView());
    }

    @Test
    public void fourParameterEditorSavesTheRows() {
        FourParameterActivity activity = Robolectric.buildActivity(FourParameterActivity.class).setup().get();
        layout(activity.getWindow().getDecorView());
        SettingItemSwitchBar onOff = activity.findViewById(R.id.switchBar);
        onOff.performClick();
        assertTrue(onOff.isChecked());
        RecyclerView rows = activity.findViewById(R.id.dataList);
        assertEquals(6, rows.getAdapter().getItemCount());
        double[] values = {12.5, -3.25, 0, 1.00001, 0, 0};
        for (int i = 0; i < 2; i++) {
            SettingItemEditTextBarPlus bar = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.editTextBar);
            bar.setValue(String.valueOf(values[i]));
        }
        activity.findViewById(R.id.buttonConfirm).performClick();
        CoordinateReferenceSystem.FourParam four = CoordinateSystemManager.getInstance().getCoordinateReferenceSystem().getFourParam();
        assertTrue(four.isValid());
        assertEquals(12.5, four.getDx(), 1e-9);
        assertEquals(-3.25, four.getDy(), 1e-9);
        assertTrue(activity.isFinishing());
    }
}
