/*
 * Builds one row for each stored road design: its name, the name of its design method from
 * RoadDesignItem.getTypeName, and the name of its file.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvilor.base.FileUtils2;
import com.melvilor.survey.road.RoadDesignItem;

import java.util.List;

/**
 * The stored road designs: name, design method, file.
 */
public class RoadDesignAdapter extends SelectionController {

  public RoadDesignAdapter(Context context, SelectionListener listener, List<RoadDesignItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(int position, View convertView, ViewGroup parent) {
    RoadDesignItem item = (RoadDesignItem) getItem(position);
    // Only the file name part of filePath is shown, so two designs in different folders can look
    // the same.
    return textRow(convertView, item.designName, RoadDesignItem.getTypeName(item.designType), FileUtils2.getFileName(item.filePath));
  }
}
