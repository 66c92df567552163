/*
 * Shows road intersection points as six-cell text rows; the base adapter handles selecting,
 * checking, clicks and the row background colours, so this class only builds the row.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagIntersectItem;

import java.util.List;

/**
 * The road's intersection points: name, north, east, radius, spiral in and out lengths.
 */
public class RoadIntersectAdapter extends SelectionController {

  public RoadIntersectAdapter(Context context, SelectionListener listener, List<tagIntersectItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagIntersectItem item = (tagIntersectItem) getItem(position);
    // Six cells in a fixed order, so a recycled row is reused only when it also has six cells; all
    // five numbers use formatDouble's default overload.
    return textRow(convertView, item.getName(), StringUtils2.formatDouble(item.getNorth()), StringUtils2.formatDouble(item.getEast()), StringUtils2.formatDouble(item.getRadius()), StringUtils2.formatDouble(item.getSpiralIn()), StringUtils2.formatDouble(item.getSpiralOut()));
  }
}
