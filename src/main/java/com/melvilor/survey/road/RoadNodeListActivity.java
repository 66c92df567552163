/*
 * Shows the stake nodes of the design held in RoadDesignManager as a list and lets the user jump
 * to a node by typing its name. initDataList binds the adapter to nodes, hooks up the search box,
 * then calls loadNodes, which copies each node out of the manager into the list. The add, edit,
 * delete, import, export, share and open actions have no effect here.
 */
package com.melvilor.survey.road;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.custom.TagStakeNodeAdapter;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

public class RoadNodeListActivity extends CommonGridBaseActivity
{
    /**
     * Bound to the adapter in initDataList and filled by loadNodes.
     */
    private ArrayList<tagStakeNode> nodes = new ArrayList<tagStakeNode>();
    
    /**
     * getNode fills a new object for each index, so the list holds its own node objects. Nodes are
     * appended to whatever the list already holds.
     */
    private void loadNodes()
    {
        for (int i=0; i < RoadDesignManager.getInstance().getNodeCount(); i++)
        {
            tagStakeNode node = new tagStakeNode();
            RoadDesignManager.getInstance().getNode(i, node);
            nodes.add(node);
        }
        selectionController.updateSelection(-1);
    }
    
    @Override
    protected void initDataList()
    {
        setTitleText(AppContext.getResString(R.string.title_road_node_list));
        // Hides the normal function bar, since this list offers no item actions.
        setViewVisibility(R.id.layout_function_normal, View.GONE);

        try
        {
            if (selectionController == null)
            {
                selectionController = new TagStakeNodeAdapter(this, this, nodes);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return;
        }
        
        this.gridView.setAdapter(selectionController);
        
        EditText editText = (EditText)findViewById(R.id.editText_Select);
        // The search box is optional in the layout. Without it the list still loads but has no
        // name lookup.
        if (null != editText)
        {
            editText.setVisibility(View.VISIBLE);

            CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
            // The custom on-screen input is bound only when that view exists and the software
            // setting enables it.
            if (null != inputViewCustom && SoftwareSettings.getInstance().isCustomInputEnabled())
            {
                bindCustomInputView(R.id.editText_Select, inputViewCustom);
            }

            editText.addTextChangedListener(new TextWatcher()
            {
                // Holds the last text handled, so repeated change events with the same text do no
                // work. It starts empty.
                String lastText = "";

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {

                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    if (lastText.equals(getViewText(R.id.editText_Select)))
                    {
                        return;
                    }

                    lastText = getViewText(R.id.editText_Select);

                    // Selects the first node whose name equals the typed text exactly. If no name
                    // matches, the grid selection stays as it was.
                    for (int i=0; i<nodes.size(); i++)
                    {
                        if (lastText.equals(nodes.get(i).getName()))
                        {
                            gridView.setSelection(i);
                            return;
                        }
                    }
                }
            });
        }
        
        // Runs after the adapter exists, because loadNodes calls updateSelection on it.
        loadNodes();
    }

    @Override
    protected void onAddItem()
    {
    }

    @Override
    protected void deleteItem(int position)
    {
    }

    @Override
    protected void deleteItems(ArrayList<Integer> itemList)
    {
    }

    @Override
    protected void editItem(int position)
    {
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
    protected void onSelectImage()
    {
        
    }

    @Override
    protected void onConfirmSelection()
    {
    }

    @Override
    public void openItem(int position)
    {
    }

    @Override
    public void onSelectionChanged(int position)
    {
    }

}
