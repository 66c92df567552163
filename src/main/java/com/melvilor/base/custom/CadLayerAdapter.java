/*
 * Builds one row for each CAD layer: a square colour mark, the layer name, and two check boxes for
 * visible and locked. Ticking either box is passed, by position, to the adapter's listener when
 * that listener is a CommonGridBaseFragment. That fragment's toggleItemDisplay or toggleItemLock
 * does the work. Each call builds a new row and does not use convertView.
 */
package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.project.data.LayerManager;
import com.south.survx.R;

import java.util.List;

import geo.cad.layer.CadLayerItem;

/**
 * The CAD layers: a colour mark, the name (with "Current" on the current layer), and the visible
 * and locked boxes, which the layer page toggles (toggleItemDisplay/toggleItemLock).
 */
public class CadLayerAdapter extends SelectionController {

  public CadLayerAdapter(Context context, SelectionListener listener, List<CadLayerItem> items) {
    super(context, listener, items);
  }

  @Override
  protected View getItemView(final int position, View convertView, ViewGroup parent) {
    CadLayerItem item = (CadLayerItem) getItem(position);
    LinearLayout row = new LinearLayout(context);
    row.setOrientation(LinearLayout.HORIZONTAL);
    // Uses 8 dp in pixels both as the row padding and, doubled, as the side of the colour square.
    int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);

    View colour = new View(context);
    // OR-ing with Color.BLACK sets the alpha byte to 0xFF, so a stored colour such as 0x00FF0000
    // is drawn as opaque 0xFFFF0000 instead of being invisible.
    colour.setBackgroundColor(item.getColor() | Color.BLACK);
    row.addView(colour, new LinearLayout.LayoutParams(padding * 2, padding * 2));

    TextView name = new TextView(context);
    // Matches the current layer by object identity, not by name, so only the very instance held by
    // LayerManager gets the label.
    boolean current = item == LayerManager.getInstance().getCurrentLayer();
    name.setText(current ? item.getName() + " (" + context.getString(R.string.string_layer_current) + ")" : item.getName());
    name.setPadding(padding, 0, padding, 0);
    // A width of 0 with weight 1 lets the name take all the width the colour mark and the two
    // boxes leave free.
    row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

    CheckBox visible = new CheckBox(context);
    visible.setText(R.string.string_layer_visible);
    visible.setChecked(item.isVisible());
    // The box is ticked before its listener is attached, so filling the row does not fire a
    // toggle.
    visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With any other kind of listener, ticking the box changes only the box and not the layer.
        if (listener instanceof CommonGridBaseFragment) {
          ((CommonGridBaseFragment) listener).toggleItemDisplay(position);
        }
      }
    });
    row.addView(visible);

    CheckBox locked = new CheckBox(context);
    locked.setText(R.string.string_layer_locked);
    // The locked box shows the inverse of isEditable, so an editable layer has an unticked box.
    locked.setChecked(!item.isEditable());
    locked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener instanceof CommonGridBaseFragment) {
          ((CommonGridBaseFragment) listener).toggleItemLock(position);
        }
      }
    });
    row.addView(locked);
    return row;
  }
}
