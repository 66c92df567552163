/*
 * Lists the SSIDs from the last Wi-Fi scan the system holds, since no new scan is started here.
 * Hidden networks are dropped and each name appears once. The tapped name goes back to the caller
 * as the result.
 */
package com.melvilor.device.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Wi-Fi networks the handheld sees; the one tapped goes back as "WifiName" with result
 * code 998 (the data-link editor's hotspot field).
 */
public class WifiSearchActivity extends CommonBaseActivity {
    private final ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        setContentView(list);
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = null;
        // Without location permission the call throws, and the list then stays empty.
        try {
            results = wifi == null ? null : wifi.getScanResults();
        } catch (SecurityException ignored) {
        }
        if (results != null) {
            for (ScanResult result : results) {
                // One SSID can appear once for each access point or band, so repeated names are
                // skipped.
                if (result.SSID != null && !result.SSID.isEmpty() && !names.contains(result.SSID))
                    names.add(result.SSID);
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes names directly, because the adapter shows this same list.
                data.putExtra("WifiName", names.get(position));
                setResult(998, data);
                finish();
            }
        });
    }
}
