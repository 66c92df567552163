/*
 * Shows a layer's boundary as text built only from the intent's extras. The layer's own extent
 * appears only when "ShapeMinN" is present, with 8 decimals for latitude/longitude and 4
 * otherwise. The local extent is always shown, and the rotation only when "RotateAngle" is
 * present. For a TIFF image layer a button is added that opens ImageCorrectParameterActivity. A
 * 998 result from that screen is handed back to this screen's caller, and this screen closes.
 */
package com.melvilor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.layer.ImageCorrectParameterActivity;
import com.melvilor.layer.LayerDataType;
import com.south.survx.R;

/**
 * The boundary of a layer: its extent in the layer's own coordinates (ShapeMin/Max N/E; latitude
 * and longitude when BLHCoord) and in the project's plane coordinates (LocalMin/Max N/E), and the
 * rotation of an image layer (RotateAngle).
 */
public class ShapeBoundaryInfoActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_layer_boundary);
		Intent intent = getIntent();
		StringBuilder text = new StringBuilder();
		// Only "ShapeMinN" is checked, so a missing ShapeMaxN/ShapeMinE/ShapeMaxE shows as 0.
		if (intent.hasExtra("ShapeMinN")) {
			// Degrees need more places than meters, so 31.123456789 shows as 31.12345679 for
			// BLHCoord and 31.1235 otherwise.
			String format = intent.getBooleanExtra("BLHCoord", false) ? "%.8f" : "%.4f";
			text.append(getString(R.string.string_layer_boundary_shape)).append('\n')
					.append("N: ").append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMinN", 0.0))).append(" ~ ")
					.append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMaxN", 0.0))).append('\n')
					.append("E: ").append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMinE", 0.0))).append(" ~ ")
					.append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMaxE", 0.0))).append('\n');
		}
		// The local block has no presence check, so any absent extra prints as 0.0000.
		text.append(getString(R.string.string_layer_boundary_local)).append('\n')
				.append("N: ").append(StringUtils2.format("%.4f", intent.getDoubleExtra("LocalMinN", 0.0))).append(" ~ ")
				.append(StringUtils2.format("%.4f", intent.getDoubleExtra("LocalMaxN", 0.0))).append('\n')
				.append("E: ").append(StringUtils2.format("%.4f", intent.getDoubleExtra("LocalMinE", 0.0))).append(" ~ ")
				.append(StringUtils2.format("%.4f", intent.getDoubleExtra("LocalMaxE", 0.0)));
		if (intent.hasExtra("RotateAngle")) {
			text.append('\n').append(getString(R.string.string_layer_rotate_angle)).append(": ")
					.append(StringUtils2.format("%.4f", intent.getDoubleExtra("RotateAngle", 0.0)));
		}
		TextView view = new TextView(this);
		view.setId(R.id.textView_Status);
		view.setText(text.toString());
		// A missing MapDataType reads as -1, which is never the TIFF code, so only the text is
		// shown.
		if (intent.getIntExtra("MapDataType", -1) != LayerDataType.DATA_TYPE_FILE_TIFF_IMAGE.getCode()) {
			setContentView(view);
			return;
		}
		// An image layer is placed again from control points; the result goes back to the caller.
		Button correct = new Button(this);
		correct.setId(R.id.button_OK);
		correct.setText(R.string.string_network_map_correct);
		// R.id.button_OK doubles as the request code that onActivityResult matches. An absent
		// LayerObjectIndex is forwarded as -1.
		correct.setOnClickListener(v -> startActivityForResult(new Intent(this, ImageCorrectParameterActivity.class)
				.putExtra("LayerObjectIndex", intent.getIntExtra("LayerObjectIndex", -1)), R.id.button_OK));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(view);
		layout.addView(correct);
		setContentView(layout);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 998 carries "ImageTiffConfig", the image's new placement.
		if (requestCode == R.id.button_OK && resultCode == 998 && data != null) {
			setResult(998, data);
			finish();
		}
	}
}
