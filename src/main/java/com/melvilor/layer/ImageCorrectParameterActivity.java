/*
 * Keeps a list of control points, each pairing an image pixel position with north/east map
 * coordinates, and turns them into a placement for an image layer. Points arrive as strings from
 * ImageControlPointActivity, which is started with the request code button_Add or button_Edit, and
 * are kept in controlPoints. On confirm, the layer's current image config is read and its center
 * is recomputed; with two or more points its scale and rotation are also recomputed. The config
 * string is then returned with result code 998.
 */
package com.melvilor.layer;

import android.content.Intent;

import com.south.survx.R;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.ControlPointAdapter;
import com.melvilor.layer.image.ImageGeoConfig;
import com.melvilor.setting.correct.CorrectResidual;

import java.util.ArrayList;

public class ImageCorrectParameterActivity extends CommonGridBaseActivity 
{	
	/**
	 * The points the calculation uses; the same list is also handed to the grid adapter when it is
	 * created.
	 */
	private ArrayList<ControlPoint>  controlPoints = new ArrayList<ControlPoint>();
	
	@Override
	protected void initDataList()
	{
		shareEnabled = true;
		
		setTitleText(getString(R.string.string_network_map_correct));
		setViewText(R.id.button_OK, getString(R.string.button_calculate));
        
		try 
		{
			if (selectionController == null)
			{
				// Created only once, so a later initDataList call reuses the adapter built on this
				// same list.
				selectionController = new ControlPointAdapter(this, this, controlPoints);
			}
			
			shareEnabled = false;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			return;
		}
        
		gridView.setAdapter(selectionController);
	}

	@Override
	protected void onAddItem() 
	{
		Intent intent = new Intent();
		intent.setClass(this, ImageControlPointActivity.class);
		// Forwards the layer index this screen was started with (-1 if absent), so the point
		// screen works on the same layer.
		intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
		startActivityForResult(intent, R.id.button_Add);
	}

	@Override
	protected void deleteItem(int n) 
	{
		controlPoints.remove(n);
	}

	@Override
	protected void deleteItems(ArrayList<Integer> indexList) 
	{
		// Walks indexList from the end, so with ascending indices each removal leaves the
		// positions still to be removed unchanged.
		for (int i = indexList.size() - 1; i >= 0; --i)
		{
			int index = indexList.get(i);
			// Because index is a primitive int, remove(int) removes by position rather than
			// remove(Object) removing by value.
			controlPoints.remove(index);
		}
	}

	@Override
	protected void onImportItems() 
	{
	}

	@Override
	protected void onExportItems()
	{
	}

	@Override
	protected void onShareItems()
	{
	}

	@Override
	protected void editItem(int n) 
	{
		if (n < 0)
		{
			return;
		}
		
		// The point is sent in its toString form along with its position; onActivityResult parses
		// the returned string back into that position.
		ControlPoint infoPoint = (ControlPoint)selectionController.getItem(n);	
		Intent intent = new Intent();
		intent.putExtra("Position", n);
		intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
		intent.putExtra("MapControlPoint", infoPoint.toString());
		intent.setClass(this, ImageControlPointActivity.class);
		startActivityForResult(intent, R.id.button_Edit);
	}
	
	@Override
	protected void onSelectImage() 
	{
	}

