package com.melvilor.device.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.melvilor.device.command.DeviceCommand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A receiver's NFC tag touched while a screen is in front (the base screens hand the new intent
 * to ConnectManager): its Bluetooth address, bytes 7 down to 2 of the record, goes to the
 * registered listener; a record too short to be such a tag is not handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectManagerTest {

    private static Intent tagIntent(byte[] payload) {
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, "application/x".getBytes(), new byte[0], payload);
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(record)});
        return intent;
    }

    @Test
    public void tagAddressGoesToTheRegisteredListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> found = new ArrayList<>();
        ConnectManager manager = new ConnectManager();
        manager.attachActivity(activity);
        manager.registerListener(new ConnectManager.ConnectionListener() {
            @Override
            public void onDeviceFound(DeviceCommand deviceModel, String host, String port) {
                found.add(deviceModel + " " + host);
            }
        });

        byte[] payload = new byte[36];
        payload[2] = 0x66;
        payload[3] = 0x55;
        payload[4] = 0x44;
        payload[5] = 0x33;
        payload[6] = 0x22;
        payload[7] = 0x11;
        assertTrue(manager.handleNewIntent(activity, DeviceCommand.TYPE_MODEL_TX_RTK_1, tagIntent(payload)));
        assertEquals("TYPE_MODEL_TX_RTK_1 11:22:33:44:55:66", found.get(0));

        assertFalse(manager.handleNewIntent(activity, DeviceCommand.TYPE_MODEL_TX_RTK_1, tagIntent(new byte[20])));
        assertEquals(1, found.size());
        manager.release();
    }
}
