/*
 * Shows the stake nodes of a road as five-cell text rows; the base adapter handles selecting,
 * checking and clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagStakeNode;

import java.util.List;

/**
 * The stake nodes of a road: name, mileage, north, east, height.
 */
public class TagStakeNodeAdapter extends SelectionController {

  public TagStakeNodeAdapter(Context context, SelectionListener listener, List<tagStakeNode> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagStakeNode item = (tagStakeNode) getItem(position);
    // The name is shown as it is, mileage gets an explicit 3 decimals, and north, east and height
    // use formatDouble's default overload.
    return textRow(convertView, item.getName(), StringUtils2.formatDouble(item.getMileage(), 3), StringUtils2.formatDouble(item.getNorth()), StringUtils2.formatDouble(item.getEast()), StringUtils2.formatDouble(item.getHeight()));
  }
}
