/*
 * Shows an image layer's preview with its name and file name, lets the user rename it, and opens a
 * boundary editor seeded with the layer's current extent. The layer is looked up by the Position
 * extra and forced visible while the screen is open; finish restores the visibility it had on
 * entry. A boundary result with code 998 replaces the layer's image config and re-fits the
 * preview, and a valid rename ends with result 100.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.layer.image.DrawImageLayerPreView;
import com.melvilor.layer.image.ImageGeoConfig;
import com.melvilor.setting.ShapeBoundaryInfoActivity;
import com.melvilor.software.setting.SoftwareSettings;

import app.event.data.UpdateEvent;

public class ImageLayerConfigActivity extends CommonEventBaseActivity
{
	// 图层数据对象
	private LayerObject	layerObject;

	/**
	 * Visibility of the layer on entry, written back in finish so the forced visible = true from
	 * onCreate does not persist.
	 */
	private boolean initialDrawState = false;

	private void openBoundaryInfo()
	{
		ImageGeoConfig imageConfig = new ImageGeoConfig();
		imageConfig.parse(layerObject.getImageConfig());
		
		// Full image size in map units; the center plus or minus half of it gives axis-aligned
		// limits, and the rotation is sent separately. Example: imageWidth 1000, scaleX 0.5 and
		// centerEast 2000 give width 500, so LocalMinE 1750 and LocalMaxE 2250.
		double dWidth = imageConfig.imageWidth * imageConfig.scaleX;
		double dHeight = imageConfig.imageHeight * imageConfig.scaleY;
		
		// 打开编辑
		Intent intent = new Intent(this, ShapeBoundaryInfoActivity.class);
		// This screen receives the layer index as Position, but passes it to the editor as
		// LayerObjectIndex.
		intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("Position", -1));
		intent.putExtra("MapDataType", LayerDataType.DATA_TYPE_FILE_TIFF_IMAGE.getCode());
		intent.putExtra("BLHCoord", false);
		intent.putExtra("LocalMinN", (imageConfig.centerNorth - dHeight / 2.0));
		intent.putExtra("LocalMaxN", (imageConfig.centerNorth + dHeight / 2.0));
		intent.putExtra("LocalMinE", (imageConfig.centerEast - dWidth / 2.0));
		intent.putExtra("LocalMaxE", (imageConfig.centerEast + dWidth / 2.0));
		intent.putExtra("RotateAngle", imageConfig.rotateAngle);
		startActivityForResult(intent, R.id.button_Boundary);
	}
	
	private void saveLayerName()
	{
		String strName = getViewText(R.id.editText_Name);
		if (strName == null || strName.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		if (StringUtils2.hasInvalidChars(strName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}

		layerObject.name = getViewText(R.id.editText_Name);
		
		setResult(100);
		
		// Hidden before finish, because finish treats a visible custom input panel as something to
		// close instead of leaving the screen.
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		finish();
	}
	
	@Override
	public void finish()
	{
		// While the custom input panel is showing, finish only hides the panel.
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}
		
		// layerObject is null when onCreate found no layer, and then there is no visibility to
		// restore.
		if (layerObject != null)
		{
			layerObject.visible = initialDrawState;
		}
		
		super.finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (998 == resultCode && null != data)
		{
			if (requestCode == R.id.button_Boundary)
			{
				// zoomAll re-fits the preview to the new config string.
				layerObject.setImageConfig(data.getStringExtra("ImageTiffConfig"));
				
				DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
				preViewDrawImageLayer.zoomAll();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt, so listeners, the preview's layer and the text fields are bound
		// again; the name field is refilled from layerObject.name, which drops unsaved edits.
		setContentView(R.layout.activity_image_layer_config);

		bindListeners();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_layer_config);

		int nLayerIndex = getIntent().getIntExtra("Position", -1);
		layerObject = LayerManager.getInstance().getLayer(nLayerIndex);
		// With no layer at this index, the screen closes before any listener is bound.
		if (layerObject == null)
		{
			finish();
			return;
		}

		// 激活图层显示属性
		initialDrawState = layerObject.visible;
		layerObject.visible = true;
		
		bindListeners();
	}
	
	//主事件接收器
	public void onEventMainThread(UpdateEvent event)
	{		
		// Redraws only when this activity is the current one and the event type is 8191.
		if (null != event && AppContext.currentActivity == this && event.getType() == 8191)
		{
			DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
			preViewDrawImageLayer.invalidate();
		}
	}
	
	public void  bindListeners()
	{
		setViewClickListener(R.id.button_Boundary, new View.OnClickListener() {
			public void onClick(View v) {
				openBoundaryInfo();
			}
		});

		setViewClickListener(R.id.imageButton_ZoomAll, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView) findViewById(R.id.preViewDrawImageLayer);
				preViewDrawImageLayer.zoomAll();
			}
		});

		setViewClickListener(R.id.button_OK, new View.OnClickListener() {
			public void onClick(View v) {
				saveLayerName();
			}
		});
		
		DrawImageLayerPreView preViewDrawImageLayer = (DrawImageLayerPreView)findViewById(R.id.preViewDrawImageLayer);
		preViewDrawImageLayer.setMapLayerObject(layerObject);

		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom input is wired to the name field only when the view exists in the layout and
		// the setting enables it.
		if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindCustomInputView(R.id.editText_Name, inputViewCustom);
		}
		
		setViewText(R.id.editText_Name, layerObject.name);
		setViewText(R.id.editText_Path, FileUtils2.getFileName(layerObject.filePath));
	}
}
