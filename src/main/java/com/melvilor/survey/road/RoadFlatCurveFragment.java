/*
 * Shows and edits the road design data held in the shared CRoadDesignManage from
 * RoadDesignManager, in one of three forms (element, intersect or coordinate) picked in a type
 * selector. initView fills the selector. Picking a type stores it in the manager, sets the label's
 * right-hand button and calls setupAdapter, which binds an adapter over one of three local lists
 * and calls refreshList to copy that type's items out of the manager. Add, insert and edit open an
 * editor activity with request code 441 (add or insert) or 473 (edit), passing items as strings.
 * onActivityResult parses the returned string, writes it into the manager at the returned position
 * and refreshes the list.
 */
package com.melvilor.survey.road;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.RoadCoordinateAdapter;
import com.melvilor.base.custom.RoadElementAdapter;
import com.melvilor.base.custom.RoadIntersectAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagCoordinateItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;

import java.util.ArrayList;

/**
 * 道路设计路线片段
 *
 */
public class RoadFlatCurveFragment extends CommonGridBaseFragment
{
	/**
	 * Snapshots copied from the manager by refreshList; only the list for the current design type
	 * is filled. The adapters keep references to these same list objects, so the lists are cleared
	 * and refilled in place and never replaced.
	 */
	private ArrayList<tagIntersectItem>             intersectItems    	 = new ArrayList<tagIntersectItem>();
	private ArrayList<tagElementItem>             	elementItems    	 = new ArrayList<tagElementItem>();
	private ArrayList<tagCoordinateItem>            coordinateItems    	 = new ArrayList<tagCoordinateItem>();

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with code 998 from the add/insert (441) or edit (473) editors are handled.
		// onAddItem sends no Position, so a plain append arrives here with the default -1.
		if (998 == resultCode && null != data && (requestCode == 441 || requestCode == 473))
		{
			int iPosition = data.getIntExtra("Position", -1);
			
			switch(RoadDesignManager.getDesignManage().getDesignType())
			{
			case DESIGN_TYPE_ELEMENT:
				{
					tagElementItem	element = new tagElementItem();
					element.fromString(data.getStringExtra("ElementItem"));
					if (requestCode == 441) // 新增
					{
						// The first element added to an empty set gives the road its start
						// mileage.
						if (RoadDesignManager.getDesignManage().getElementCount() <= 0)
						{
							RoadDesignManager.getDesignManage().setStartMileage(element.getMileage());
						}
						RoadDesignManager.getDesignManage().insertElementItem(element,iPosition);
					}
					else if (requestCode == 473) // 编辑
					{
						// Editing row 0 may change the starting element, so the start mileage is
						// taken from it again.
						if (iPosition == 0)
						{
							RoadDesignManager.getDesignManage().setStartMileage(element.getMileage());
						}
						
						RoadDesignManager.getDesignManage().setElementItem(iPosition,element);
					}
				}
				break;
			case DESIGN_TYPE_INTERSECT:
				{
					tagIntersectItem	intersect = new tagIntersectItem();
					intersect.fromString(data.getStringExtra("IntersectItem"));
					if (requestCode == 441) // 新增
					{
						RoadDesignManager.getDesignManage().insertIntersectItem(intersect,iPosition);
					}
					else if (requestCode == 473) // 编辑
					{
						RoadDesignManager.getDesignManage().setIntersectItem(iPosition,intersect);
						
					}
				}
				break;
			case DESIGN_TYPE_COORDINATE:
				{
					tagCoordinateItem	coordinate = new tagCoordinateItem();
					
					coordinate.fromString(data.getStringExtra("CoordinateItem"));

					// Unlike elements, coordinates set the start mileage by position alone, for
					// both add and edit; an append from onAddItem carries -1 and never does.
					if (iPosition == 0)
					{
						RoadDesignManager.getDesignManage().setStartMileage(coordinate.getMileage());
					}
					
					if (requestCode == 441) // 新增
					{
						RoadDesignManager.getDesignManage().insertCoordinateItem(coordinate,iPosition);
					}
					else if (requestCode == 473) // 编辑
					{
						RoadDesignManager.getDesignManage().setCoordinateItem(iPosition,coordinate);
					}
				}
				break;
			default:
				
				break;
			}

			// The manager now holds the change, so the local lists are rebuilt from it rather than
			// patched.
			refreshList();
			
			// The editor can ask to chain entries: NextItem opens a fresh add editor right after
			// this one is stored.
			if(true == data.getBooleanExtra("NextItem", false))
			{
				onAddItem();
			}
		}
	}
	
	@Override
	public boolean isCustomMenu()
	{
		return true;
	}
	
	@Override
	public boolean isEditable()
	{
		return true;
	}
	
	/**
	 * Does nothing until the view exists; otherwise it moves the selector to the type's code, the
	 * same code initView registered each item with.
	 */
	public void setDesignTypeText(DesignType type)
	{
		if (null == rootView)
		{
			return;
		}
		
		CustomTextViewLayoutSelect  select = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_Type);
		
		select.setSelectedId(type.getCode());
	}
	
	/// 显示整个列表
	@Override
	public void refreshList()
	{
		if (null == rootView)
		{
			return;
		}
		
		// All three lists are emptied, not just the current type's, so lists left over from a
		// previous type hold no stale items.
		intersectItems.clear();
		elementItems.clear();
		coordinateItems.clear();
		
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			// Each item is read by index into a new object and appended, so local index i matches
			// manager index i.
			for (int i = 0; i < RoadDesignManager.getDesignManage().getElementCount(); ++i)
			{
				tagElementItem	element = new tagElementItem(); 
				RoadDesignManager.getDesignManage().getElementItem(i, element);
				
				elementItems.add(element);
			}
			break;
		case DESIGN_TYPE_INTERSECT:
			for (int i = 0; i < RoadDesignManager.getDesignManage().getIntersectCount(); ++i)
			{
				tagIntersectItem	intersect = new tagIntersectItem(); 
				RoadDesignManager.getDesignManage().getIntersectItem(i, intersect);
				
				intersectItems.add(intersect);
			}
			break;
		case DESIGN_TYPE_COORDINATE:
			for (int i = 0; i < RoadDesignManager.getDesignManage().getCoordinateCount(); ++i)
			{
				tagCoordinateItem	coordinate = new tagCoordinateItem(); 
				RoadDesignManager.getDesignManage().getCoordinateItem(i, coordinate);
				
				coordinateItems.add(coordinate);
			}
			break;
		default:
			
			break;
		}
		
		// Indices may have shifted after the rebuild, so any selection is cleared.
		adapter.setSelectedPosition(-1);
		
	}
	
	@Override
	public String getTitle()
	{
		return AppContext.getString(R.string.string_design_data);
	}
	
	/**
	 * Runs each time the design type changes and picks the adapter class that matches the type,
	 * over that type's local list.
	 */
	protected void setupAdapter()
	{
		try 
		{
			switch (RoadDesignManager.getDesignManage().getDesignType())
			{
			case DESIGN_TYPE_ELEMENT:
				
				adapter = new RoadElementAdapter(getContext(), this, elementItems);
				break;
			case DESIGN_TYPE_INTERSECT:
				
				adapter = new RoadIntersectAdapter(getContext(), this, intersectItems);
				break;
			case DESIGN_TYPE_COORDINATE:
				
				adapter = new RoadCoordinateAdapter(getContext(), this, coordinateItems);
				break;
			default:
				
				adapter = new RoadElementAdapter(getContext(), this, elementItems);
				
				return;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		// The adapter is bound first, then refreshList fills the list it refers to.
		gridView.setAdapter(adapter);
		
		refreshList();
	}
	
    /// 新增
	@Override
	public void onAddItem()
	{
		// Opens the editor for the current type to append an item; the result comes back to
		// onActivityResult with request code 441.
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			{
	            Intent  intent = new Intent(getContext() , EditElementActivity.class);
	            // StartPoint tells the editor whether this is the first item of the set.
	            intent.putExtra("StartPoint", elementItems.size()==0);
	            
	            if (elementItems.size() > 0)
	            {
                    // The editor gets the manager's azimuth for the last element and the last
                    // element as a string, so the new element can continue from it.
                    intent.putExtra("Azimuth", RoadDesignManager.getDesignManage().getElementAzimuth(elementItems.size() - 1));
                    intent.putExtra("PreElementItem", elementItems.get(elementItems.size() - 1).toString());
	            }
                
                getHostActivity().startActivityForResult(intent, 441);
			}
			break;
		case DESIGN_TYPE_INTERSECT:

			{
	            Intent  intent = new Intent(getContext() , EditCrossPointActivity.class);
	            intent.putExtra("StartPoint", intersectItems.size()==0);
                getHostActivity().startActivityForResult(intent, 441);
			}
			
			break;
		case DESIGN_TYPE_COORDINATE:

			{
	            Intent  intent = new Intent(getContext() , EditCoordinateElementActivity.class);
	            intent.putExtra("StartPoint", coordinateItems.size()==0);
                getHostActivity().startActivityForResult(intent, 441);
			}
			break;
        default:
            break;

		}
			
	}
	
	/// 在选中项处插入
	@Override
	public void onInsertItem()
	{
		// Inserts before the selected row: Position is the selected index and is passed back to
		// the manager's insert call. Nothing happens without a selection.
		int iSelected = adapter.getSelectedPosition();
		if (iSelected < 0)
		{
			return;
		}
		
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			{
				// An element cannot go before row 0, because the editor needs a preceding element.
				if (iSelected < 1)
				{
					return;
				}
				
	            Intent  intent = new Intent(getContext() , EditElementActivity.class);
	            intent.putExtra("StartPoint", false);
	            intent.putExtra("Position", iSelected);
	            CRoadDesignManage	manage = RoadDesignManager.getDesignManage();
	            // For example, with row 3 selected, row 2 supplies the azimuth and PreElementItem,
	            // and the new element is inserted at index 3.
	            int iPrevious = iSelected - 1;
	            intent.putExtra("Azimuth", manage.getElementAzimuth(iPrevious));
	            intent.putExtra("PreElementItem", elementItems.get(iPrevious).toString());
	            
	            getHostActivity().startActivityForResult(intent, 441);
			}
			break;
		case DESIGN_TYPE_INTERSECT:
			{
	            Intent  intent = new Intent(getContext() , EditCrossPointActivity.class);
	            intent.putExtra("StartPoint", iSelected == 0);
	            intent.putExtra("Position", iSelected);
	            getHostActivity().startActivityForResult(intent, 441);
			}
			break;
		case DESIGN_TYPE_COORDINATE:
			{
	            Intent  intent = new Intent(getContext() , EditCoordinateElementActivity.class);
	            intent.putExtra("StartPoint", iSelected == 0);
	            intent.putExtra("Position", iSelected);
	            getHostActivity().startActivityForResult(intent, 441);
			}
			break;
		default:
			
			break;
		}
	}
	
	@Override
	protected void onEdit()
	{

	}
	
	/// 删除
	@Override
	protected void onDeleteItem(int position)
	{
		// Removes the row from the manager and from the local list at the same index, so the two
		// stay aligned.
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			RoadDesignManager.getDesignManage().removeElementItem(position);
			elementItems.remove(position);
			break;
		case DESIGN_TYPE_INTERSECT:
			RoadDesignManager.getDesignManage().removeIntersectItem(position);
			intersectItems.remove(position);
			break;
		case DESIGN_TYPE_COORDINATE:
			RoadDesignManager.getDesignManage().removeCoordinateItem(position);
			coordinateItems.remove(position);
			break;
		default:
			
			break;
		}

	}
	
	/// 批量删除
	@Override
	protected void onDeleteItems(ArrayList<Integer> listPosition)
	{
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			// Walks the positions from last to first. For ascending positions this removes higher
			// indices first, so lower ones stay valid: [1, 3] removes 3, then 1.
			for (int i = listPosition.size()-1; i >= 0; --i)
			{
				// Row 0 of the elements is removed only when it is the only element, so the
				// starting element stays while others remain.
				if (listPosition.get(i) != 0 || elementItems.size() <= 1)
				{
					RoadDesignManager.getDesignManage().removeElementItem(listPosition.get(i));
					// intValue() makes this call remove(int), removing by index; passing the
					// Integer would call remove(Object).
					elementItems.remove(listPosition.get(i).intValue());
				}
			}
			break;
		case DESIGN_TYPE_INTERSECT:
			for (int i = listPosition.size()-1; i >= 0; --i)
			{
				RoadDesignManager.getDesignManage().removeIntersectItem(listPosition.get(i));
				intersectItems.remove(listPosition.get(i).intValue());
			}
			break;
		case DESIGN_TYPE_COORDINATE:
			for (int i = listPosition.size()-1; i >= 0; --i)
			{
				RoadDesignManager.getDesignManage().removeCoordinateItem(listPosition.get(i));
				coordinateItems.remove(listPosition.get(i).intValue());
			}
			break;
		default:
			
			break;
		}
				
		adapter.setSelectedPosition(-1);
	}
		
	//修改选择项
	@Override
	protected void onEditItem(int iPosition)
	{
		// Serializes the row's item into the intent; the editor returns it with request code 473
		// and the same Position, which onActivityResult writes back with the matching set call.
		if (iPosition < 0)
		{
			return;
		}
		
		switch(RoadDesignManager.getDesignManage().getDesignType())
		{
		case DESIGN_TYPE_ELEMENT:
			{
				tagElementItem	elementItem = (tagElementItem)adapter.getItem(iPosition);
				
	            Intent  intent = new Intent(getContext() , EditElementActivity.class);
	            intent.putExtra("StartPoint", iPosition == 0);
	            intent.putExtra("Position", iPosition);
	            intent.putExtra("ElementItem", elementItem.toString());
	
	            getHostActivity().startActivityForResult(intent, 473);
			}

			break;
		case DESIGN_TYPE_INTERSECT:
			{
				tagIntersectItem	element = (tagIntersectItem)adapter.getItem(iPosition);
				
	            Intent  intent = new Intent(getContext() , EditCrossPointActivity.class);
	            intent.putExtra("StartPoint", iPosition == 0);
	            intent.putExtra("Position", iPosition);
	            intent.putExtra("IntersectItem", element.toString());
	
	            getHostActivity().startActivityForResult(intent, 473);
			}

			break;
		case DESIGN_TYPE_COORDINATE:
			{
				tagCoordinateItem	element = (tagCoordinateItem)adapter.getItem(iPosition);
				
	            Intent  intent = new Intent(getContext() , EditCoordinateElementActivity.class);
	            intent.putExtra("StartPoint", iPosition == 0);
	            intent.putExtra("Position", iPosition);
	            intent.putExtra("CoordinateItem", element.toString());
	
	            getHostActivity().startActivityForResult(intent, 473);
			}
			
			break;
		default:
			
			break;
		}
	}
	
	@Override
	public void onItemClick(int position)
	{
		// In element mode, outside check mode, tapping row 0 opens its editor straight away. Every
		// other tap goes to the base class.
		if (!adapter.isCheckMode() && RoadDesignManager.getDesignManage().getDesignType() == DesignType.DESIGN_TYPE_ELEMENT && position == 0)
		{
			onEditItem(position);
		}
		else
		{
			super.onItemClick(position);
		}
	}
	
	/**
	 * Asks for confirmation; on OK the manager resets the element azimuths and the list is rebuilt
	 * to show them.
	 */
	private void showResetAzimuthDialog()
	{
		AlertDialogBuilder	builder = new AlertDialogBuilder(getContext(), R.string.string_prompt, R.string.toast_reset_road_element_azimuth, R.string.button_ok, R.string.button_cancel);
		builder.setListener(new AlertDialogBuilder.DialogButtonListener()
		{
			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which)
			{
				RoadDesignManager.getDesignManage().resetElementAzimuth();
				refreshList();
			}
			
			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which)
			{
			}
		});
		
		builder.show();
	}
	
	
	/**
	 * On OK, swaps north and east in both the intersect and the coordinate sets, whichever type is
	 * shown.
	 */
	private void showSwitchNorthEastDialog()
	{
		AlertDialogBuilder	builder = new AlertDialogBuilder(getContext(), R.string.string_prompt, R.string.toast_switch_north_east, R.string.button_ok, R.string.button_cancel);
		builder.setListener(new AlertDialogBuilder.DialogButtonListener()
		{
			@Override
			public void onPositiveClick(View v, DialogInterface dialog, int which)
			{
				// 交换北坐标和东坐标
				for (int i = 0; i < RoadDesignManager.getDesignManage().getIntersectCount(); ++i)
				{
					// Each item is read by index, its values are swapped through a temporary and
					// the item is written back at the same index.
					tagIntersectItem	element = new tagIntersectItem();
					RoadDesignManager.getDesignManage().getIntersectItem(i, element);
					
					double	dNorth = element.getNorth();
					element.setNorth(element.getEast());
					element.setEast(dNorth);
					
					RoadDesignManager.getDesignManage().setIntersectItem(i, element);
				}
				
				for (int i = 0; i < RoadDesignManager.getDesignManage().getCoordinateCount(); ++i)
				{
					tagCoordinateItem	element = new tagCoordinateItem();
					RoadDesignManager.getDesignManage().getCoordinateItem(i, element);
					
					double	dNorth = element.getNorth();
					element.setNorth(element.getEast());
					element.setEast(dNorth);
					
					RoadDesignManager.getDesignManage().setCoordinateItem(i, element);
					
				}
				
				refreshList();
			}
			
			@Override
			public void onNegativeClick(View v, DialogInterface dialog, int which)
			{
			}
		});
		
		builder.show();
	}

	@Override
	protected void initView()
	{
		// Sets up the design type selector. Each entry is registered with its DesignType code as
		// id.
		CustomTextViewLayoutSelect  select = (CustomTextViewLayoutSelect)rootView.findViewById(R.id.linearLayout_Type);
		
		select.setVisibility(View.VISIBLE);
		select.setTitle(getContext().getString(R.string.label_road_design_type));
		
		select.addItem(RoadDesignItem.getDesignTypeName(DesignType.DESIGN_TYPE_ELEMENT), DesignType.DESIGN_TYPE_ELEMENT.getCode());
		select.addItem(RoadDesignItem.getDesignTypeName(DesignType.DESIGN_TYPE_INTERSECT), DesignType.DESIGN_TYPE_INTERSECT.getCode());
		select.addItem(RoadDesignItem.getDesignTypeName(DesignType.DESIGN_TYPE_COORDINATE), DesignType.DESIGN_TYPE_COORDINATE.getCode());
		
		select.setOnItemSelectListener(new CustomTextViewLayoutSelect.OnItemSelectListener(){
			@Override
			public void onItemSelected(View view, String strName, int nIndex)
			{
				// The selected value is passed to DesignType.fromCode, so it is treated as a type
				// code, and the choice is stored in the manager before the adapter is rebuilt.
				DesignType	type = DesignType.fromCode(nIndex);
				RoadDesignManager.getDesignManage().setDesignType(type);
				
				CustomLabelLayout	labelList = (CustomLabelLayout)rootView.findViewById(R.id.labelList);
				
				// The label's right-hand button depends on the type: element mode offers the
				// azimuth reset, intersect and coordinate modes offer the north/east swap, and any
				// other type gets no click action.
				if (type == DesignType.DESIGN_TYPE_ELEMENT)
				{
					labelList.setRightBackground(R.drawable.icon_refresh);
					labelList.setOnRightClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							showResetAzimuthDialog();
						}
					});
				}
				else if (type == DesignType.DESIGN_TYPE_INTERSECT || type == DesignType.DESIGN_TYPE_COORDINATE)
				{
					labelList.setRightBackground(R.drawable.icon_switch);
					labelList.setOnRightClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							showSwitchNorthEastDialog();
						}
					});
				}
				else
				{
					labelList.setOnRightClickListener(null);
				}
				
				setupAdapter();
			}
		});
		
		// Shows the design type currently stored in the manager.
		select.setSelectedId(RoadDesignManager.getDesignManage().getDesignType().getCode());

	}
	
	@Override
	public void onUpdateView()
	{
	}
}
