/*
 * Builds one row for each road element. The start item shows the start point: north, east, azimuth
 * and mileage. Every other item shows its kind, length, start and end radius, and whether it turns
 * right or left.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagElementItem;
import com.south.survx.R;

import java.util.List;

/**
 * The road's elements (element method): the start point (north, east, azimuth, mileage), then per
 * element its kind, length, start and end radius and turn side.
 */
public class RoadElementAdapter extends SelectionController {

  public RoadElementAdapter(Context context, SelectionListener listener, List<tagElementItem> items) {
    super(context, listener, items);
  }

  /**
   * TYPE_START and any type not listed fall to the default and get the start label.
   */
  private String typeName(int type) {
    switch (type) {
      case tagElementItem.TYPE_LINE:
        return context.getString(R.string.string_road_element_line);
      case tagElementItem.TYPE_ARC:
        return context.getString(R.string.string_road_element_arc);
      case tagElementItem.TYPE_SPIRAL:
        return context.getString(R.string.string_road_element_spiral);
      default:
        return context.getString(R.string.string_road_element_start);
    }
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagElementItem item = (tagElementItem) getItem(position);
    // Only a TYPE_START item gets the point columns; every other type, even an unknown one, gets
    // the geometry columns.
    if (item.getType() == tagElementItem.TYPE_START) {
      return textRow(convertView, typeName(item.getType()), StringUtils2.formatDouble(item.getNorth()),
          StringUtils2.formatDouble(item.getEast()), StringUtils2.formatDouble(item.getAzimuth()),
          StringUtils2.formatDouble(item.getMileage(), 3));
    }
    // The side column is "R" when isRight is true and "L" otherwise, also for a straight line,
    // where the side has no meaning.
    return textRow(convertView, typeName(item.getType()), StringUtils2.formatDouble(item.getLength()),
        StringUtils2.formatDouble(item.getStartRadius()), StringUtils2.formatDouble(item.getEndRadius()),
        item.isRight() ? "R" : "L");
  }
}
