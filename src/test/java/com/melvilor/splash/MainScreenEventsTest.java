package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.PowerView;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.ConnectionType;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.device.setting.CompassCalibrationActivity;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import core.bus.events.BaseMoveWarningEvent;
import core.bus.events.PowerUpdateEvent;
import core.device.event.CompassCalibrationEvent;
import core.device.event.DataReceivedEvent;
import core.device.event.TiltEvent;
import event.bus.data.DeviceStateEvent;

/**
 * The main screen's reactions to the receiver's events, posted on the event bus as the receiver
 * layer posts them: the tilt in the title, the compass calibration screen, the data rate, the
 * battery, the base-move warning. The screen is started behind its licence check, which stays
 * in force: no registration date is stored here.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenEventsTest {
    private MainNavigationActivity activity;
    private WorkMode workMode;

    @Before
    public void setUp() {
        workMode = SurveyNameManager.getInstance().getWorkMode();
        // Started as at a first start, before the permissions are answered: onCreate subscribes the
        // screen to the event bus and asks for them, so the licence check (initSplashScreen) is not
        // reached. The test begins behind that check, with what initSplashScreen runs after it: the
        // main screen's services, then its layout.
        activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ReflectionHelpers.callInstanceMethod(activity, "initServices");
        activity.setContentView(R.layout.activity_main_navigation);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        SurveyNameManager.getInstance().setWorkMode(workMode);
        CompassCalibrationActivity.isShowing = false;
        DeviceConnectManager.getInstance().deviceState.power = "";
        DeviceConnectManager.getInstance().deviceInfo.serialNumber = "";
        // a fresh bus: this screen must not hear a later test's events, and the link's worker-thread
        // posts must not leave main-thread delivery pending when the looper is reset
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    private static TextView withTextStarting(View root, String start) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(start)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = withTextStarting(((ViewGroup) root).getChildAt(i), start);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void receiverEventsShowOnTheMainScreen() {
        EventBus bus = EventBus.getDefault();

        // tilt 2.5° with the value the survey maths gives, plus the event's height offset
        bus.post(new TiltEvent(2.5, 0.0));
        ShadowLooper.idleMainLooper();
        assertNotNull(withTextStarting(activity.findViewById(R.id.linearLayout_Custom), "2.5°"));

        // bytes of the current work mode's receiver, counted per second
        DeviceConnectManager.getInstance().dataLink.receiverType = com.melvilor.device.datalink.ReceiverType.Rover;
        CustomTimerView timer = activity.findViewById(R.id.timerView_BlueRev);
        timer.setVisibility(View.VISIBLE);
        bus.post(new DataReceivedEvent(DeviceConnectManager.getInstance().dataLink.receiverType, 120));
        bus.post(new DataReceivedEvent(DeviceConnectManager.getInstance().dataLink.receiverType, 80));
        ShadowLooper.idleMainLooper();
        assertEquals("200B", ReflectionHelpers.getField(timer, "promptText"));

        // the battery: the higher of battery and sensor power is shown
        DeviceConnectManager.getInstance().deviceState.power = "35|80";
        bus.post(new PowerUpdateEvent());
        ShadowLooper.idleMainLooper();
        assertEquals("35|80", ReflectionHelpers.getField((PowerView) activity.findViewById(R.id.powerView), "power"));

        // the compass asks for calibration while a point is being staked out
        SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_POINT);
        CompassCalibrationActivity.isShowing = false;
        bus.post(new CompassCalibrationEvent(true));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !CompassCalibrationActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);

        // the base station moved: the warning dialog
        bus.post(new BaseMoveWarningEvent());
        ShadowLooper.idleMainLooper();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertNotNull(withTextStarting(warning.getWindow().getDecorView(), activity.getString(R.string.string_base_move_warning_prompt)));
    }

    @Test
    public void receiverStateRegistersTheReceiverAndTheRefusalIsPassedOn() throws Exception {
        // the receiver's end of the link: it keeps what the app writes to it
        ServerSocket receiver = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try (Socket link = receiver.accept(); InputStream in = link.getInputStream()) {
                for (int b; (b = in.read()) >= 0; ) {
                    synchronized (written) { written.write(b); }
                }
            } catch (IOException ignored) {
            }
        });
        reader.start();
        CommandSender sender = CommandSender.getInstance();
        ConnectionType typeBefore = sender.getConnectionType();
        String paramBefore = ReflectionHelpers.getField(sender, "connectionParam");
        try {
            sender.init(activity);
            sender.setConnectionType(ConnectionType.NETWORK_TCP);
            sender.setConnectionParam("127.0.0.1:" + receiver.getLocalPort());
            sender.connect();
            for (int i = 0; i < 250 && !sender.isConnected(); i++) Thread.sleep(20);
            assertTrue(sender.isConnected());

            // no serial number read from the receiver yet: nothing is registered
            DeviceConnectManager.getInstance().deviceInfo.serialNumber = "";
            EventBus.getDefault().post(new DeviceStateEvent(2));
            Thread.sleep(300);
            synchronized (written) { assertEquals(0, written.size()); }

            // the licence server (stand-in) refuses: its empty code is set and the expiry read back
            DeviceConnectManager.getInstance().deviceInfo.serialNumber = "SN0000001";
            EventBus.getDefault().post(new DeviceStateEvent(2));
            String expected = "SET,REGISTER,\r\nGET,EXPIREDATE\r\n";
            String text = "";
            for (int i = 0; i < 250 && !text.contains(expected); i++) {
                Thread.sleep(20);
                synchronized (written) { text = written.toString("US-ASCII"); }
            }
            assertEquals(expected, text);
        } finally {
            sender.stop();
            sender.setConnectionType(typeBefore);
            sender.setConnectionParam(paramBefore);
            receiver.close();
        }
    }
}
