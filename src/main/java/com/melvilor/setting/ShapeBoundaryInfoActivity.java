package com.melvilor.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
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
		if (intent.hasExtra("ShapeMinN")) {
			String format = intent.getBooleanExtra("BLHCoord", false) ? "%.8f" : "%.4f";
			text.append(getString(R.string.string_layer_boundary_shape)).append('\n')
					.append("N: ").append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMinN", 0.0))).append(" ~ ")
					.append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMaxN", 0.0))).append('\n')
					.append("E: ").append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMinE", 0.0))).append(" ~ ")
					.append(StringUtils2.format(format, intent.getDoubleExtra("ShapeMaxE", 0.0))).append('\n');
		}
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
		setContentView(view);
	}
}