	@Override
	protected void onConfirmSelection() 
	{
		if (controlPoints.size() <= 0)
		{
			showMessageById(R.string.string_prompt_control_point_empty);
			return;
		}
		
		int nLayerIndex = getIntent().getIntExtra("LayerObjectIndex", -1);
		// With no layer at this index, the config keeps whatever a freshly constructed
		// ImageGeoConfig holds.
		LayerObject layerObject = LayerManager.getInstance().getLayer(nLayerIndex);
		
		ImageGeoConfig imageConfig = new ImageGeoConfig();
		if (layerObject != null)
		{
			imageConfig.parse(layerObject.getImageConfig());
		}
		
		// 根据控制点参数计算图片参数
		if (controlPoints.size() == 1)
		{
			// With one point only the center is solved, and scale and rotation stay as read from
			// the layer. The row offset from the image middle (with scaleX) gives the north offset
			// and the column offset (with scaleY) gives east; these are rotated by rotateAngle and
			// subtracted from the point's map position. Example: width 200, height 100, scales 1,
			// angle 0, pixel (50, 20), north 1000, east 500 gives offsetX 30 and offsetY 50, so
			// offsetVX 30 and offsetVY -50, hence center north 970 and east 550.
			ControlPoint infoPoint0 = controlPoints.get(0);
			// 控制点转像素距离
			double offsetX = (imageConfig.imageHeight / 2.0 - infoPoint0.pixelY) * imageConfig.scaleX;
			double offsetY = (imageConfig.imageWidth / 2.0 - infoPoint0.pixelX) * imageConfig.scaleY;
			
			// 根据旋转角度计算增量
			double offsetVX = offsetX * Math.cos(imageConfig.rotateAngle * Math.PI / 180.0) + offsetY * Math.sin(imageConfig.rotateAngle * Math.PI / 180.0);
			double offsetVY = -(-offsetX * Math.sin(imageConfig.rotateAngle * Math.PI / 180.0) + offsetY * Math.cos(imageConfig.rotateAngle * Math.PI / 180.0));
			
			imageConfig.centerNorth = infoPoint0.north - offsetVX;
			imageConfig.centerEast = infoPoint0.east - offsetVY;
		}
		else
		{
			// 获取控制点重心坐标
			double avecX = 0.0;
			double avecY = 0.0;
			
			double avecN = 0.0;
			double avecE = 0.0;
			for (int i = 0; i < controlPoints.size(); ++i)
			{
				ControlPoint infoPoint = controlPoints.get(i);
				
				// x counts rows upward from the bottom edge (imageHeight - pixelY) and y is the
				// column, the same conversion the next loop must use so the centered values match.
				double x = imageConfig.imageHeight - infoPoint.pixelY;
				double y = infoPoint.pixelX;
				
				// Dividing each term by the count as it is added builds the mean incrementally.
				avecX += x / controlPoints.size();
				avecY += y / controlPoints.size();
				
				avecN += infoPoint.north / controlPoints.size();
				avecE += infoPoint.east / controlPoints.size();
			}
			
			// 去重心计算矩阵
			ArrayList<CorrectResidual> fuzzyPoints = new ArrayList<CorrectResidual>();
			for (int i = 0; i < controlPoints.size(); ++i)
			{
				ControlPoint infoPoint = controlPoints.get(i);
				
				double x = imageConfig.imageHeight - infoPoint.pixelY;
				double y = infoPoint.pixelX;
				
				CorrectResidual correctResidual = new CorrectResidual();
				// Coordinates relative to the centroids remove the translation, so the sums below
				// depend only on scale and rotation.
				correctResidual.x = x - avecX;
				correctResidual.y = y - avecY;
				correctResidual.north = infoPoint.north - avecN;
				correctResidual.east = infoPoint.east - avecE;
				
				fuzzyPoints.add(correctResidual);
			}
			
			// 矩阵均在重心坐标系，且假定尺度相同
			
			// 计算旋转矩阵
			double sumEX = 0.0;
			double sumEY = 0.0;
			double sumNY = 0.0;
			double sumNX = 0.0;
			double sumXX = 0.0;
			double sumYY = 0.0;
			for (int i = 0; i < controlPoints.size(); ++i)
			{
				CorrectResidual fuzzyPoint = fuzzyPoints.get(i);
				
				sumEX += fuzzyPoint.east * fuzzyPoint.x;
				sumEY += fuzzyPoint.east * fuzzyPoint.y;
				
				sumNY += fuzzyPoint.north * fuzzyPoint.y;
				sumNX += fuzzyPoint.x * fuzzyPoint.north;
				
				sumXX += fuzzyPoint.x * fuzzyPoint.x;
				sumYY += fuzzyPoint.y * fuzzyPoint.y;			
			}
			
			// These are the least-squares terms of the similarity model N = a·x − b·y, E = b·x +
			// a·y: valueY equals a·valueD and valueX equals b·valueD, so the angle is atan2(b, a)
			// and the scale is sqrt(a² + b²). Example: centered pixels (10, 0) and (-10, 0)
			// mapping to north 20 and -20 with east 0 give valueX 0, valueY 400 and valueD 200,
			// hence angle 0 and scale 2.
			double valueX = sumEX - sumNY;
			double valueY = sumNX + sumEY;
			double valueD = sumXX + sumYY;
			
			// 旋转角度
			double dRotate = Math.atan2(valueX, valueY);
			
			// 尺度
			double dScale = 1.0;
			// valueD is zero only when every point has the same pixel position; then the scale
			// stays 1.0 instead of being divided by zero.
			if (Math.abs(valueD) > 0.000001)
			{
				dScale = Math.sqrt(valueX * valueX + valueY * valueY) / valueD;
			}
			
			// Both axes get one scale, and the angle is stored in degrees because the center step
			// below converts rotateAngle from degrees.
			imageConfig.scaleX = dScale;
			imageConfig.scaleY = dScale;
			imageConfig.rotateAngle = dRotate * 180.0 / Math.PI;
			
			double offsetN = 0.0;
			double offsetE = 0.0;
			
			// Each point gives its own center estimate, using the same steps as the single-point
			// branch with the new scale and angle, and the estimates are averaged.
			for (int i = 0; i < controlPoints.size(); ++i)
			{
				ControlPoint controlPoint = controlPoints.get(i);
				// 控制点转像素距离
				double offsetX = (imageConfig.imageHeight / 2.0 - controlPoint.pixelY) * imageConfig.scaleX;
				double offsetY = (imageConfig.imageWidth / 2.0 - controlPoint.pixelX) * imageConfig.scaleY;
				
				// 根据旋转角度计算增量
				double offsetVX = offsetX * Math.cos(imageConfig.rotateAngle * Math.PI / 180.0) + offsetY * Math.sin(imageConfig.rotateAngle * Math.PI / 180.0);
				double offsetVY = -(-offsetX * Math.sin(imageConfig.rotateAngle * Math.PI / 180.0) + offsetY * Math.cos(imageConfig.rotateAngle * Math.PI / 180.0));
				
				offsetN += (controlPoint.north - offsetVX) / controlPoints.size();
				offsetE += (controlPoint.east - offsetVY) / controlPoints.size();
			}
			
			imageConfig.centerNorth = offsetN;
			imageConfig.centerEast = offsetE;
		}
		
		Intent intent = new Intent();
		// The whole config travels back as one string under ImageTiffConfig.
		intent.putExtra("ImageTiffConfig", imageConfig.toString());
		setResult(998, intent);
		finish();
	}

