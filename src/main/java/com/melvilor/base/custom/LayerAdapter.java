/*
 * Builds one row for each map layer in the layer settings: the name, then a visible label and a
 * locked label. Each label is an empty string when it does not apply, so the columns stay in
 * place.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.south.survx.R;

import java.util.List;

import cad.drawing.entity.CadLayerItem;

/**
 * The map layers of the layer settings: name, and whether each is shown and editable.
 */
public class LayerAdapter extends SelectionController {

  public LayerAdapter(Context context, SelectionListener listener, List<CadLayerItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    CadLayerItem item = (CadLayerItem) getItem(position);
    // A visible, editable layer gets ("name", visible label, ""); a hidden, locked one gets
    // ("name", "", locked label).
    return textRow(convertView, item.getName(),
        item.isVisible() ? context.getString(R.string.string_layer_visible) : "",
        item.isEditable() ? "" : context.getString(R.string.string_layer_locked));
  }
}
