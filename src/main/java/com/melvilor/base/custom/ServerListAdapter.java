/*
 * Shows NTRIP casters as three-cell text rows; the base adapter handles selecting, checking and
 * clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.device.ntrip.NtripServerItem;

import java.util.List;

/**
 * The NTRIP casters: name, address:port, user.
 */
public class ServerListAdapter extends SelectionController {

  public ServerListAdapter(Context context, SelectionListener listener, List<NtripServerItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    NtripServerItem item = (NtripServerItem) getItem(position);
    // Address and port share one cell joined by a colon, so port 2101 shows as the address
    // followed by :2101.
    return textRow(convertView, item.name, item.address + ":" + item.port, item.userName);
  }
}
