/*
 * Builds one row for each entity of a GIS layer: name, code, and its attribute values joined with
 * ", ". setLayer supplies the field names that label the values. It should be called before the
 * list is drawn, or the values show without names.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import core.gis.data.entity.GisEntity;
import core.gis.data.layer.GisLayer;

/**
 * The entities of a GIS layer: name, code and the attribute values under the layer's field names.
 */
public class EntityListAdapter extends SelectionController {

  private GisLayer layer = null;

  public EntityListAdapter(Context context, SelectionListener listener, List<GisEntity> items) {
    super(context, listener, items);
  }

  public void setLayer(GisLayer layer) {
    this.layer = layer;
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    GisEntity entity = (GisEntity) getItem(position);
    ArrayList<String> attributes = new ArrayList<>();
    List<String> fields = layer == null ? null : layer.getFieldNames();
    for (int i = 0; i < entity.attributeValues.size(); i++) {
      // Field names are paired with values by index: fields [A, B] and values [1, 2, 3] give "A=1,
      // B=2, 3", since a value with no field of its own is shown bare.
      String field = fields != null && i < fields.size() ? fields.get(i) + "=" : "";
      attributes.add(field + entity.attributeValues.get(i));
    }
    return textRow(convertView, entity.name, entity.code, TextUtils.join(", ", attributes));
  }
}
