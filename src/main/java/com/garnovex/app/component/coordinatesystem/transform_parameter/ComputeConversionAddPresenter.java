/*
 * Validates the add/edit form and turns it into a ControlCoordParItem stored through
 * ComputeConversionAddModel. It holds the activity only through a WeakReference and reads fields
 * through findViewById or the activity's getters. add builds the item, rejects a duplicate source
 * position in add mode, and either appends it or replaces the entry at the edit index. setData
 * does the reverse, filling the form from a stored entry.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.lang.ref.WeakReference;

class ComputeConversionAddPresenter implements SettingItemSelectDialogBar.OnSelectListener{
    private WeakReference<ComputeConversionAddActivity> mContext;
    private ComputeConversionAddModel mModel;
    public ComputeConversionAddPresenter(ComputeConversionAddActivity context){
        mContext = new WeakReference<>(context);
        mModel = new ComputeConversionAddModel(mContext);
    }

    public boolean add() {
        boolean bEditOrAddOK = false;
        int type = mContext.get().getType();
        double dN = getText(R.id.layout_edit_north);
        double dLa = mContext.get().getLayout_edit_la().value();
        // A north or latitude of exactly 0.0 is refused with a tip, and nothing is stored.
        if (dN == 0.0 || dLa == 0.0){
            mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_Input_tips1));
            return bEditOrAddOK;
        }


        ControlCoordParItem item = new ControlCoordParItem();
        item.setName(getTextStr(R.id.layout_edit_name));
        item.setDKnownN(getText(R.id.layout_edit_north));
        item.setDKnownE(getText(R.id.layout_edit_east));
        item.setDKnownH(getText(R.id.layout_edit_high));
        item.setDSourceB(mContext.get().getLayout_edit_la().value());
        item.setDSourceL(mContext.get().getLayout_edit_lo().value());
        item.setDSourceH(mContext.get().getLayout_edit_al().value());
        // Residuals start at zero for every saved entry; an edit does not carry them over from the
        // entry it replaces.
        item.setDHrms(0.0);
        item.setDVrms(0.0);


        item.setBUsePlane(mContext.get().getPlane().isChecked());
        item.setBUseHeight(mContext.get().getElevation().isChecked());


        // Only add mode checks for duplicates; an edit overwrites the given index even if it then
        // matches another entry.
        if (type == 0) {
            if (isNewPoint(item) == false) {
                mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_add_data_faile));
                return bEditOrAddOK;
            }
            mModel.add(item);
            bEditOrAddOK = true;
        } else {
            mModel.edit(mContext.get().getIndex(), item);
            bEditOrAddOK = true;
        }

        return bEditOrAddOK;
    }

    private boolean isNewPoint(ControlCoordParItem checkItem) {
        for (int i = 0; i < ControlCoordParUtils.getList().size(); i++) {
            ControlCoordParItem item = ControlCoordParUtils.getList().get(i);
            // A duplicate is any stored entry whose latitude and longitude each differ by less
            // than 1e-9 and whose height differs by less than 1e-4. For example, heights 12.30000
            // and 12.30005 differ by 0.00005, so they count as equal when B and L also match.
            if (Math.abs(checkItem.getDSourceB() - item.getDSourceB()) < 1.0 *1e-9 &&
                    Math.abs(checkItem.getDSourceL() - item.getDSourceL()) < 1.0 *1e-9&&
                    Math.abs(checkItem.getDSourceH() - item.getDSourceH()) < 1.0 *1e-4 ){
                return false;
            }
        }
        return true;
    }

    public String getTextStr(int id) {
        return ((SettingItemEditTextBarPlus) mContext.get().findViewById(id)).valueStr();
    }

    public double getText(int id) {
        return ((SettingItemEditTextBarPlus) mContext.get().findViewById(id)).value();
    }

    /**
     * Fills every form field and both switches from the stored entry at index.
     */
    public void setData(int index){
        ControlCoordParItem item = mModel.getData(index);
        mContext.get().setContent(R.id.layout_edit_name,item.getName());
        mContext.get().setContent(R.id.layout_edit_north,item.getDKnownN());
        mContext.get().setContent(R.id.layout_edit_east,item.getDKnownE());
        mContext.get().setContent(R.id.layout_edit_high,item.getDKnownH());
        mContext.get().setContent(R.id.layout_edit_la,item.getDSourceB());
        mContext.get().setContent(R.id.layout_edit_lo,item.getDSourceL());
        mContext.get().setContent(R.id.layout_edit_al,item.getDSourceH());

        mContext.get().getPlane().setChecked(item.isBUsePlane());
        mContext.get().getElevation().setChecked(item.isBUseHeight());

    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int i) {
        if (i != 0){
            mContext.get().ShowTipsInfo(R.string.sthlib_app_error_tips_1);
            settingItemSelectDialogBar.setSelectedIndex(0);
            return;
        }
    }
}
