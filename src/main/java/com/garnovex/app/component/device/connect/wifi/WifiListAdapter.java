/*
 * Shows the latest scan results in a ListView. refreshData swaps in a new set of rows and redraws,
 * and each row is one line of text in the platform's simple_list_item_1 layout, reusing a recycled
 * row when one is given.
 */
package com.garnovex.app.component.device.connect.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Rows of the scanned networks: SSID and signal level in dBm. */
public class WifiListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Own list, so later changes to the caller's list do not reach the rows until the next
     * refreshData.
     */
    private final List<ScanResult> results = new ArrayList<>();

    public WifiListAdapter(Context context) {
        this.context = context;
    }

    public void refreshData(List<ScanResult> list) {
        results.clear();
        // A null list leaves the rows empty.
        if (list != null)
            results.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ScanResult result = results.get(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(result.SSID + "  (" + result.level + " dBm)");
        return view;
    }
}
