/*
 * Shows widening rows as three-cell text rows of mileage and left and right widening; the base
 * adapter handles selecting, checking and clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagSuperWidenItem;

import java.util.List;

/**
 * The road's widening rows: mileage, left and right widening.
 */
public class SuperWidenItemAdapter extends SelectionController {

  public SuperWidenItemAdapter(Context context, SelectionListener listener, List<tagSuperWidenItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagSuperWidenItem item = (tagSuperWidenItem) getItem(position);
    // Mileage is passed an explicit 3 decimals, while the two widths use formatDouble's default
    // overload.
    return textRow(convertView, StringUtils2.formatDouble(item.getMileage(), 3), StringUtils2.formatDouble(item.getLeftWidth()), StringUtils2.formatDouble(item.getRightWidth()));
  }
}
