/*
 * Builds one row for each centre-line point of a road entered by coordinates: name, north, east
 * and mileage. All of them are passed to the inherited textRow.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagCoordinateItem;

import java.util.List;

/**
 * The road's centre-line points (coordinate method): name, north, east, mileage.
 */
public class RoadCoordinateAdapter extends SelectionController {

  public RoadCoordinateAdapter(Context context, SelectionListener listener, List<tagCoordinateItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagCoordinateItem item = (tagCoordinateItem) getItem(position);
    // North and east use formatDouble's default form; the mileage is asked for with 3 decimals, so
    // 1250.5 is shown as 1250.500.
    return textRow(convertView, item.getName(), StringUtils2.formatDouble(item.getNorth()), StringUtils2.formatDouble(item.getEast()), StringUtils2.formatDouble(item.getMileage(), 3));
  }
}
