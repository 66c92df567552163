/*
 * Lists LayerManager's background layers in a grid, with a show box for each; a tap on a layer
 * opens its settings screen. The page keeps its own copy of the layer list, rebuilt in the same
 * order on each refresh, so a grid position is also the LayerManager index used when opening
 * settings.
 */
package com.melvilor.layer;

import android.content.Intent;

import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.south.survx.R;

import java.util.ArrayList;

/// 背景图层设置
/**
 * The background layers (LayerManager): each shown or hidden; a tap opens the layer's settings
 * (image layers their georeference, others their display settings) with its "Position".
 */
public class BgLayerSettingFragment extends CommonGridBaseFragment implements LayerListAdapter.Switches {

	private final ArrayList<LayerObject> layerList = new ArrayList<LayerObject>();

	@Override
	protected void initList() {
		// Filled before the adapter is built, so the adapter starts with the current layers.
		refreshData();
		adapter = new LayerListAdapter(getContext(), this, layerList, this, getString(R.string.string_layer_show), getString(R.string.string_layer_lock));
		gridView.setAdapter(adapter);
	}

	@Override
	public void refreshData() {
		layerList.clear();
		for (int i = 0; i < LayerManager.getInstance().getLayerCount(); ++i) {
			layerList.add(LayerManager.getInstance().getLayer(i));
		}
		super.refreshData();
	}

	@Override
	public String getTitleText() {
		// Asked for the tab before the page is attached.
		return AppContext.getString(R.string.title_bg_layer);
	}

	@Override
	protected void onItemClicked(int position) {
		onEditItem(position);
	}

	@Override
	protected void onEditItem(int position) {
		LayerObject layer = LayerManager.getInstance().getLayer(position);
		if (layer == null) {
			return;
		}
		// TIFF image layers go to their georeference screen; every other type goes to the general
		// display settings.
		Intent intent = new Intent(getContext(), layer.getDataType() == LayerDataType.DATA_TYPE_FILE_TIFF_IMAGE ? ImageLayerConfigActivity.class : EditLayersConfigActivity.class);
		intent.putExtra("Position", position);
		startActivity(intent);
	}

	@Override
	public String getName(int position) {
		LayerObject layer = layerList.get(position);
		// A layer with no display name falls back to its layer name.
		return layer.name.isEmpty() ? layer.layerName : layer.name;
	}

	@Override
	public boolean isShown(int position) {
		return layerList.get(position).visible;
	}

	@Override
	public void setShown(int position, boolean shown) {
		// Only the in-memory flag changes; it reaches BgLayers.txt when LayerManager.save runs.
		layerList.get(position).visible = shown;
	}

	@Override
	public Boolean isLocked(int position) {
		// Null tells LayerListAdapter to draw no lock box, so the rows never reach setLocked
		// below.
		return null;
	}

	@Override
	public void setLocked(int position, boolean locked) {
	}
}
