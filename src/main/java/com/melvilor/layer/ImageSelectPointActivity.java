/*
 * Reuses the image layer layout as a point picker for the layer given by LayerObjectIndex. When
 * the preview reports a selected map position, it becomes a control point with pixel coordinates
 * and is returned as a string with result code 998. Name, path and button row are hidden, and a
 * catch button toggles the preview's catch-pointer mode.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.layer.image.DrawImageLayerPreView;
import com.melvilor.layer.image.ImageLayerObject;

import app.event.data.UpdateEvent;

public class ImageSelectPointActivity extends CommonEventBaseActivity implements DrawImageLayerPreView.MapSelectListener
{
	// 图层数据对象
	private LayerObject	layerObject;

	@Override
	public void onMapPointSelected(double x, double y)
	{
		// Only image layers can convert map coordinates to pixels; for any other layer the
		// selection is ignored and the screen stays open.
		if (!(layerObject instanceof ImageLayerObject))
		{
			return;
		}
		
		ControlPoint infoPoint = new ControlPoint();
		// The preview's x is stored as north and its y as east.
		infoPoint.north = x;
		infoPoint.east = y;
		
		// One-element arrays serve as out-parameters for mapToPixel.
		float[] fLeft = new float[1];
		float[] fTop = new float[1];
		((ImageLayerObject)layerObject).mapToPixel(infoPoint.north, infoPoint.east, fLeft, fTop);
		
		// The cast truncates toward zero, so a pixel position of 12.7 is stored as 12.
		infoPoint.pixelX = (int)fLeft[0];
		infoPoint.pixelY = (int)fTop[0];
		
		Intent intent = new Intent();
		intent.putExtra("MapControlPoint", infoPoint.toString());
		setResult(998, intent);
		finish();	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_layer_config);

		setTitleText(getString(R.string.cad_element_type_select_point));
		
		int nLayerIndex = getIntent().getIntExtra("LayerObjectIndex", -1);
		layerObject = LayerManager.getInstance().getLayer(nLayerIndex);
		if (layerObject == null)
		{
			finish();
			return;
		}
		
		setupCatchMode();
	}
	
	//主事件接收器
	public void onEventMainThread(UpdateEvent event)
	{		
		if (null != event && AppContext.currentActivity == this && event.getType() == 8191)
		{
			DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
			preViewDrawImageLayer.invalidate();
		}
	}
	
	public void setupCatchMode()
	{
		setViewVisibility(R.id.linearLayout_Button, View.GONE);
		setViewVisibility(R.id.editText_Name, View.GONE);
		setViewVisibility(R.id.editText_Path, View.GONE);
		setViewVisibility(R.id.imageButton_Catch, View.VISIBLE);
		
		DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView)findViewById(R.id.preViewDrawImageLayer);
		preViewDrawImageLayer.setMapLayerObject(layerObject);
		// Registers this activity so selections in the preview reach onMapPointSelected.
		preViewDrawImageLayer.setMapSelectListener(this);
		

		setViewClickListener(R.id.imageButton_ZoomAll, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView)findViewById(R.id.preViewDrawImageLayer);
				preViewDrawImageLayer.zoomAll();
			}
		});
		
		setViewClickListener(R.id.imageButton_Catch, new View.OnClickListener() {
			public void onClick(View v) {
				DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView)findViewById(R.id.preViewDrawImageLayer);
				// The mode is flipped and then read back to choose the background, so the button
				// shows the selected look only while catch mode is on.
				preViewDrawImageLayer.setCatchPointerMode(!preViewDrawImageLayer.isCatchPointerMode());
				
				ImageButton imageButtonCatch = (ImageButton)findViewById(R.id.imageButton_Catch);
				imageButtonCatch.setBackground(getDrawable(preViewDrawImageLayer.isCatchPointerMode() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button));
			}
		});
	}

}
