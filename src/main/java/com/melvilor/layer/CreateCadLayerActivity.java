/*
 * Edits a drawing layer's settings, starting from the caller's extras and handing them back,
 * checked, as result 998. The OK button refuses an empty name. It also refuses any colour, width
 * or line style that does not parse, and in those cases shows a toast and leaves the screen open.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/// 新建/编辑CAD图层
/**
 * A drawing layer's settings: name, colour (#AARRGGBB), line width, line style, point style text
 * and, for background layers ("BackgroundLayer"), shown and selectable. Starts from the extras it
 * is given; OK answers 998 with the same extras (and "Position" back).
 */
public class CreateCadLayerActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_cad_layer);
		// Whether a LayerName extra is present decides between the edit and the create title.
		setTitle(getIntent().hasExtra("LayerName") ? R.string.title_edit_cad_layer : R.string.title_create_cad_layer);

		Intent intent = getIntent();
		setViewText(R.id.editText_Name, intent.getStringExtra("LayerName") == null ? "" : intent.getStringExtra("LayerName"));
		// Written as eight hex digits including alpha; with no extra, black shows as #FF000000.
		setViewText(R.id.editText_Color, String.format("#%08X", intent.getIntExtra("LayerColor", Color.BLACK)));
		setViewText(R.id.editText_Width, String.valueOf(intent.getDoubleExtra("ConstantWidth", 0.0)));
		setViewText(R.id.editText_LineStyle, String.valueOf(intent.getShortExtra("LineStyle", (short) 0)));
		setViewText(R.id.editText_PointConfig, intent.getStringExtra("LayerPointConfig") == null ? "" : intent.getStringExtra("LayerPointConfig"));
		boolean background = intent.getBooleanExtra("BackgroundLayer", false);
		// The shown and selectable settings apply only to background layers; for other layers the
		// boxes are hidden, but their state, checked by default, is still returned.
		setViewVisibility(R.id.checkBox_Visible, background ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.checkBox_Select, background ? View.VISIBLE : View.GONE);
		((CheckBox) findViewById(R.id.checkBox_Visible)).setChecked(intent.getBooleanExtra("Visible", true));
		((CheckBox) findViewById(R.id.checkBox_Select)).setChecked(intent.getBooleanExtra("Select", true));

		setClickListener(R.id.button_OK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = getViewText(R.id.editText_Name).trim();
				if (name.isEmpty()) {
					showToast(R.string.toast_layer_name_empty);
					return;
				}
				Intent result = new Intent();
				// One catch covers all three parses, because NumberFormatException is a subclass
				// of IllegalArgumentException, which Color.parseColor throws on bad text; a line
				// style such as 40000 fails here because it is outside the short range.
				try {
					result.putExtra("LayerColor", Color.parseColor(getViewText(R.id.editText_Color).trim()));
					result.putExtra("ConstantWidth", Double.parseDouble(getViewText(R.id.editText_Width).trim()));
					result.putExtra("LineStyle", Short.parseShort(getViewText(R.id.editText_LineStyle).trim()));
				} catch (IllegalArgumentException e) {
					showToast(R.string.toast_layer_value_invalid);
					return;
				}
				result.putExtra("LayerName", name);
				result.putExtra("LayerPointConfig", getViewText(R.id.editText_PointConfig));
				result.putExtra("Visible", ((CheckBox) findViewById(R.id.checkBox_Visible)).isChecked());
				result.putExtra("Select", ((CheckBox) findViewById(R.id.checkBox_Select)).isChecked());
				// Echoed so the caller knows which layer the answer is for; -1 when the caller
				// gave none.
				result.putExtra("Position", getIntent().getIntExtra("Position", -1));
				setResult(998, result);
				finish();
			}
		});
	}
}
