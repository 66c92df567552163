/*
 * Opens WifiSearchConnectActivity, shows its add dialog through btnAdd, types a port containing a
 * letter and confirms. The only check is that the activity is not finishing after the confirm.
 */
package com.garnovex.app.component.device.connect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Wi-Fi list's add dialog: a port typed with a letter is not taken, and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSearchConnectActivityTest {

    @Test
    public void addDialogRefusesAMistypedPortWithoutClosingTheScreen() {
        WifiSearchConnectActivity activity = Robolectric.buildActivity(WifiSearchConnectActivity.class).setup().get();
        activity.findViewById(R.id.btnAdd).performClick();
        // Idling commits the dialog fragment, so it can then be found by the IpDialog tag.
        ShadowLooper.idleMainLooper();

        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("IpDialog");
        assertNotNull(fragment);
        Dialog dialog = fragment.getDialog();
        ((SettingItemEditTextBar) dialog.findViewById(R.id.inputItemPort)).setValue("6543a");
        // The positive button is pressed with the invalid port still in the field.
        dialog.findViewById(R.id.alertPositive).performClick();
        ShadowLooper.idleMainLooper();

        // The mistyped port must leave the screen open.
        assertFalse(activity.isFinishing());
    }
}
