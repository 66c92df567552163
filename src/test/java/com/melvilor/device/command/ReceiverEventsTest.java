package com.melvilor.device.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.PowerView;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.tps.command.FormatType;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.software.config.ConnectState;
import com.melvilor.splash.MainNavigationActivity;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.device.event.ResultEvent;
import core.bus.events.OperationResultEvent;
import core.device.event.DataReceivedEvent;
import devicecore.ReceiverServer;

/**
 * What the receiver layer posts on the event bus reaches the screens: a fix formatted into the
 * current location refreshes the point stake-out screen; the link's connection result, its bytes
 * and the battery level the receiver reports reach the main screen; the receiver's NMEA stream
 * becomes the solution that the point survey screen shows; the total station's link posts its
 * own result and no receiver data rate.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverEventsTest {
    private ReceiverServer receiver;
    private WorkMode workMode;
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(Object event) {
        synchronized (posted) {
            posted.add(event);
        }
    }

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

    private boolean wasPosted(Class<?> type, java.util.function.Predicate<Object> test) {
        synchronized (posted) {
            for (Object event : posted)
                if (type.isInstance(event) && test.test(event))
                    return true;
        }
        return false;
    }

    /**
     * A fresh bus: one that an earlier test left with a main-thread delivery pending (its message
     * dropped when the looper was reset between tests) delivers nothing from other threads again.
     */
    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        CommandSender.getInstance().stop();
        FormatType.getInstance().stop();
        if (receiver != null)
            receiver.close();
        if (workMode != null)
            SurveyNameManager.getInstance().setWorkMode(workMode);
        DeviceConnectManager.setDevice(new DeviceConnectManager());
        ConnectState.getInstance().setFactoryType(null);
    }

    @Test
    public void fixFromTheReceiverRefreshesThePointStakeoutScreen() {
        workMode = SurveyNameManager.getInstance().getWorkMode();
        SolutionLocation.getInstance().reset();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainPointSurveyActivity.class)
                .putExtra("WorkMode", WorkMode.WORK_MODE_STAKEOUT_POINT.ordinal());
        ActivityController<MainPointSurveyActivity> controller = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup();
        MainPointSurveyActivity activity = controller.get();

        // A fixed solution; then a stake point 3 m north and 4 m west of its grid position: 5 m away.
        tagGnssLocationItem item = new tagGnssLocationItem();
        item.setLatitude(31.5);
        item.setLongitude(118.2);
        item.setAltitude(62.0);
        item.setSolutionType(com.melvilor.nmeaparse.FixType.FIX_TYPE_FIXED);
        ProjectDataSet.getInstance().setStakePoint(null);
        CommandSender.getInstance().onLocation(item);
        ShadowLooper.idleMainLooper();

        double north = SolutionLocation.getInstance().getNEhCoord().getN();
        double east = SolutionLocation.getInstance().getNEhCoord().getE();
        String position = ((TextView) activity.findViewById(R.id.textView_Position)).getText().toString();
        assertEquals(activity.getString(R.string.string_position_format, north, east, 62.0), position);

        lib.survey.data.SurveyPoint target = new lib.survey.data.SurveyPoint();
        target.name = "S1";
        target.north = north + 3.0;
        target.east = east - 4.0;
        target.height = 62.0;
        ProjectDataSet.getInstance().setStakePoint(target);
        CommandSender.getInstance().onLocation(item);
        ShadowLooper.idleMainLooper();
        String stake = ((TextView) activity.findViewById(R.id.textView_Stake)).getText().toString();
        assertTrue(stake, stake.startsWith("S1:") && stake.endsWith("D 5.000"));
        controller.pause().stop().destroy();
    }

    @Test
    public void receiverLinkResultBytesAndBatteryReachTheMainScreen() throws Exception {
        // The main screen, behind its licence check as in MainScreenEventsTest.
        ActivityController<MainNavigationActivity> controller = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        MainNavigationActivity main = controller.get();
        ReflectionHelpers.callInstanceMethod(main, "initServices");
        main.setContentView(R.layout.activity_main_navigation);
        ShadowLooper.idleMainLooper();
        CustomTimerView timer = main.findViewById(R.id.timerView_BlueRev);
        timer.setVisibility(View.VISIBLE);
        ReflectionHelpers.setField(main, "connecting", true);

        // the receiver's protocol takes over (and with it the command sender)
        DeviceConnectManager.setDevice(new SouthSicCommand());
        DeviceConnectManager.getInstance().initDefaults();
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        CommandSender sender = CommandSender.getInstance();
        sender.init(ApplicationProvider.getApplicationContext());
        sender.setConnectionType(ConnectionType.NETWORK_TCP);
        sender.setConnectionParam("127.0.0.1:" + receiver.getPort());
        sender.connect();
        assertTrue(waitFor(sender::isConnected, 5000));

        // the connection result: the main screen leaves its "connecting" state
        assertTrue(waitFor(() -> !(Boolean) ReflectionHelpers.getField(main, "connecting"), 3000));
        // the receiver's stream (a GGA line each second): its bytes counted on the data-rate timer
        assertTrue(waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(timer, "promptText")).matches("[1-9][0-9]*B"), 4000));

        // the battery level the receiver answers with shows on the power view
        assertTrue(sender.sendCommand("#SIC,,SET,DEVICE.POWER_FREE,15\r\n#SIC,,GET,DEVICE.POWER_FREE\r\n"));
        PowerView power = main.findViewById(R.id.powerView);
        assertTrue(waitFor(() -> "15".equals(ReflectionHelpers.getField(power, "power")), 3000));
        // the title refreshes on each result and keeps the link that is up
        assertTrue(sender.isConnected());
        controller.pause().stop().destroy();
    }

    @Test
    public void totalStationLinkPostsItsOwnResultAndNoReceiverBytes() throws Exception {
        EventBus.getDefault().register(this);
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        FormatType tps = FormatType.getInstance();
        tps.init(ApplicationProvider.getApplicationContext());
        tps.setConnectionType(ConnectionType.NETWORK_TCP);
        tps.setConnectionParam("127.0.0.1:" + receiver.getPort());
        tps.connect();
        assertTrue(waitFor(() -> wasPosted(OperationResultEvent.class, e -> ((OperationResultEvent) e).isSuccess()), 5000));
        // the stand-in streams a line each second; none of its bytes count as the receiver's
        Thread.sleep(1300);
        ShadowLooper.idleMainLooper();
        assertFalse(wasPosted(ResultEvent.class, e -> true));
        assertFalse(wasPosted(DataReceivedEvent.class, e -> true));

        // a receiver link that cannot open reports its failure
        CommandSender.getInstance().setConnectionType(ConnectionType.NETWORK_TCP);
        CommandSender.getInstance().setConnectionParam("127.0.0.1:1");
        CommandSender.getInstance().connect();
        assertTrue(waitFor(() -> wasPosted(ResultEvent.class, e -> !((ResultEvent) e).isSuccess()), 5000));
    }

    @Test
    public void receiverNmeaBecomesTheSolutionOnThePointSurveyScreen() throws Exception {
        // the receiver the user picked on the connect page: a South receiver over TCP (the stand-in)
        workMode = SurveyNameManager.getInstance().getWorkMode();
        receiver = new ReceiverServer(0, 23.1, 113.3, 45.0);
        ConnectState page = ConnectState.getInstance();
        page.setFactoryType(DeviceFactoryType.TYPE_FACTORY_SOUTH);
        page.setConnectionType(ConnectionType.NETWORK_TCP);
        ReflectionHelpers.setField(page, "tcpPort", receiver.getPort());
        ActivityController<MainNavigationActivity> main = Robolectric.buildActivity(MainNavigationActivity.class).setup();
        assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(main.get(), "connectSelectedDevice"));
        SolutionLocation location = SolutionLocation.getInstance();
        location.reset();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainPointSurveyActivity.class)
                .putExtra("WorkMode", WorkMode.WORK_MODE_SURVEY.ordinal());
        ActivityController<MainPointSurveyActivity> survey = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup();
        CommandSender.getInstance().connect();

        // the stand-in's GGA (once a second) gives the solution its position and solution text
        assertTrue(waitFor(() -> Math.abs(location.getLatitude() - 23.1) < 1e-6, 5000));
        assertEquals(113.3, location.getLongitude(), 1e-6);
        assertFalse(location.getStatusText().isEmpty());
        TextView position = survey.get().findViewById(R.id.textView_Position);
        assertTrue(waitFor(() -> position.getText().length() > 0, 3000));
        assertEquals(survey.get().getString(R.string.string_position_format, location.getNEhCoord().getN(),
                location.getNEhCoord().getE(), location.getNEhCoord().getH()), position.getText().toString());
        survey.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
