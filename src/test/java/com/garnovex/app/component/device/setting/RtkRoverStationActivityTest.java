package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.device.DeviceActivity;
import com.garnovex.app.component.device.DeviceConnectModule;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.garnovex.ui.entity.WifiApPara;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * A rover setting (the cut-off angle) goes to the receiver (the stand-in on 127.0.0.1 over
 * Wi-Fi) as the command the screen builds, and the receiver's reply is shown; new APN settings end
 * their wait once the receiver has them; the settings grid switches the receiver's work mode and
 * opens the mode's screen once the receiver confirms it.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkRoverStationActivityTest {
    private ReceiverServer receiver;

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Linear scan that returns true if any line the server received starts with the prefix.
     */
    private boolean received(String prefix) {
        for (String line : receiver.getReceivedLines()) {
            if (line.startsWith(prefix))
                return true;
        }
        return false;
    }

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        GarnoVexDecodeConfig.initGnssDecoderJava(app);
        DeviceManager.rtkDevice = null;
        // init must follow the reset, because the builder is set on the rtkDevice it provides.
        new DeviceConnectModule().init(app);
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected(), 8000));
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    @Test
    public void cutAngleIsSentAndTheReplyShown() throws Exception {
        RtkRoverStationActivity activity = Robolectric.buildActivity(RtkRoverStationActivity.class).setup().get();
        // Calls the dialog result callback directly with id 4 and value 15, as if a dialog had
        // returned them.
        activity.onCustomDialogInputListener(4, "15");

        SettingItemSelectDialogBar bar = activity.findViewById(R.id.layoutRoverStationClosingAngle);
        // The bar shows 15 only once the screen has handled the receiver's reply.
        assertTrue(waitFor(() -> "15".equals(bar.getValue()), 8000));
        // The received lines are joined by the list's toString, and that text must contain the
        // cut-off setting.
        assertTrue(received("#SIC,") && receiver.getReceivedLines().toString().contains("GNSS.CUTANGLE,15"));
    }

    /** New APN settings: the loading dialog closes once the receiver has taken all three values. */
    @Test
    public void apnSettingsAreSentAndTheWaitEnds() throws Exception {
        RtkRoverStationActivity rover = Robolectric.buildActivity(RtkRoverStationActivity.class).setup().get();
        rover.onApnConfigListener(6, "cmnet", "user", "secret");
        // The loading dialog is already showing right after the callback, before any reply
        // arrives.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000));
        // The password is checked as the last of the three APN values sent.
        assertTrue(receiver.getReceivedLines().toString().contains("NETWORK.CELLULAR_NET.APN_PASSWORD,secret"));

        // The base screen gets the same check with a different APN name; its dialog must close as
        // well.
        RtkBaseStationActivity base = Robolectric.buildActivity(RtkBaseStationActivity.class).setup().get();
        base.onApnConfigListener(6, "cmnet2", "user", "secret");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 8000));
    }

    /** A Wi-Fi refresh on the rover and on the base screen: once the scan is in, its access points are listed. */
    @Test
    public void wifiRefreshListsTheScannedAccessPoints() throws Exception {
        // Loads an access point list with SSID HomeAP into the receiver before any screen asks for
        // a scan.
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.APLIST", "HomeAP:3:1"));
        // The list must reach the server before the refresh, or the scan could come back empty.
        assertTrue(waitFor(() -> received("#SIC,,SET,NETWORK.WIFI.CLIENT.APLIST"), 5000));

        ActivityController<RtkRoverStationActivity> rover = Robolectric.buildActivity(RtkRoverStationActivity.class).setup();
        rover.get().onCustomDialogWithWifiRefreshPleaseListener();
        assertTrue(waitFor(() -> listedSsid(rover.get()).equals("HomeAP"), 8000));
        // The rover screen goes through pause, stop and destroy before the base screen is built,
        // so only one screen is open at a time.
        rover.pause().stop().destroy();

        RtkBaseStationActivity base = Robolectric.buildActivity(RtkBaseStationActivity.class).setup().get();
        base.onCustomDialogWithWifiRefreshPleaseListener();
        assertTrue(waitFor(() -> listedSsid(base).equals("HomeAP"), 8000));
    }

    @SuppressWarnings("unchecked")
    private static String listedSsid(FragmentActivity activity) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SelectDialog");
        if (dialog == null)
            return "";
        ArrayList<WifiApPara> aps = (ArrayList<WifiApPara>) dialog.getArguments().getSerializable("SelectTemplateListData");
        return aps.isEmpty() ? "" : aps.get(0).strSSID;
    }

    /** Routing on with a route name other than INNER or EXTERNAL: the screen still opens. */
    @Test
    public void unknownRadioRouteDoesNotCrashTheScreen() {
        Gnss gnss = DeviceManager.rtkDevice.getAPI();
        // Routing is switched on and given the route name AUTO before the screen reads it.
        gnss.getContent().setDeviceRadioRoute(true);
        gnss.getContent().setDeviceRadioRoute("AUTO");

        RtkRoverStationActivity activity = Robolectric.buildActivity(RtkRoverStationActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void settingsGridSwitchesTheReceiverToBaseThenOpensTheBaseScreen() throws Exception {
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // An exact 480 by 800 measure and layout makes the RecyclerView create its view holders;
        // without them findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        // Clicks the grid cell at position 1, which this test expects to switch the receiver to
        // base mode.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(waitFor(() -> receiver.getReceivedLines().toString().contains("DEVICE.CUR_SYSMODE,BASE"), 5000));
        // A one-element array lets the lambda store the intent, since it cannot assign to a local
        // variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept here for the class
        // name check.
        assertTrue(waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null, 5000));
        assertEquals(RtkBaseStationActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
