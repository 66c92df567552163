/*
 * Connects the open drawing's layer records to a grid of layer rows. refreshData rebuilds the
 * records from the ids of all layers, and the adapter reads and writes each row's shown and locked
 * state through the Switches methods by position.
 */
package com.melvilor.cad.mxcad;

import com.MxDraw.McDbLayerTableRecord;
import com.MxDraw.MxFunction;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.layer.LayerListAdapter;
import com.south.survx.R;

import java.util.ArrayList;

/// CAD图纸图层设置
/** The layers of the open CAD drawing: each shown or hidden, locked or not. */
public class MxCadLayerSettingFragment extends CommonGridBaseFragment implements LayerListAdapter.Switches {

	/**
	 * Cleared and refilled in place, never replaced, so the adapter built in initList keeps
	 * holding the current layers.
	 */
	private final ArrayList<McDbLayerTableRecord> layerList = new ArrayList<McDbLayerTableRecord>();

	@Override
	protected void initList() {
		// Filled before the adapter is built, so the first layout already shows the layers.
		refreshData();
		adapter = new LayerListAdapter(getContext(), this, layerList, this, getString(R.string.string_layer_show), getString(R.string.string_layer_lock));
		gridView.setAdapter(adapter);
	}

	@Override
	public void refreshData() {
		layerList.clear();
		for (long id : MxFunction.getAllLayer()) {
			layerList.add(new McDbLayerTableRecord(id));
		}
		super.refreshData();
	}

	@Override
	public String getTitleText() {
		// Asked for the tab before the page is attached.
		return AppContext.getString(R.string.title_mxcad_layer);
	}

	@Override
	public String getName(int position) {
		return layerList.get(position).getName();
	}

	@Override
	public boolean isShown(int position) {
		return !layerList.get(position).isOff();
	}

	@Override
	public void setShown(int position, boolean shown) {
		// Shown is the inverse of the record's off flag and is written straight to the drawing's
		// layer.
		layerList.get(position).setIsOff(!shown);
	}

	@Override
	public Boolean isLocked(int position) {
		return layerList.get(position).isLocked();
	}

	@Override
	public void setLocked(int position, boolean locked) {
		layerList.get(position).setIsLocked(locked);
	}
}
