package com.melvilor.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/// 图像控制点编辑
/**
 * Edits one control point of an image layer ("LayerObjectIndex"): the known map north and east
 * typed in, and the image pixel picked on the image (ImageSelectPointActivity). OK answers 998 with
 * "MapControlPoint" and the caller's "Position".
 */
public class ImageControlPointActivity extends CommonBaseActivity implements View.OnClickListener {

	private final ControlPoint controlPoint = new ControlPoint();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_control_point);
		setTitle(R.string.title_image_control_point);

		String text = getIntent().getStringExtra("MapControlPoint");
		if (text != null) {
			controlPoint.parse(text);
			setViewText(R.id.editText_North, String.valueOf(controlPoint.north));
			setViewText(R.id.editText_East, String.valueOf(controlPoint.east));
		}
		showPixel();
		bindClickListener(R.id.button_SelectPoint, this);
		bindClickListener(R.id.button_OK, this);
	}

	private void showPixel() {
		setViewText(R.id.textView_Pixel, getString(R.string.string_pixel_format, controlPoint.pixelX, controlPoint.pixelY));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_SelectPoint) {
			Intent intent = new Intent(this, ImageSelectPointActivity.class);
			intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
			startActivityForResult(intent, R.id.button_SelectPoint);
		} else if (v.getId() == R.id.button_OK) {
			try {
				controlPoint.north = Double.parseDouble(getViewText(R.id.editText_North).trim());
				controlPoint.east = Double.parseDouble(getViewText(R.id.editText_East).trim());
			} catch (NumberFormatException e) {
				showToast(getString(R.string.string_prompt_input_number));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("MapControlPoint", controlPoint.toString());
			intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			setResult(998, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == R.id.button_SelectPoint && resultCode == 998 && data != null) {
			// Only the pixel is taken: the picked point's map coordinate comes from the current
			// georeference, which the control points are there to correct.
			ControlPoint picked = new ControlPoint();
			picked.parse(data.getStringExtra("MapControlPoint"));
			controlPoint.pixelX = picked.pixelX;
			controlPoint.pixelY = picked.pixelY;
			showPixel();
		}
	}
}
