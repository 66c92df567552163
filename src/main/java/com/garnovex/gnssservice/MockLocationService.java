/*
 * Runs as a foreground service that connects the RTK device when needed, listens for its GNSS data
 * and mirrors each update into the mock location providers and an ongoing notification. onCreate
 * creates the notification channel and enters the foreground with a placeholder notification.
 * onStartCommand registers the data listener and starts mock location in forced mode.
 * onDataChanged copies the device data, optionally zeroes its positions, then refreshes the
 * notification and pushes a forced mock location. onDestroy stops mocking, unregisters the
 * listener, disconnects a device the service connected and leaves the foreground.
 */
package com.garnovex.gnssservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.viewmodel.ConnectIOAdapterViewModel;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.test.R;

import java.util.Locale;

public class MockLocationService extends Service implements Data.OnDataChangedListener {
    private static final String TAG = MockLocationService.class.getSimpleName();
    private ConnectIOAdapterViewModel viewModel;
    private final String NOTIFICATION_CHANNEL_ID = "gnss_mock_channel";
    private final String channelName = "GNSS_Mock_Service";
    /**
     * Shared by startForeground and updateNotification, so each update replaces the foreground
     * notification instead of adding a new one.
     */
    private final int NOTIFICATION_ID = 218;

    public MockLocationService() {

    }
    /**
     * A null record is replaced by a default Nmea0183Data, which is what onCreate shows before any
     * data arrives. The title combines the status text from GnssDeviceUtils with locked and
     * visible satellite counts. HRMS and VRMS are formatted with Locale.ENGLISH to three decimals,
     * so 0.0123 shows as 0.012 with a dot on any device locale.
     */
    private Notification createNotification(Nmea0183Data data) {
        if(data == null)
            data = new Nmea0183Data();

        Notification notification = null;
        /* 格式化HRMS VRMS 0.xxx 格式 */
        NotificationCompat.Builder  builder = null;
        // From API 26 the builder is bound to the channel created in onCreate; older versions have
        // no channels and set a priority instead.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("\u89e3\u72b6\u6001:" + GnssDeviceUtils.getStatus(data.solutionState) + "  \u536b\u661f\u6570:" +data.lockSatNum+"/"+data.viewSatNum)
                    .setContentText(String.format(Locale.ENGLISH, "HRMS(m):%.3f  VRMS(m):%.3f",data.hrms, data.vrms))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
        } else {
            builder = new NotificationCompat.Builder(this)
                    .setContentTitle("\u89e3\u72b6\u6001:" + GnssDeviceUtils.getStatus(data.solutionState) + "  \u536b\u661f\u6570:" +data.lockSatNum+"/"+data.viewSatNum)
                    .setContentText(String.format(Locale.ENGLISH, "HRMS(m):%.3f  VRMS(m):%.3f",data.hrms, data.vrms))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }

        notification = builder.build();
        return notification;
    }

    private void updateNotification(Nmea0183Data data) {
        Notification notification = createNotification(data);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public void onCreate() {
        Log.e(TAG, "MockLocationService onCreate");
        super.onCreate();

        // The channel has to exist before startForeground posts on API 26 and later; low
        // importance keeps the ongoing notification silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,NotificationManager.IMPORTANCE_LOW);
            NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            service.createNotificationChannel(chan);
        }

        Notification notification = createNotification(null);
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDataChanged() {
        // Copies the device's current GNSS data through a Parcel, rewound before reading, so the
        // zeroing below changes only this copy and not the device's shared data object.
        Parcel parcel = Parcel.obtain();
        DeviceManager.rtkDevice.getGnssData().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Nmea0183Data data = new Nmea0183Data(parcel);
        parcel.recycle();

        // 如果disableGnssOutput
        if (GnssServiceUtils.isDisableGnssOutput) {
            data.lat = 0;
            data.lon = 0;
            data.alt = 0;
            data.lonStd = 0;
            data.latStd = 0;

            data.pppLat = 0;
            data.pppLon = 0;
            data.pppAlt = 0;


            data.tcmLat = 0;
            data.tcmLon = 0;
            data.tcmAlt = 0;

            data.rtcmEast = 0;
            data.rtcmNorth = 0;
            data.rtcmElev = 0;
        }

        updateNotification(data);
        // Forced, so the mock-location setting and developer-options checks in updateMockLocation
        // are bypassed.
        MockLocationProvider.updateMockLocation(data,true);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Forced stop, so the isStartByMockService guard does not block it.
        MockLocationProvider.getInstance().stopMockLocation(true);
        DeviceManager.rtkDevice.getGnssData().unRegisterOnDataChangedListener(this);

        if(viewModel != null)
            viewModel.disconnectDevice();

        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Connects only when the device is not already connected; otherwise viewModel stays null
        // and onDestroy leaves the existing connection alone.
        if(!DeviceManager.rtkDevice.isConnected())
        {
            DeviceManager.DeviceBuilderDefine info = new DeviceManager.DeviceBuilderDefine("South", "", DeviceType.Gnss, DeviceType.IOAdapter);
            viewModel = new ConnectIOAdapterViewModel();

            viewModel.connectOrDisConnectDevice(info);
        }

        DeviceManager.rtkDevice.getGnssData().registerOnDataChangedListener(this);

        // Forced start: it skips the developer-options check, suppresses toasts and marks the
        // session as owned by this service.
        MockLocationProvider.getInstance().startMockLocation(true);
        
        return super.onStartCommand(intent, flags, startId);
    }
}