	@Override
	public void finish()
	{
		// When exitSelectMode returns true, the call only leaves selection mode and the screen
		// stays open.
		if (exitSelectMode())
		{
			return;
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// A 998 result under the button_OK request code is passed on with its ImageTiffConfig
		// string, and this screen closes as well.
		if (requestCode == R.id.button_OK)
		{
			if (998 == resultCode)
			{
				Intent intentData = new Intent();
				intentData.putExtra("ImageTiffConfig", data.getStringExtra("ImageTiffConfig"));
				setResult(998, intentData);	
				finish();
			}
		} 
		else if (998 == resultCode && null != data)
		{
			// The new point is parsed from its string form and appended at the end of the list.
			if (requestCode == R.id.button_Add)
			{
				data.getIntExtra("Position", -1);
				String strControl = data.getStringExtra("MapControlPoint");
				
				ControlPoint infoPoint = new ControlPoint();
				infoPoint.parse(strControl);
				controlPoints.add(infoPoint);
				
				selectionController.setSelectedPosition(-1);
			}
			else if (requestCode == R.id.button_Edit)
			{
				// The Position returned by the point screen is used directly as the list index to
				// replace, so it must be the value editItem sent.
				int position = data.getIntExtra("Position", -1);
				String strControl = data.getStringExtra("MapControlPoint");
				
				ControlPoint infoPoint = new ControlPoint();
				infoPoint.parse(strControl);
				controlPoints.set(position, infoPoint);
				
				selectionController.setSelectedPosition(-1);
			}
		}
	}
	
	@Override
	public void openItem(int n)
	{
	}
	
	@Override
	public void onSelectionCleared(int position)
	{
	}
	
	@Override
	public void onItemClick(int n)
	{
		// In selection mode a tap toggles the item; otherwise it opens the edit screen for that
		// item.
		if (selectionController.isSelectMode())
		{
			selectionController.toggleSelection(n);
		}
		else
		{
			editItem(n);
		}
	}
}
