package com.garnovex.sdk4business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The device connection screen of the SDK warns on each resume while the licence has a week or
 * less left; with nothing registered (the register server refuses) it shows 0 days, and confirming
 * opens the registration screen, whose Authorization button opens the SDK authorization request.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectExtActivityTest {

    @Test
    public void unregisteredLicenceIsWarnedAndLeadsToRegistration() {
        Application app = ApplicationProvider.getApplicationContext();
        SouthSDK.init(app, "appid", "handler");
        SdkServiceApi.startConnectedExtActivity();
        Intent start = shadowOf(app).getNextStartedActivity();
        DeviceConnectExtActivity screen = Robolectric.buildActivity(DeviceConnectExtActivity.class, start).setup().get();
        ShadowLooper.idleMainLooper();

        DialogFragment warning = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("tpdialog");
        TextView message = warning.getView().findViewById(R.id.txtCornerDialogMessage);
        assertEquals(screen.getString(R.string.sdk_tips_remained_days, "0"), message.getText().toString());
        warning.getView().findViewById(R.id.txtCornerDialogConfirm).performClick();
        Intent register = shadowOf(screen).getNextStartedActivity();
        assertEquals(SoftwareRegisterActivity.class.getName(), register.getComponent().getClassName());

        SoftwareRegisterActivity registerScreen = Robolectric.buildActivity(SoftwareRegisterActivity.class, register).setup().get();
        registerScreen.findViewById(R.id.buttonAuthorization).performClick();
        assertEquals(AuthorizationActivity.class.getName(),
                shadowOf(registerScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
