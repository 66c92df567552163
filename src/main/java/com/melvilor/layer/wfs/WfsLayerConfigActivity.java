/*
 * Fills the form from the launching intent's extras and, on OK, checks every field before
 * answering. Colours show as eight-digit hex, black by default, and transparency defaults to 50.
 * The label list puts a "none" entry before the given field names, so a spinner position is the
 * label index plus one.
 */
package com.melvilor.layer.wfs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

import java.util.ArrayList;

/// WFS子图层显示设置
/**
 * Display settings of one WFS feature type ("LayerName"): border and fill colour (#AARRGGBB),
 * fill transparency (0..100), the label field (none or one of "FieldNameList") and its colour.
 * OK answers 998 with the same extras and "Position" back.
 */
public class WfsLayerConfigActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wfs_layer_config);

		Intent intent = getIntent();
		setTitleText(intent.getStringExtra("LayerName") == null ? "" : intent.getStringExtra("LayerName"));
		setViewText(R.id.editText_BorderColor, String.format("#%08X", intent.getIntExtra("BorderColor", Color.BLACK)));
		setViewText(R.id.editText_LayerColor, String.format("#%08X", intent.getIntExtra("LayerColor", Color.BLACK)));
		setViewText(R.id.editText_FillTransparency, String.valueOf(intent.getIntExtra("FillTransparency", 50)));
		setViewText(R.id.editText_LabelColor, String.format("#%08X", intent.getIntExtra("LabelColor", Color.BLACK)));

		ArrayList<String> labels = new ArrayList<String>();
		labels.add(getString(R.string.string_label_none));
		ArrayList<String> fields = intent.getStringArrayListExtra("FieldNameList");
		if (fields != null) {
			labels.addAll(fields);
		}
		final Spinner spinner = (Spinner) findViewById(R.id.spinner_Label);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels));
		int labelIndex = intent.getIntExtra("LabelIndex", -1);
		// Adds one for the leading none entry: -1 selects none, and an index at or past the number
		// of fields also falls back to none.
		spinner.setSelection(labelIndex + 1 < labels.size() ? labelIndex + 1 : 0);

		setClickListener(R.id.button_OK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				// Color.parseColor and Integer.parseInt both throw IllegalArgumentException or its
				// subclass NumberFormatException, and the range check throws one too. One catch
				// thus covers every bad field, and the activity stays open with no result set.
				try {
					result.putExtra("BorderColor", Color.parseColor(getViewText(R.id.editText_BorderColor).trim()));
					result.putExtra("LayerColor", Color.parseColor(getViewText(R.id.editText_LayerColor).trim()));
					result.putExtra("LabelColor", Color.parseColor(getViewText(R.id.editText_LabelColor).trim()));
					int transparency = Integer.parseInt(getViewText(R.id.editText_FillTransparency).trim());
					if (transparency < 0 || transparency > 100) {
						throw new IllegalArgumentException();
					}
					result.putExtra("FillTransparency", transparency);
				} catch (IllegalArgumentException e) {
					showToast(R.string.toast_layer_value_invalid);
					return;
				}
				// Takes the none entry off again, so choosing none sends -1. Position is passed
				// back from the launch intent, -1 if it was absent.
				result.putExtra("LabelIndex", spinner.getSelectedItemPosition() - 1);
				result.putExtra("Position", getIntent().getIntExtra("Position", -1));
				setResult(998, result);
				finish();
			}
		});
	}
}
