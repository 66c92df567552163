/*
 * Fills the satellite list and SNR pages of the GNSS info screen from data decoded off a
 * ReceiverServer on 127.0.0.1. setUp connects rtkDevice over WLAN and waits until the decoded data
 * holds four satellites. Each test hosts one fragment in a plain FragmentActivity through host,
 * calls update and idles the looper, then reads the views. tearDown destroys the device and closes
 * the server.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import devicecore.ReceiverServer;

/**
 * The satellite pages of the GNSS info screen fill from the receiver's data (the stand-in
 * on 127.0.0.1 reports G02, G05, C01 and E03) when the screen asks them to update.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkGnssInfoFragmentsTest {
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

    @Before
    public void setUp() throws Exception {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        DeviceManager.rtkDevice = null;
        DeviceManager.initRtkDevice(null, "");
        BaseDeviceContent content = new BaseDeviceContent();
        content.put("host", "127.0.0.1");
        content.put("port", receiver.getPort());
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().brand("South").productType("")
                .deviceType(DeviceType.Gnss).dataLink(DeviceType.WLAN).content(content));
        DeviceManager.rtkDevice.connect();
        // The wait lasts until all four satellites are decoded, so update cannot run on a partial
        // list.
        assertTrue(waitFor(() -> DeviceManager.rtkDevice.isConnected()
                && ((Nmea0183Data) DeviceManager.rtkDevice.getGnssData()).getSataInfos().size() == 4, 8000));
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
        receiver.close();
    }

    /**
     * commitNow adds the fragment at once, so its view exists before update is called.
     */
    private FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void satelliteListShowsEachSatelliteOfTheReceiver() throws Exception {
        RtkGnssInfoSatelliteListFragment fragment = new RtkGnssInfoSatelliteListFragment();
        FragmentActivity activity = host(fragment);
        fragment.update();
        // Idling lets any view changes posted by update run before the checks.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.listViewSatelliteList);
        // One list row for each of the four decoded satellites.
        assertEquals(4, list.getAdapter().getCount());
        // A null convertView makes the adapter build a new row for position 0.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("G02", ((TextView) row.findViewById(R.id.TextViewSateNum)).getText().toString());
        // Elevation and azimuth appear as text with one decimal place: 59.0 and 58.0 for G02.
        assertEquals("59.0", ((TextView) row.findViewById(R.id.textViewElevatingAngle)).getText().toString());
        assertEquals("58.0", ((TextView) row.findViewById(R.id.textViewAzimuthalAngle)).getText().toString());
    }

    @Test
    public void snrPageBuildsOneBarGroupPerSatellite() throws Exception {
        RtkGnssInfoSatelliteSnrFragment fragment = new RtkGnssInfoSatelliteSnrFragment();
        FragmentActivity activity = host(fragment);
        fragment.update();
        ShadowLooper.idleMainLooper();

        // The chart's first data set holds one entry per satellite, in the same order as the list,
        // so entry 0 belongs to G02.
        BarChart chart = activity.findViewById(R.id.barChart);
        // four bands per satellite, one entry per satellite in each band
        assertEquals(4, chart.getData().getDataSets().size());
        assertEquals(4, chart.getData().getDataSets().get(0).getEntries().size());
        // L1 of G02 is 41 dB-Hz in the receiver's GSI line
        assertEquals(41f, chart.getData().getDataSets().get(0).getEntries().get(0).getY(), 1e-3);
    }
}
