/*
 * Shows superelevation rows as three-cell text rows of mileage and the two cross slopes; the base
 * adapter handles selecting, checking and clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagSuperHighItem;

import java.util.List;

/**
 * The road's superelevation rows: mileage, left and right cross slope.
 */
public class SuperHighItemAdapter extends SelectionController {

  public SuperHighItemAdapter(Context context, SelectionListener listener, List<tagSuperHighItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagSuperHighItem item = (tagSuperHighItem) getItem(position);
    // Mileage is passed an explicit 3 decimals, while the two slopes use formatDouble's default
    // overload.
    return textRow(convertView, StringUtils2.formatDouble(item.getMileage(), 3), StringUtils2.formatDouble(item.getLeftSlope()), StringUtils2.formatDouble(item.getRightSlope()));
  }
}
