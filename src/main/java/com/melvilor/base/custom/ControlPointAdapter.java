/*
 * Builds one row for each control point of an image layer: a running number, the formatted north
 * and east, and the pixel position written as "x,y". All of these are passed to the inherited
 * textRow.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.layer.ControlPoint;

import java.util.List;

/**
 * An image layer's control points: number, north, east and the image pixel (column, row).
 */
public class ControlPointAdapter extends SelectionController {

  public ControlPointAdapter(Context context, SelectionListener listener, List<ControlPoint> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    ControlPoint item = (ControlPoint) getItem(position);
    // The number is the 1-based list position, not a stored id, so it changes when points are
    // reordered or removed; pixel (120, 45) shows as "120,45".
    return textRow(convertView, String.valueOf(position + 1), StringUtils2.formatDouble(item.north), StringUtils2.formatDouble(item.east), item.pixelX + "," + item.pixelY);
  }
}
