package com.garnovex.app.component.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.garnovex.app.component.device.connect.DeviceConnectActivity;
import com.garnovex.app.component.device.connect.DeviceConnectDemoFragment;
import com.garnovex.app.component.device.viewmodel.DeviceConnectViewModel;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceTestSupport;
import com.garnovex.device.DeviceType;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The connect screen on the receiver the program sets up at start: choosing the demo link shows
 * its page, and Connect connects the RTK device, which then reports the demo link.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectActivityTest {
    private ActivityController<DeviceConnectActivity> controller;

    @After
    public void tearDown() {
        if (DeviceManager.rtkDevice.isConnected()) DeviceManager.rtkDevice.disconnect();
        controller.pause().stop().destroy();
    }

    @Test
    public void demoLinkConnectsTheReceiver() {
        controller = Robolectric.buildActivity(DeviceConnectActivity.class).setup();
        DeviceConnectActivity activity = controller.get();
        DeviceConnectViewModel model = new ViewModelProvider(activity).get(DeviceConnectViewModel.class);

        int demo = model.getDeviceTypeList().indexOf(DeviceType.Demo);
        assertTrue(demo >= 0);
        activity.OnSelect((SettingItemSelectDialogBar) activity.findViewById(R.id.communicationModeBar), demo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof DeviceConnectDemoFragment);

        activity.findViewById(R.id.buttonConnect).performClick();
        assertTrue(DeviceTestSupport.waitFor(() -> DeviceManager.rtkDevice.isConnected(), 5000));
        assertEquals(DeviceType.Demo, DeviceManager.rtkDevice.getDataLinkType());
    }
}
