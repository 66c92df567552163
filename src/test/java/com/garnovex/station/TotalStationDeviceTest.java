/*
 * Exercises the device connector under Robolectric against an instrument object that Robolectric
 * hands back for the exact bind intent the connector uses. Each test binds that instrument first,
 * then builds the device, registers listeners, calls connect and idles the main looper so the
 * connection callback runs. The first test sends one text command and runs a counted survey.
 * Because readings arrive over time, it polls with short sleeps and looper idles until three
 * readings arrive or three seconds pass. The second test checks that disconnect reaches the
 * instrument and that a later connect binds and wires the callbacks again.
 */
package com.garnovex.station;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.totalStationServer.TotalStationServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * J22: the total station through its server app (stand-in service bound as the connector binds
 * it): connect, text callbacks, and a counted survey whose readings reach the data listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TotalStationDeviceTest {

    /** The stand-in server app's instrument, bound as the connector's intent asks for it. */
    private static TotalStationServerService.Instrument bindStandInInstrument(Application app) {
        TotalStationServerService.Instrument instrument = new TotalStationServerService.Instrument();
        Intent intent = new Intent("COM.GARNOVEX.TOTALSTATION.SERVER");
        intent.setPackage("com.garnovex.totalStationServer");
        // Robolectric returns this instrument as the binder for a bindService call whose intent
        // matches this action and package, so the device talks to it in process; any other intent
        // would not bind.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.garnovex.totalStationServer", TotalStationServerService.class.getName()), instrument);
        return instrument;
    }

    @Test
    public void stationConnectsAnswersAndDeliversCountedSurvey() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TotalStationServerService.Instrument instrument = bindStandInInstrument(app);

        TotalStationDevice device = new TotalStationDevice(app);
        // A one-element array lets the anonymous listener set a flag the test can read, since
        // captured locals must be effectively final.
        final boolean[] connected = {false};
        device.registerDeviceConnectListener(new DeviceConnectListener() {
            @Override
            public void onConnectCallBack() {
                connected[0] = true;
            }

            @Override
            public void onDisconnectCallBack() {
            }
        });
        final List<String> texts = new ArrayList<>();
        device.registerLeicaReceiveListener(texts::add);
        device.connect();
        // The service connection callback is posted to the main looper, so without this idle the
        // connect listener would not have run yet.
        ShadowLooper.idleMainLooper();
        assertTrue(connected[0]);
        assertTrue(device.getTotalStation().isConnected());

        // a GeoCOM request comes back through the registered callback
        device.getTotalStation().sendLeicaCommand("%R1Q,2008:1,1");
        // No looper idle happens before this check, so the reply must reach the text listener
        // while the send call runs.
        assertEquals(1, texts.size());
        assertTrue(texts.get(0).startsWith("%R1P"));

        // station at (100, 200, 10), prism at (130, 240, 12): horizontal 50 m, slope sqrt(2504)
        TotalStation ts = device.getTotalStation();
        ts.setStationPoint(new double[]{100, 200, 10});
        // Offsets from the station are dN 30, dE 40 and dZ 2, so the horizontal distance is 50 and
        // the slope distance is about 50.04.
        instrument.gotoCoor(130, 240, 12);
        ts.setSurveyMode(0);
        // With a count of three, the survey is expected to stop by itself after the third reading.
        ts.setSurveyTimes(3);
        final List<double[]> readings = new ArrayList<>();
        ts.setOnDataReceiveListener(new TotalStation.OnDataReceiveListener() {
            @Override
            public void onDistanceReceive(Bundle data) {
                readings.add(data.getDoubleArray("distance"));
            }

            @Override
            public void onAngleReceive(Bundle data) {
            }
        });
        ts.startSurvey();
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && readings.size() < 3) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The extra wait gives any reading past the third time to arrive, so the size check below
        // shows the survey really stopped.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // a counted survey stops after the number of readings asked for
        assertEquals(3, readings.size());
        // Index 2 of the distance array holds the slope distance, sqrt(2500 + 4).
        assertEquals(Math.sqrt(50 * 50 + 2 * 2), readings.get(0)[2], 1e-9);
        // Index 0 holds the horizontal angle atan2(dE, dN) = atan2(40, 30), about 0.927 rad, with
        // no orientation subtracted.
        assertEquals(Math.atan2(40, 30), readings.get(0)[0], 1e-9);
        ts.stopSurvey();
    }

    @Test
    public void disconnectSwitchesTheInstrumentOffAndConnectBindsAgain() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TotalStationServerService.Instrument instrument = bindStandInInstrument(app);
        // as on a phone, an explicit unbind does not call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);

        TotalStationDevice device = new TotalStationDevice(app);
        final int[] connects = {0};
        device.registerDeviceConnectListener(new DeviceConnectListener() {
            @Override
            public void onConnectCallBack() {
                connects[0]++;
            }

            @Override
            public void onDisconnectCallBack() {
            }
        });
        final List<String> texts = new ArrayList<>();
        device.registerLeicaReceiveListener(texts::add);
        device.connect();
        ShadowLooper.idleMainLooper();
        assertEquals(1, connects[0]);

        // the switch-off commands reach the instrument, then the service is let go
        device.disconnect();
        long end = System.currentTimeMillis() + 3000;
        // The loop only sleeps and never idles the looper, so the connected flag has to turn false
        // without main looper work.
        while (System.currentTimeMillis() < end && device.getTotalStation().isConnected()) {
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        // The instrument's options list records the commands it received, so this shows the
        // switch-off command arrived before the unbind.
        assertTrue(instrument.options.contains("1:SHUT_OFF_ElECTRIFY"));

        // connecting again binds again, and the callbacks come back
        device.connect();
        ShadowLooper.idleMainLooper();
        // A count of two shows the second connect bound again and fired a fresh connect callback.
        assertEquals(2, connects[0]);
        device.getTotalStation().sendLeicaCommand("%R1Q,2008:1,1");
        // This test has received no text before, so exactly one reply shows the text listener
        // works again after rebinding.
        assertEquals(1, texts.size());
    }
}
