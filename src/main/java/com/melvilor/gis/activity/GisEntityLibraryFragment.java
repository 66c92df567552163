/*
 * Lists one GIS layer's entities in a selectable grid, newest first, and turns grid positions back
 * into indices of the layer's entity collection for deleting, exporting, opening details and
 * picking. Because the list is reversed, each mapping uses size minus position minus one: with
 * five entities, position 0 is collection index 4. The host activity sets the layer through
 * setLayer before the page is shown, and refreshData rebuilds entityList from GisDataManager after
 * every change.
 */
package com.melvilor.gis.activity;

import android.content.Intent;

import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.EntityListAdapter;

import core.gis.data.GisDataManager;
import core.gis.data.layer.GisLayer;
import core.gis.data.entity.GisEntity;
import core.gis.data.entity.GisEntityCollection;

import java.util.ArrayList;

public class GisEntityLibraryFragment extends CommonGridBaseFragment
{
	/**
	 * Backing list of the adapter; refreshData refills it in place, so the adapter keeps the same
	 * list object.
	 */
	private ArrayList<GisEntity> entityList = new ArrayList<GisEntity>();
	private GisLayer layer = null;
	/**
	 * Position of the layer in GisDataManager, passed on to the detail screen.
	 */
	private int layerIndex = -1;

	@Override
	protected void setupAdapter()
	{
		try
		{
			if (selectionController == null)
			{
				// The adapter is created once and bound to entityList; later calls reuse it.
				selectionController = new EntityListAdapter(this.getContext(), this, entityList);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}

		
		gridView.setAdapter(selectionController);
		refreshData();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public String getTitle()
	{
		if(layer != null)
		{
			return layer.getName();
		}
		else
		{
			return "";
		}
	}
	
	@Override
	public void deleteItem(int nIndex)
	{
		GisEntityCollection entityCollection = GisDataManager.getInstance().getEntityCollection(layer);
		if(entityCollection == null)
		{
			return;
		}
		
		GisEntity entity = entityCollection.getEntity(entityCollection.size() - nIndex - 1);
		GisDataManager.getInstance().removeEntity(layer, entity);

		refreshData();
	}
	
	@Override
	protected void deleteItems(ArrayList<Integer> positionList)
	{
		GisEntityCollection entityCollection = GisDataManager.getInstance().getEntityCollection(layer);
		if(entityCollection == null)
		{
			return;
		}
		// When every entity is selected, the whole layer is cleared in one call.
		if(entityCollection.size() == positionList.size())
		{
			GisDataManager.getInstance().removeAllEntities(layer);
		}
		else
		{
			// The count is read once before removing, and each position is mapped against it.
			int nEntityCount = entityCollection.size();

			for (int i = 0; i < positionList.size(); ++i)
			{
				GisEntity entity = entityCollection.getEntity(nEntityCount - positionList.get(i) - 1);
				GisDataManager.getInstance().removeEntity(layer, entity);
			}
		}

		refreshData();
	}
	
	@Override
	public void onPageHidden()
	{
		
	}
	
	@Override
	public void onPageResumed()
	{
		
	}
	
	/**
	 * Returns collection indices of the selected rows, not entity identifiers: with five entities
	 * and positions 0 and 2 selected, it gives 4 and 2.
	 */
	public ArrayList<Long> getSelectedEntityIds()
	{

		ArrayList<Long> selectIdList = new ArrayList<Long>();

		GisEntityCollection entityCollection = GisDataManager.getInstance().getEntityCollection(layer);
		if(entityCollection != null)
		{
			ArrayList<Integer> selectItemList = getSelectedPositions();

			for(int i = 0; i < selectItemList.size(); ++i)
			{
				selectIdList.add(Long.valueOf(entityCollection.size() - selectItemList.get(i) - 1));
			}
		}

		return selectIdList;
	}
	public void setLayer(int index, GisLayer setLayer)
	{
		this.layerIndex = index;
		this.layer   = setLayer;		
	}


	@Override
	protected void onSelectionCleared()
	{

	}

	@Override
	public boolean isSelectionEnabled()
	{
		return true;
	}

	@Override
	public void refreshData()
	{
		if(selectionController != null)
		{
			if(layer == null)
			{
				return;
			}

			((EntityListAdapter)selectionController).setLayer(layer);
			
			entityList.clear();

			// list shows the newest entity first
			GisEntityCollection entityCollection =  GisDataManager.getInstance().getEntityCollection(layer);
			if(entityCollection != null)
			{
				for(int i = entityCollection.size() - 1; i >= 0; i--)
				{
					entityList.add(entityCollection.getEntity(i));
				}
			}
			// The selection is reset because old positions no longer match the reloaded list.
			selectionController.setSelectedPosition(-1);
		}
	}
	
	@Override
	public void openDetail()
	{
		int nPos = selectionController.getSelectedPosition();
		if(nPos < 0)
		{
			return;
		}

		GisEntityCollection entityCollection = GisDataManager.getInstance().getEntityCollection(layer);
		if(entityCollection == null)
		{
			return;
		}

		Intent intent = new Intent(getContext(), GisEntityItemDetailActivity.class);

		intent.putExtra("IndexDetailEntity", layerIndex);
		intent.putExtra("IndexDetailShpObject", entityCollection.size() - nPos - 1);

		// Started from the host activity under request code 473, so its result reaches
		// GisEntityLibraryActivity.onActivityResult, which forwards it to this page.
		getHostActivity().startActivityForResult(intent, 473);
	}

	@Override
	protected void onItemClicked(int position)
	{
		if(layer == null)
		{
			return;
		}

		if(position < 0)
		{
			return;
		}

		// Picking an entity makes this layer active and passes the entity to addEntity, then
		// reports 998 to the caller and either runs the callback or closes the host.
		GisDataManager.getInstance().setActiveLayer(layer);

		GisEntityCollection entityCollection = GisDataManager.getInstance().getEntityCollection(layer);
		if(entityCollection == null)
		{
			return;
		}
		GisEntity entity = entityCollection.getEntity(entityCollection.size() - position - 1);

		GisDataManager.getInstance().setActiveLayer(layer);
		GisDataManager.getInstance().addEntity(layer, entity);

		getHostActivity().setResult(998);

		if (callback != null) {
			callback.onDone();
		} else {
			getHostActivity().finish();
		}

	}
}
