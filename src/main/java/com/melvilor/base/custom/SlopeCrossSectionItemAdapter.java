/*
 * Shows the steps of a slope cross section as four-cell text rows; the base adapter handles
 * selecting, checking and clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;

import java.util.List;

/**
 * The steps of a slope cross section: number, slope ratio, height, berm width.
 */
public class SlopeCrossSectionItemAdapter extends SelectionController {

  public SlopeCrossSectionItemAdapter(Context context, SelectionListener listener, List<tagSlopeCrossSectionItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    tagSlopeCrossSectionItem item = (tagSlopeCrossSectionItem) getItem(position);
    // The first cell comes from the list position and not from the item, so position 0 shows 1,
    // and the numbers of later steps shift down when an earlier step is removed.
    return textRow(convertView, String.valueOf(position + 1), StringUtils2.formatDouble(item.getRatio()), StringUtils2.formatDouble(item.getHeight()), StringUtils2.formatDouble(item.getBermWidth()));
  }
}
