/*
 * Edits the display settings of one map layer taken from a layer manager, and acts on its
 * sublayers when it has them. initDataList loads the layer by the intent's "Position", builds the
 * grid adapter and shows the controls for the layer's data type, then refreshToggleState fills the
 * sublayer list and the lock/display icons. Toggles and edits from sub-activities (request code
 * 473) change the layer's items in place and then call refreshToggleState again. Shapefile export
 * runs on a worker thread that reports through messageHandler. onConfirmSelection copies the form
 * back into the layer and finishes with result 100.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.custom.LayerAdapter;
import com.melvilor.base.custom.WfsLayerAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutColor;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.layer.wfs.WfsLayerConfigActivity;
import com.melvilor.layer.wfs.WfsLayerItem;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.ShapeBoundaryInfoActivity;
import com.melvilor.software.setting.SoftwareSettings;

import cad.drawing.entity.CadLayerItem;
import cad.drawing.entity.EntityType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class EditLayersConfigActivity extends CommonGridBaseActivity
{
    /**
     * The layer being edited, taken from WfsLayerManager or LayerManager in initDataList; every
     * handler reads it and branches on its runtime type.
     */
    private LayerObject   mapLayer;
	
    /**
     * Adapter backing list for DXF sublayers; refreshToggleState clears and refills it from
     * mapLayer, so it holds the layer's own items and not copies made here.
     */
    private ArrayList<CadLayerItem> layerList = new ArrayList<CadLayerItem>();
	/**
	 * Adapter backing list for WFS sublayers, filled by refreshToggleState like layerList; only
	 * one of the two lists is used for a given layer.
	 */
	private	ArrayList<WfsLayerItem> wfsLayerList = new ArrayList<>();
    
	/**
	 * Index of the layer in its manager, read from the "Position" intent extra; -1 when the extra
	 * is missing.
	 */
	private int			position = -1;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_layer_config;
	}

	/**
	 * This screen takes no action for data updates, images, adding, sharing, importing, opening,
	 * item selection or deletion; these overrides stay empty.
	 */
	@Override
	public void onDataUpdated()
	{
	}

    @Override
    protected void onSelectImage()
    {
    }
    
    @Override
	protected void onAddItem()
	{

	}
	
	@Override
	protected void onShareItems()
	{
	}
	
	@Override
	protected void onImportItems()
	{
	}
	
	@Override
	public void onExportItems()
	{
		// Asks FileSelectActivity for a target .shp path under the project export folder, with a
		// name field enabled; the answer comes back in onActivityResult under R.id.button_Export.
		Intent intent = new Intent(this, FileSelectActivity.class);
		ArrayList<String> file_format_list = new ArrayList<String>();
		file_format_list.add(StringUtils2.format("%s(*.shp)", getString(R.string.label_format_name_shp)));
		intent.putExtra("InputNameEnable", true);
		intent.putExtra("RootPath", ProjectManager2.getInstance().getExportPath());
		intent.putStringArrayListExtra("FileFormatList", file_format_list);
		startActivityForResult(intent, R.id.button_Export);
	}
	
	/**
	 * Receives export progress from the worker thread started in onActivityResult; a Handler made
	 * with no Looper argument belongs to the thread that creates it, here the one building the
	 * activity, so UI changes happen there.
	 */
	private Handler	messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 1 is sent before the worker thread starts, so the progress indicator shows
			// while exportFile runs.
			case 1:		// export in progress
				setProgressVisible(true);
				break;
			case 7:		// export succeeded
			{
				setProgressVisible(false);

				// The worker puts the chosen export path under "FileSharePath"; sharing is offered
				// only when that path is present, not empty and not encrypted, otherwise a plain
				// success message is shown.
				String sharePath = msg.getData().getString("FileSharePath");
				if ( null == sharePath || EncryptedFiles.isEncrypted(sharePath) || 0 >= sharePath.length() )
				{
					showMessage(R.string.string_prompt_export_file_succeed);
				}
				else
				{
					LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);

					TextView textViewMessage = (TextView) linearLayout.findViewById(R.id.textView_Message);
					textViewMessage.setText(R.string.string_prompt_export_file_and_share);

					final CheckBox affirmCheckBox = (CheckBox) linearLayout.findViewById(R.id.checkBox_Affirm);
					// The checkbox starts from the stored third-party sharing setting, so the
					// dialog reflects the user's last choice.
					affirmCheckBox.setChecked(SoftwareSettings.getInstance().isShareThirdPartySoftware());
					affirmCheckBox.setText(getString(R.string.string_share_third_party_software));

					AlertDialogBuilder editDialog = new AlertDialogBuilder(EditLayersConfigActivity.this, linearLayout, getString(R.string.string_prompt),
							getString(R.string.button_yes), getString(R.string.button_no));
					editDialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener()
					{
						@Override
						public void onPositiveClick(View v, DialogInterface dialog, int which)
						{
							// Writes the checkbox state back to the settings only when it differs
							// from the stored value, so an unchanged choice does not trigger a
							// save.
							if (SoftwareSettings.getInstance().isShareThirdPartySoftware() != affirmCheckBox.isChecked())
							{
								SoftwareSettings.getInstance().setShareThirdPartySoftware(affirmCheckBox.isChecked());
								SoftwareSettings.getInstance().save();
							}

							if (SoftwareSettings.getInstance().isShareThirdPartySoftware() != affirmCheckBox.isChecked())
							{
								SoftwareSettings.getInstance().setShareThirdPartySoftware(affirmCheckBox.isChecked());
								SoftwareSettings.getInstance().save();
							}
							
							// With the third-party setting off, the file goes to
							// ShareDataUploadActivity as a file-type share; with it on, the system
							// share chooser is used.
							if (!SoftwareSettings.getInstance().isShareThirdPartySoftware())
							{
								Intent intent = new Intent();
								intent.setClass(EditLayersConfigActivity.this, ShareDataUploadActivity.class);
								intent.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_FILE.getCode());
								intent.putExtra("ShareFilePath", sharePath);
								startActivity(intent);
							}
							else
							{
								Intent share = new Intent(Intent.ACTION_SEND);
								// Only a path ending in ".jpg" is offered as an image; every other
								// export is sent with the generic type.
								share.setType(sharePath.endsWith(".jpg") ? "image/*" : "*/*");
								share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.button_share));
								share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// AppContext.getFileUri turns the local path into a Uri that can
								// be put in the send intent's stream extra.
								share.putExtra(Intent.EXTRA_STREAM, AppContext.getFileUri(EditLayersConfigActivity.this, new File(sharePath)));

								startActivity(Intent.createChooser(share, getTitle()));
							}
						}

						@Override
						public void onNegativeClick(View v, DialogInterface dialog, int which)
						{
						}

					});
					editDialog.show();
				}
			}
				break;

			// Message 8 covers both a failed exportFile and a layer that is not a ShapeLayer,
			// since the worker leaves isExported false then.
			case 8:		// export failed
				setProgressVisible(false);
				showMessage(R.string.string_prompt_export_file_failed);
				break;
			}
		}
	};
	
	/**
	 * A tap on a sublayer flips its visibility and then scans all sublayers to update the display
	 * toggle. For example, with three sublayers where one is now hidden, anyHidden is true, so the
	 * toggle is deselected and shows the hide icon; the next press on the display button then
	 * shows all of them.
	 */
	@Override
	public void onSelectionChanged(int position)
	{
		if (mapLayer instanceof DxfLayer)
		{
			// The adapter's item at this position is the same object the layer holds, so flipping
			// it changes the layer directly.
			CadLayerItem item = (CadLayerItem) selectionController.getItem(position);
			item.setVisible(!item.isVisible());
			// Clearing the selection keeps the tapped cell from staying highlighted after the
			// flip.
			selectionController.setSelectedPosition(-1);
			
			boolean anyHidden = false;
			// The scan reads the layer's own item list rather than the adapter list, so it counts
			// every sublayer whatever order the grid shows.
			for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
			{
				if (!((DxfLayer) mapLayer).getLayerItem(i).isVisible())
					anyHidden = true;
			}

			View toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(!anyHidden);
			toggleView.setBackgroundResource(!anyHidden ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
		else if (mapLayer instanceof WfsLayer)
		{
			WfsLayerItem item = (WfsLayerItem) selectionController.getItem(position);
			item.setVisible(!item.isVisible());
			selectionController.setSelectedPosition(-1);
			
			boolean anyHidden = false;
			for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
			{
				if (!((WfsLayer) mapLayer).getLayerItem(i).isVisible())
					anyHidden = true;
			}
			
			View toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(!anyHidden);
			toggleView.setBackgroundResource(!anyHidden ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
		else if (mapLayer instanceof WfsLayerCollection)
		{
			WfsLayerItem item = (WfsLayerItem) selectionController.getItem(position);
			item.setVisible(!item.isVisible());
			selectionController.setSelectedPosition(-1);

			boolean anyHidden = false;
			for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
			{
				if (!((WfsLayerCollection) mapLayer).getLayerItem(i).isVisible())
					anyHidden = true;
			}

			View toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(!anyHidden);
			toggleView.setBackgroundResource(!anyHidden ? R.drawable.icon_view_display : R.drawable.icon_view_hide);
		}
	}

	/**
	 * Works like onSelectionChanged but flips whether the sublayer can be selected, and updates
	 * the lock toggle instead of the display toggle.
	 */
	@Override
	public void onSelectionCleared(int position)
	{
		if (mapLayer instanceof DxfLayer)
		{
			CadLayerItem item = (CadLayerItem) selectionController.getItem(position);
			item.setSelectable(!item.isSelectable());
			selectionController.setSelectedPosition(-1);

			// anyLocked ends true when at least one sublayer is not selectable; the lock toggle is
			// then deselected and shows the lock icon.
			boolean anyLocked = false;
			for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
			{
				if (!((DxfLayer) mapLayer).getLayerItem(i).isSelectable())
					anyLocked = true;
			}

			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(!anyLocked);
			toggleView.setBackgroundResource(!anyLocked ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
		else if (mapLayer instanceof WfsLayer)
		{
			
			WfsLayerItem item = (WfsLayerItem) selectionController.getItem(position);
			item.setSelectable(!item.isSelectable());
			selectionController.setSelectedPosition(-1);
			
			boolean anyLocked = false;
			for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
			{
				if (!((WfsLayer) mapLayer).getLayerItem(i).isSelectable())
					anyLocked = true;
			}
			
			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(!anyLocked);
			toggleView.setBackgroundResource(!anyLocked ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
		else if (mapLayer instanceof WfsLayerCollection)
		{
			WfsLayerItem item = (WfsLayerItem) selectionController.getItem(position);
			item.setSelectable(!item.isSelectable());
			selectionController.setSelectedPosition(-1);

			boolean anyLocked = false;
			for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
			{
				if (!((WfsLayerCollection) mapLayer).getLayerItem(i).isSelectable())
					anyLocked = true;
			}

			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(!anyLocked);
			toggleView.setBackgroundResource(!anyLocked ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);
		}
	}
	
	@Override
	protected void deleteItem(int position)
	{
	}
	
	@Override
	protected void deleteItems(ArrayList<Integer> indexList)
	{
	}

	/**
	 * Copies the form back into mapLayer and closes the screen. Colors are written only when
	 * getInputStatus reports 0 for their field, so other status values leave the stored color
	 * unchanged.
	 */
	@Override
	public void onConfirmSelection()
	{
		mapLayer.layerName = getInputText(R.id.editText_Name);

		if (0 == getInputStatus(R.id.textView_BorderColor))
			mapLayer.borderColor = NumberParser.parseColor( getInputText(R.id.textView_BorderColor));
		
		if (0 == getInputStatus(R.id.textView_FillColor))
			mapLayer.fillColor = NumberParser.parseColor( getInputText(R.id.textView_FillColor));
		
		CustomTextViewLayoutSelect textViewLayoutSelectFillTransparency = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FillTransparency);
		// Transparency is read only while its selector is visible, which initDataList allows for
		// fillable text layers and shapefile polygons.
		if (View.VISIBLE == textViewLayoutSelectFillTransparency.getVisibility())
		{
			mapLayer.fillTransparency = textViewLayoutSelectFillTransparency.getSelectedId();
		}
		
		// 地物标号
		if ( 0 == getInputStatus(R.id.checkButton_DisplayLabel) )
		{
			// An unchecked label button stores -1, and refreshToggleState treats any negative
			// labelIndex as labels off.
			if ( isCheckButtonChecked(R.id.checkButton_DisplayLabel) )
			{
				CustomTextViewLayoutSelect textViewLayoutSelectDisplayLabel = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DisplayLabel);
				mapLayer.labelIndex = textViewLayoutSelectDisplayLabel.getSelectedId();
			}
			else
			{
				mapLayer.labelIndex = -1;
			}
			
			mapLayer.labelColor = NumberParser.parseColor( getInputText(R.id.textView_LabelColor));
		}
		
		// The custom input view is hidden before finish(), since the overridden finish() only
		// hides that view when it is visible instead of closing.
		setResult(100);
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}
	
	@Override
	protected void openItem(int position)
	{
	}
	
	@Override
	protected void onItemSelected(int position)
	{
	}
	
	/**
	 * Opens a sub-editor for one sublayer with its current values; both editors answer under
	 * request code 473 and return "Position" so onActivityResult can find the item again.
	 */
	@Override
	public void editItem(int position)
	{
		if (mapLayer instanceof DxfLayer)
		{
			// For DXF this position points into the name-sorted layerList, the same list
			// onActivityResult indexes with the returned position.
			CadLayerItem itemLayer = (CadLayerItem) selectionController.getItem(position);
			
			Intent intent = new Intent();
			intent.putExtra("Position", position);
			intent.putExtra("LayerName", itemLayer.getName());
			intent.putExtra("LayerColor", itemLayer.getColor());
			intent.putExtra("Visible", itemLayer.isVisible());
			intent.putExtra("Select", itemLayer.isSelectable());
			intent.putExtra("ConstantWidth", itemLayer.getConstantWidth());
			intent.putExtra("LineStyle", itemLayer.getLineStyle());
			// BackgroundLayer is always true from this screen.
			intent.putExtra("BackgroundLayer", true);
			intent.setClass(this, CreateCadLayerActivity.class);
			startActivityForResult(intent, 473);
		}
		else if (mapLayer instanceof WfsLayer || mapLayer instanceof WfsLayerCollection)
		{
			// WFS items are not sorted, so the adapter position equals the index in the layer,
			// which onActivityResult relies on.
			WfsLayerItem itemLayer = (WfsLayerItem) selectionController.getItem(position);
			
			Intent intent = new Intent();
			intent.putExtra("Position", position);
			intent.putExtra("LayerName", itemLayer.getName());
			intent.putExtra("EntityType", itemLayer.getEntityType().getCode());
			intent.putExtra("BorderColor", itemLayer.borderColor);
			intent.putExtra("LayerColor", itemLayer.layerColor);
			intent.putExtra("FillTransparency", itemLayer.fillTransparency);
			intent.putExtra("LabelIndex", itemLayer.labelIndex);
			intent.putExtra("LabelColor", itemLayer.labelColor);
			// The field names are passed so the WFS editor can offer them as label choices,
			// matched to the returned LabelIndex.
			intent.putExtra("FieldNameList", itemLayer.getFieldNames());
			intent.setClass(this, WfsLayerConfigActivity.class);
			startActivityForResult(intent, 473);
		}
	}
	
	/**
	 * Collects the layer's own bounds and its local bounds and hands both to
	 * ShapeBoundaryInfoActivity. Each one-element array serves as an output parameter; a layer
	 * that is neither SHP nor WFS leaves the source bounds at the array default 0.0.
	 */
	private void openBoundaryInfo()
	{
		double[] minN = new double[1];
		double[] maxN = new double[1];
		double[] minE = new double[1];
		double[] maxE = new double[1];

		boolean isBLH = false;
		if (mapLayer.getDataType() == LayerDataType.DATA_TYPE_FILE_SHP)
		{
			((ShapeLayer) mapLayer).getShapeBounds(minN, maxN, minE, maxE);
			isBLH = ((ShapeLayer) mapLayer).isBLHCoord();
		}
		else if (mapLayer.getDataType() == LayerDataType.DATA_TYPE_FILE_WFS)
		{
			((WfsLayer) mapLayer).getShapeBounds(minN, maxN, minE, maxE);
			// WFS bounds are always reported as BLH coordinates, while a shapefile reports its own
			// coordinate kind.
			isBLH = true;
		}

		double[] minLocalN = new double[1];
		double[] maxLocalN = new double[1];
		double[] minLocalE = new double[1];
		double[] maxLocalE = new double[1];
		// forceCalculate is set only for this one getLocalBounds call and then restored, so the
		// layer keeps its earlier setting afterwards.
		boolean isForceCalculate = mapLayer.forceCalculate;

		mapLayer.forceCalculate = true;
		mapLayer.getLocalBounds(minLocalN,maxLocalN,minLocalE,maxLocalE,false);
		mapLayer.forceCalculate = isForceCalculate;
		
		Intent intent = new Intent(EditLayersConfigActivity.this, ShapeBoundaryInfoActivity.class);
		intent.putExtra("MapDataType", mapLayer.getDataType().getValue());
		intent.putExtra("BLHCoord", isBLH);
		intent.putExtra("ShapeMinN", minN[0]);
		intent.putExtra("ShapeMaxN", maxN[0]);
		intent.putExtra("ShapeMinE", minE[0]);
		intent.putExtra("ShapeMaxE", maxE[0]);
		intent.putExtra("LocalMinN", minLocalN[0]);
		intent.putExtra("LocalMaxN", maxLocalN[0]);
		intent.putExtra("LocalMinE", minLocalE[0]);
		intent.putExtra("LocalMaxE", maxLocalE[0]);

		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 998 with a data intent counts as an accepted edit; any other result,
		// including a cancel, changes nothing.
		if ( 998 != resultCode || null == data )
		{
			return;
		}

		// Masking keeps only the low 16 bits, so a request code that comes back with higher bits
		// set still matches 473.
		if ( 473 == (0xFFFF & requestCode) )
		{
			if (mapLayer instanceof DxfLayer)
			{
				String layerName = data.getStringExtra("LayerName");
				int layerColor = data.getIntExtra("LayerColor", -1);
				boolean visible = data.getBooleanExtra("Visible", true);
				boolean select = data.getBooleanExtra("Select", true);
				// Width, line style, visibility and selectability are read back, but only name and
				// color are applied to the item below.
				double constantWidth = data.getDoubleExtra("ConstantWidth", 0.0);
				short lineStyle = data.getShortExtra("LineStyle", (short)0);
				
				// A returned color equal to the background color is replaced by the foreground
				// color, so the sublayer is not drawn in the same color as the background.
				if ( layerColor == SoftwareSettings.getInstance().getBackgroundColor() )
					layerColor = SoftwareSettings.getInstance().getForegroundColor();
					
				int position = data.getIntExtra("Position", -1);
				// A missing "Position" gives -1, and the result is then ignored.
				if ( position < 0 )
					return;
				
				CadLayerItem	item = layerList.get(position);
				item.setName(layerName);
				item.setColor(layerColor);
			}
			else if (mapLayer instanceof WfsLayer || mapLayer instanceof WfsLayerCollection)
			{
				int position = data.getIntExtra("Position", -1);
				if ( position < 0 )
					return;
				
				WfsLayerItem item;
				if (mapLayer instanceof WfsLayer)
					item = ((WfsLayer) mapLayer).getLayerItem(position);
				else if (mapLayer instanceof WfsLayerCollection)
					item = ((WfsLayerCollection) mapLayer).getLayerItem(position);
				else 
					return;
				
				// Each style value falls back to a fixed default when the editor leaves it out,
				// for example 50 for fill transparency and -1 (no label) for the label index.
				item.borderColor = data.getIntExtra("BorderColor", -16777216);
				item.layerColor = data.getIntExtra("LayerColor", -16777216);
				item.fillTransparency = data.getIntExtra("FillTransparency", 50);
				item.labelIndex = data.getIntExtra("LabelIndex", -1);
				item.labelColor = data.getIntExtra("LabelColor", -16777216);
				
				// The first sublayer's color also becomes the parent layer's fill color.
				if(0 == position)
				{
					mapLayer.fillColor = item.layerColor;
				}
			}
			
			// Rebuilds the lists and toggle icons so the grid shows the edited values.
			refreshToggleState();
		}
		else if (R.id.button_Export == requestCode)
		{
			// Runs exportFile off the UI thread and reports through messageHandler: 1 before
			// starting, then 7 on success or 8 on failure.
			final String rootPath = data.getStringExtra("RootPath");
			messageHandler.sendEmptyMessage(1);

			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					boolean isExported = false;
					if (mapLayer instanceof ShapeLayer)
					{
						isExported = ((ShapeLayer) mapLayer).exportFile(rootPath);
					}

					Bundle bundle = new Bundle();
					// The chosen export path is sent with both outcomes, but the handler reads it
					// only for message 7.
					bundle.putString("FileSharePath", rootPath);

					Message msg = new Message();
					msg.what = isExported ? 7 : 8;
					msg.setData(bundle);
					messageHandler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Sets up the screen in order: load the layer (finish if absent), create the adapter once,
	 * fill the transparency choices, show the controls for the data type, start WFS loading and
	 * fill the name and path fields. refreshToggleState runs last, so it fills the lists the
	 * adapter already holds and overrides the default transparency chosen here.
	 */
	@Override
	protected void initDataList()
	{
		bindClickListener(R.id.button_Boundary, new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				openBoundaryInfo();
			}
		});
		
		// "WfsLayer" chooses which manager the index is looked up in; the same position value
		// means different layers in the two managers.
		position = getIntent().getIntExtra("Position", -1);
		if ( getIntent().getBooleanExtra("WfsLayer", false) )
		{
			mapLayer = WfsLayerManager.getInstance().getLayer(position);
		}
		else
		{
			mapLayer = LayerManager.getInstance().getLayer(position);
		}
		
		if (null == mapLayer)
		{
			finish();
			return;
		}

		CustomInputView layoutInputNumber = (CustomInputView)findViewById(R.id.inputViewCustom);
		if ( null != layoutInputNumber && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			attachInputView(R.id.editText_Name, layoutInputNumber);
		}
		
		try
		{
			// The adapter is built only once and wraps the list fields, so refreshToggleState can
			// refill them in place. If construction throws, setup stops here and the grid gets no
			// adapter.
			if (selectionController == null)
			{
				if ((mapLayer instanceof WfsLayer) || (mapLayer instanceof WfsLayerCollection))
				{
					selectionController = new WfsLayerAdapter(this, this, wfsLayerList);
				}
				else
				{
					selectionController = new LayerAdapter(this, this, layerList);
				}
				selectionController.setMultiSelectEnabled(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(selectionController);
		
		// Offers transparency from 0 to 100 in steps of 10, with 50 selected until
		// refreshToggleState sets the layer's value.
		CustomTextViewLayoutSelect textViewLayoutSelectFillTransparency = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FillTransparency);
		{
			textViewLayoutSelectFillTransparency.addItem("0%", 0);
			textViewLayoutSelectFillTransparency.addItem("10%", 10);
			textViewLayoutSelectFillTransparency.addItem("20%", 20);
			textViewLayoutSelectFillTransparency.addItem("30%", 30);
			textViewLayoutSelectFillTransparency.addItem("40%", 40);
			textViewLayoutSelectFillTransparency.addItem("50%", 50);
			textViewLayoutSelectFillTransparency.addItem("60%", 60);
			textViewLayoutSelectFillTransparency.addItem("70%", 70);
			textViewLayoutSelectFillTransparency.addItem("80%", 80);
			textViewLayoutSelectFillTransparency.addItem("90%", 90);
			textViewLayoutSelectFillTransparency.addItem("100%", 100);
			
			textViewLayoutSelectFillTransparency.setSelectedId(50);
		}
		
		switch (mapLayer.getDataType())
		{
		case DATA_TYPE_FILE_TXT:
		{
			setViewVisibility(R.id.linearLayout_Shp, View.GONE);
			
			// Text layers are cast to LayerFillable; the fill controls and border color appear
			// only when the layer is fillable.
			LayerFillable	fillableLayer = (LayerFillable)mapLayer;
			if (fillableLayer.isFillable())
			{
				CustomTextViewLayoutColor textViewLayerColor = (CustomTextViewLayoutColor)findViewById(R.id.textView_FillColor);
				textViewLayerColor.setTitle(getString(R.string.string_layer_fill_color));
				
				setViewVisibility(R.id.textView_BorderColor, View.VISIBLE);
				setViewVisibility(R.id.layoutSelect_FillTransparency, View.VISIBLE);
			}
		}
		break;

		case DATA_TYPE_FILE_SHP:
			{
				CustomTextViewLayoutSelect textViewLayoutSelectDisplayLabel = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DisplayLabel);
				// Shapefile labels can use any attribute field, starting with the first;
				// labelIndex later stores the chosen id.
				textViewLayoutSelectDisplayLabel.setItems(((ShapeLayer)mapLayer).getFieldNames());
				textViewLayoutSelectDisplayLabel.setDefaultIndex(0);

				EntityType shapeType = ((ShapeLayer) mapLayer).getEntityType();
				// Only polygon shapefiles show border color and transparency, since the other
				// entity types keep the fill controls hidden.
				if (shapeType == EntityType.ENTITY_TYPE_SHP_POLYGON)
				{
					CustomTextViewLayoutColor textViewLayerColor = (CustomTextViewLayoutColor)findViewById(R.id.textView_FillColor);
					textViewLayerColor.setTitle(getString(R.string.string_layer_fill_color));

					setViewVisibility(R.id.textView_BorderColor, View.VISIBLE);
					setViewVisibility(R.id.layoutSelect_FillTransparency, View.VISIBLE);
				}

				setViewVisibility(R.id.linearLayout_Shp, View.VISIBLE);
				// Export appears only when the app reports export support.
				setViewVisibility(R.id.button_Export, AppContext.getInstance().isExportSupported() ? View.VISIBLE : View.GONE);
			}
			break;

		// DXF, WFS and GML share the sublayer grid with bulk lock and display buttons, and the
		// single-layer style panel is hidden for them.
		case DATA_TYPE_FILE_DXF:
		case DATA_TYPE_FILE_WFS:
		case DATA_TYPE_FILE_GML:
        	setViewVisibility(R.id.linearLayout_Layer, View.GONE);
        	setViewVisibility(R.id.linearLayout_DxfLayer, View.VISIBLE);

        	// Bulk lock: a selected toggle means every sublayer is selectable, so a press locks
        	// them all; otherwise it unlocks them all. refreshToggleState then sets the icon from
        	// the new states.
        	bindClickListener(R.id.imageButton_Lock, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0)
    			{
    				View toggleView = findViewById(R.id.imageView_Lock);
    				if (mapLayer instanceof DxfLayer)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
							{
								CadLayerItem item = ((DxfLayer) mapLayer).getLayerItem(i);
								if (item.isSelectable())
									item.setSelectable(false);
							}
						}
						else
						{
							for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
							{
								CadLayerItem item = ((DxfLayer) mapLayer).getLayerItem(i);
								if (!item.isSelectable())
									item.setSelectable(true);
							}
						}
					}
					else if (mapLayer instanceof WfsLayer)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayer) mapLayer).getLayerItem(i);
								if (item.isSelectable())
									item.setSelectable(false);
							}
						}
						else
						{
							for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayer) mapLayer).getLayerItem(i);
								if (!item.isSelectable())
									item.setSelectable(true);
							}
						}
					}
					else if (mapLayer instanceof WfsLayerCollection)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayerCollection) mapLayer).getLayerItem(i);
								if (item.isSelectable())
									item.setSelectable(false);
							}
						}
						else
						{
							for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayerCollection) mapLayer).getLayerItem(i);
								if (!item.isSelectable())
									item.setSelectable(true);
							}
						}
					}

					refreshToggleState();
    			}
    		});
        	
        	// Bulk display works like the lock button, hiding every sublayer when all are visible
        	// and otherwise showing them all.
        	bindClickListener(R.id.imageButton_Display, new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View arg0)
    			{
    				View toggleView = findViewById(R.id.imageView_Display);
    				if (mapLayer instanceof DxfLayer)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
							{
								CadLayerItem item = ((DxfLayer) mapLayer).getLayerItem(i);
								if (item.isVisible())
									item.setVisible(false);
							}
						}
						else
						{
							for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
							{
								CadLayerItem item = ((DxfLayer) mapLayer).getLayerItem(i);
								if (!item.isVisible())
									item.setVisible(true);
							}
						}
					}
					else if (mapLayer instanceof WfsLayer)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayer) mapLayer).getLayerItem(i);
								if (item.isVisible())
									item.setVisible(false);
							}
						}
						else
						{
							for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayer) mapLayer).getLayerItem(i);
								if (!item.isVisible())
									item.setVisible(true);
							}
						}
					}
					else if (mapLayer instanceof WfsLayerCollection)
					{
						if (toggleView.isSelected())
						{
							for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayerCollection) mapLayer).getLayerItem(i);
								if (item.isVisible())
									item.setVisible(false);
							}
						}
						else
						{
							for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
							{
								WfsLayerItem item = ((WfsLayerCollection) mapLayer).getLayerItem(i);
								if (!item.isVisible())
									item.setVisible(true);
							}
						}
					}

					refreshToggleState();
    			}
    		});
        	break;
		// Other data types hide the fill color and shapefile panels.
		default:
			setViewVisibility(R.id.textView_FillColor, View.GONE);
			setViewVisibility(R.id.linearLayout_Shp, View.GONE);
			break;
		}
		
		{
			CustomCheckButton checkButtonDisplayLabel = (CustomCheckButton)findViewById(R.id.checkButton_DisplayLabel);
			// The label field selector and label color are shown only while the label button is
			// checked.
			checkButtonDisplayLabel.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(Button button, boolean isChecked)
				{
					setViewVisibility(R.id.layoutSelect_DisplayLabel, isChecked ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.textView_LabelColor, isChecked ? View.VISIBLE : View.GONE);
				}
			});
		}
		
		// A WFS layer hides the boundary button and loads its data on a separate thread, so setup
		// does not wait for the load.
		if (mapLayer instanceof WfsLayer)
		{
			setViewVisibility(R.id.button_Boundary, View.GONE);
			
			// 创建新线程
			Thread downLoadThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					((WfsLayer)mapLayer).loadData();
				}
			});
			// 启动新线程
			downLoadThread.start();
		}
		
		setTextValue(R.id.editText_Name,  mapLayer.layerName);
		// The name is editable unless the caller passes "LayerSetting" false.
		setEditable(R.id.editText_Name, getIntent().getBooleanExtra("LayerSetting", true));
		// A ".temp" suffix is cut off before the path is shown, so "roads.shp.temp" displays as
		// "roads.shp".
		if (mapLayer.filePath.endsWith(".temp"))
		{
			String	name = mapLayer.filePath;
			name = name.substring(0, name.length() - 5);
			setTextValue(R.id.editText_Path, FileUtils2.getDisplayPath(name));
		}
		else
		{
			setTextValue(R.id.editText_Path, FileUtils2.getDisplayPath(mapLayer.filePath));
		}
		
		refreshToggleState();
	}
	
	/**
	 * Refills the list from the layer and recomputes the all-selectable and all-visible flags that
	 * drive the two toggle icons; for layers without sublayers it instead loads the border, fill,
	 * transparency and label values into the form. With no sublayers both flags stay true, so both
	 * icons show their "all" state.
	 */
	private	void refreshToggleState()
	{
		layerList.clear();
		wfsLayerList.clear();
		
		if (mapLayer instanceof DxfLayer)
		{
			boolean allSelectable = true;
			boolean allVisible = true;
			for (int i = 0; i < ((DxfLayer) mapLayer).getLayerCount(); ++i)
			{
				CadLayerItem item = ((DxfLayer) mapLayer).getLayerItem(i);
				if ( !item.isVisible() )
					allVisible = false;
				if (!item.isSelectable())
					allSelectable = false;
				layerList.add(item);
			}
			
			// Sort
			Collections.sort(layerList, new LayerNameComparator());
			
			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(allSelectable);
			toggleView.setBackgroundResource(allSelectable ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(allVisible);
			toggleView.setBackgroundResource(allVisible ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			selectionController.setSelectedPosition(-1);
		}
		else if (mapLayer instanceof WfsLayer)
		{
			boolean allSelectable = true;
			boolean allVisible = true;
			for (int i = 0; i < ((WfsLayer) mapLayer).getLayerCount(); ++i)
			{
				WfsLayerItem item = ((WfsLayer) mapLayer).getLayerItem(i);
				if (!item.isVisible())
					allVisible = false;
				if (!item.isSelectable())
					allSelectable = false;
				wfsLayerList.add(item);
			}

			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(allSelectable);
			toggleView.setBackgroundResource(allSelectable ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(allVisible);
			toggleView.setBackgroundResource(allVisible ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			selectionController.setSelectedPosition(-1);
		}
		else if (mapLayer instanceof WfsLayerCollection)
		{
			boolean allSelectable = true;
			boolean allVisible = true;
			for (int i = 0; i < ((WfsLayerCollection) mapLayer).getLayerCount(); ++i)
			{
				WfsLayerItem item = ((WfsLayerCollection) mapLayer).getLayerItem(i);
				if (!item.isVisible())
					allVisible = false;
				if (!item.isSelectable())
					allSelectable = false;
				wfsLayerList.add(item);
			}

			View toggleView = findViewById(R.id.imageView_Lock);
			toggleView.setSelected(allSelectable);
			toggleView.setBackgroundResource(allSelectable ? R.drawable.icon_view_unlock : R.drawable.icon_view_lock);

			toggleView = findViewById(R.id.imageView_Display);
			toggleView.setSelected(allVisible);
			toggleView.setBackgroundResource(allVisible ? R.drawable.icon_view_display : R.drawable.icon_view_hide);

			selectionController.setSelectedPosition(-1);
		}
		else
		{
			setTextValue(R.id.textView_BorderColor, StringUtils2.formatColor(mapLayer.borderColor));
			setTextValue(R.id.textView_FillColor, StringUtils2.formatColor(mapLayer.fillColor));
			
			CustomTextViewLayoutSelect textViewLayoutSelectFillTransparency = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_FillTransparency);
			{
				textViewLayoutSelectFillTransparency.setSelectedId(mapLayer.fillTransparency);
				// The label button is checked when labelIndex is 0 or more, which matches the -1
				// written by onConfirmSelection for labels off.
				setCheckedValue(R.id.checkButton_DisplayLabel, mapLayer.labelIndex >= 0);
				
				CustomTextViewLayoutSelect textViewLayoutSelectDisplayLabel = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_DisplayLabel);
				textViewLayoutSelectDisplayLabel.setSelectedId(mapLayer.labelIndex);
				setTextValue(R.id.textView_LabelColor, StringUtils2.formatColor(mapLayer.labelColor));
			}
		}
	}

	/**
	 * Back and finish first hide a visible custom input view; only a call made while that view is
	 * hidden or absent closes the activity.
	 */
	@Override
	public void finish()
	{
		View viewCustom = findViewById(R.id.inputViewCustom);
		if ( null != viewCustom && View.VISIBLE == viewCustom.getVisibility() )
		{
			viewCustom.setVisibility(View.GONE);
		}
		else
		{
			super.finish();
		}
	}

	/**
	 * Orders items by name with String.compareTo, which is case sensitive; a pair of unlike item
	 * types compares as equal.
	 */
	private class LayerNameComparator implements Comparator<Object>
	{
		public int compare(Object arg0, Object arg1)
		{
			if (arg0 instanceof CadLayerItem && arg1 instanceof CadLayerItem)
			{
				return  ((CadLayerItem)arg0).getName().compareTo(((CadLayerItem)arg1).getName());
			}
			else if (arg0 instanceof WfsLayerItem && arg1 instanceof WfsLayerItem)
			{
				return  ((WfsLayerItem)arg0).getName().compareTo(((WfsLayerItem)arg1).getName());
			}
			else
			{
				return 0;
			}
		}
	}
}
