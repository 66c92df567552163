package com.garnovex.app.component.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.decoder.DecoderManage;
import com.garnovex.app.component.decoder.DecoderManageConfig;
import com.garnovex.component.AppInfo;
import com.garnovex.test.R;
import com.south.survx.ShadowNetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen opens the software screens; activation stays refused (no key is made here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
public class AboutScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        AppInfo.app = app;
        // the decoder module the screens name, registered at start with the app's authorization
        // The start already built the decoder from the manifest; this test builds it from its own config.
        ReflectionHelpers.setStaticField(DecoderManage.class, "mManage", null);
        DecoderManageConfig.setAppName("SURVEY");
        DecoderManageConfig.setAppVersion("1.0.0");
        DecoderManageConfig.setRegisterCode("AUTH-CODE-NOT-VALID");
        DecoderManage.getInstance();
    }

    @Test
    public void aboutOpensSoftwareInfoWithTheCallersOrientation() {
        AboutActivity.start(app, true, "SURVEY", "Survey", app.getPackageName(), 0, 0, 0, 1, true, 0);
        Intent start = shadowOf(app).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, start).setup().get();
        about.findViewById(R.id.layoutSoftwareInfo).performClick();

        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(SoftwareInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("intOrientation", -1));
    }

    /** Too short a code is refused with a tip; a longer one reaches the decoder, which refuses it. */
    @Test
    public void activationCodeIsRefused() {
        SoftwareRegisterActivity register = Robolectric.buildActivity(SoftwareRegisterActivity.class,
                new Intent(app, SoftwareRegisterActivity.class).putExtra("moduleName", "SURVEY")).setup().get();
        EditText code = register.findViewById(R.id.editTextRegisterSn);

        code.setText("A");
        register.findViewById(R.id.buttonOnlineActivation).performClick();
        assertEquals(app.getString(R.string.sthlib_app_OnlineActivationError), ShadowToast.getTextOfLatestToast());

        code.setText("AB12 cd34");
        register.findViewById(R.id.buttonOnlineActivation).performClick();
        assertFalse(DecoderManage.getInstance().getRegisterCode() != null
                && DecoderManage.getInstance().getRegisterCode().getMode() >= 0);
    }
}
