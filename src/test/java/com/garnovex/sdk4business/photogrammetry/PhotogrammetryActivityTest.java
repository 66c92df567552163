/*
 * Drives the capture screen through its own UI under Robolectric. It opens the title-bar menu,
 * picks the pole-height item, types into the dialog and confirms, then compares the height in the
 * shared configuration with the value read before. The height lives in the AdvancedSettingsManager
 * singleton, so the test sees exactly what the screen stores there.
 */
package com.garnovex.sdk4business.photogrammetry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Photogrammetry capture screen: the pole height set from the title menu. A height typed with a
 * decimal comma is not a number the screen can read; the stored height stays as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotogrammetryActivityTest {

    @Test
    public void unreadablePoleHeightKeepsTheStoredHeight() {
        PhotogrammetryActivity activity = Robolectric.buildActivity(PhotogrammetryActivity.class).setup().get();
        // Read before any interaction, so the final check compares against the same singleton's
        // earlier value; the delta of 0.0 asks for exact equality.
        double before = AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh();

        activity.findViewById(R.id.img_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.AntennaHigh));
        // The menu listener may post the dialog to the main looper; idling it first makes
        // getLatestDialog return the height dialog rather than null or an earlier dialog.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etRodHeight)).setText("1,8");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work the positive button posted run before the stored height is read back.
        ShadowLooper.idleMainLooper();

        assertEquals(before, AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh(), 0.0);
    }
}
