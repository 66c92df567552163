package com.melvilor.device.connect;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.melvilor.device.command.DeviceCommand;

/**
 * Hands connect requests for a receiver to the screen attached to it: a receiver picked from an
 * NFC tag (parseNfcPayload) or a Bluetooth receiver that asks to pair with the handheld
 * (registerListener). Found receivers go to the registered listener, else to the attached screen
 * when it implements ConnectionListener.
 */
public class ConnectManager {

    /** A receiver to connect to: its model, name and Bluetooth address. */
    public interface ConnectionListener {
        default void onDeviceFound(DeviceCommand deviceModel, String strHost, String strHostPort) {
            onDeviceCommand(deviceModel, strHost, strHostPort);
        }

        default void onDeviceCommand(DeviceCommand command, String deviceName, String detailInfo) {
        }
    }

    private Activity activity = null;
    private ConnectionListener listener = null;
    private Context registeredContext = null;

    private final BroadcastReceiver pairingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            ConnectionListener target = currentListener();
            if (device == null || target == null)
                return;
            String name;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                name = null;
            }
            target.onDeviceFound(DeviceCommand.TYPE_UNKNOWN, name == null ? "" : name, device.getAddress());
        }
    };

    public void attach(Activity activity) {
        attachActivity(activity);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void detachActivity(Activity activity) {
        if (this.activity == activity)
            this.activity = null;
    }

    public Activity currentActivity() {
        return activity;
    }

    /** The screen back in front takes the found receivers again. */
    public void resumeActivity(Activity activity) {
        attachActivity(activity);
    }

    /** Found receivers go to this listener; pairing requests are listened for from now on. */
    public void registerListener(ConnectionListener listener) {
        this.listener = listener;
        if (activity != null)
            register(activity);
    }

    private ConnectionListener currentListener() {
        if (listener != null)
            return listener;
        return activity instanceof ConnectionListener ? (ConnectionListener) activity : null;
    }

    /** An NFC tag touched while the screen was in front: its receiver is handed on. */
    public boolean handleNewIntent(Activity activity, DeviceCommand command, Intent intent) {
        if (intent == null || !NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))
            return false;
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null)
            return false;
        ConnectionListener target = listener != null ? listener : activity instanceof ConnectionListener ? (ConnectionListener) activity : currentListener();
        for (Parcelable message : messages) {
            for (NdefRecord record : ((NdefMessage) message).getRecords()) {
                byte[] payload = record.getPayload();
                if (parseNfcPayload(command, payload, payload.length, target))
                    return true;
            }
        }
        return false;
    }

    public void register(Context context) {
        if (registeredContext != null)
            return;
        registeredContext = context.getApplicationContext();
        registeredContext.registerReceiver(pairingReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
    }

    public void release() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(pairingReceiver);
            registeredContext = null;
        }
        activity = null;
        listener = null;
    }

    /**
     * Reads a receiver's NFC tag record: at least 36 bytes, the Bluetooth address in bytes 7 down
     * to 2. Returns false for a record that is not such a tag.
     */
    public static boolean parseNfcPayload(DeviceCommand deviceCommand, byte[] data, int length, ConnectionListener listener) {
        if (data == null || length < 6 + 2 + 28 || data.length < length)
            return false;
        StringBuilder address = new StringBuilder();
        for (int i = 7; i >= 2; i--) {
            address.append(String.format("%02X", data[i] & 0xFF));
            if (i > 2)
                address.append(':');
        }
        if (listener != null)
            listener.onDeviceFound(deviceCommand, address.toString(), address.toString());
        return true;
    }
}
