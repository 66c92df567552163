/*
 * Shows WFS layers as three-cell text rows of name, geometry type and a visibility mark; the base
 * adapter handles selecting, checking and clicks.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.layer.wfs.WfsLayerItem;
import com.south.survx.R;

import java.util.List;

/**
 * The layers of a WFS service: name, geometry type, and whether each is shown.
 */
public class WfsLayerAdapter extends SelectionController {

  public WfsLayerAdapter(Context context, SelectionListener listener, List<WfsLayerItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    WfsLayerItem item = (WfsLayerItem) getItem(position);
    // A null entity type gives an empty cell instead of calling name() on null, and a hidden layer
    // gets an empty third cell, so every row keeps three cells and stays reusable.
    return textRow(convertView, item.getName(), item.getEntityType() == null ? "" : item.getEntityType().name(),
        item.isVisible() ? context.getString(R.string.string_layer_visible) : "");
  }
}
