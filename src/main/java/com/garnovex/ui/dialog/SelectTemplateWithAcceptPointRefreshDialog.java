/*
 * Presents a pick list of accept points with a "click to refresh" row on top, plus a text field
 * for typing a value, and forwards each action to the host activity. newInstance stores a copy of
 * the items together with a title, default index, identifier and initial text. onCreateDialog
 * copies them again, prepends the refresh row and hooks the list to SelectorItemAdapter. Tapping
 * the refresh row asks the host to reload while the dialog stays open, and the host can then push
 * new rows through refreshData. Tapping any other row reports it and closes the dialog, and the
 * sure button reports the typed text.
 */
package com.garnovex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;

import java.util.ArrayList;

public class SelectTemplateWithAcceptPointRefreshDialog extends DialogFragment {

    private onCustomDialogWithAcceptPointRefreshListener mOnListener;
    private int mUniqueIdentifier = -1;
    private int mSelectIndex = -1;
    private ArrayList<String> mItemInfoList;
    private ListView mListView;
    private EditText mEditText;
    private SelectorItemAdapter mAdapter;

    public static SelectTemplateWithAcceptPointRefreshDialog newInstance(
            String title, ArrayList<String> items, int selectindex,int nUniqueIdentifier,String input){
        SelectTemplateWithAcceptPointRefreshDialog dialog = new SelectTemplateWithAcceptPointRefreshDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", title);
        // items must not be null, since it is cloned here; the clone keeps later changes to the
        // caller's list out of the arguments.
        bundle.putSerializable("SelectTemplateListData", (ArrayList<String>)items.clone());
        bundle.putInt("SelectTemplateDefault", selectindex);
        bundle.putInt("SelectTemplateIdentifier", nUniqueIdentifier);
        bundle.putString("SelectTemplateText", input);
        dialog.setArguments(bundle);
        return dialog;
    }

    // Container Activity must implement this interface
    public interface onCustomDialogWithAcceptPointRefreshListener {
        public void onCustomDialogWithAcceptPointSelectListener( int nUniqueIdentifier, int nSelectIndex,ArrayList<String> items);

        public void onCustomDialogWithAcceptPointRefreshPleaseListener();

        public void onCustomDIalogWithAcceptPointEditInputListener(int nUniqueIdentifier,String Input);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // If the host does not implement the listener, mOnListener stays null and every
            // callback below is skipped while the dialog still opens and closes.
            mOnListener = (onCustomDialogWithAcceptPointRefreshListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        ArrayList<String> item = (ArrayList<String>) getArguments().getSerializable("SelectTemplateListData");
        if(item != null){
            // Working on a clone keeps the refresh row, added next, out of the arguments bundle,
            // so each run of onCreateDialog starts from the caller's items and adds exactly one
            // refresh row.
            mItemInfoList = (ArrayList<String>) item.clone();
        }
        mSelectIndex =  getArguments().getInt("SelectTemplateDefault");
        mUniqueIdentifier =  getArguments().getInt("SelectTemplateIdentifier");
        String input = getArguments().getString("SelectTemplateText");

        if(mItemInfoList == null)
        {
            mItemInfoList = new  ArrayList<String>();
        }
        // Row 0 is always the refresh entry, so caller item i appears at row i+1; for items [A, B]
        // the rows are [refresh, A, B].
        mItemInfoList.add(0,getActivity().getString(R.string.sthlib_ui_click_to_refresh_accept_point));

        CustomAlertNewDialog.Builder builder;
        builder = new CustomAlertNewDialog.Builder(getActivity())
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mOnListener != null)
                        {
                            // Reports whatever is in the text field, whether or not a row was ever
                            // tapped.
                            mOnListener.onCustomDIalogWithAcceptPointEditInputListener(
                                    mUniqueIdentifier,mEditText.getText().toString()
                            );
                        }
                    }
                });

        builder.setTitle(title);
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_layout_setting_net_config_accept_point2,null);
        mAdapter = new SelectorItemAdapter(getActivity());
        mListView = (ListView) view.findViewById(R.id.listViewAcceptPoint);
        mListView.setAdapter(mAdapter);
        mEditText = (EditText) view.findViewById(R.id.editTextSelectTemplate);
        // Null or empty input leaves the field as the layout defines it.
        if(mEditText != null && !TextUtils.isEmpty(input)){
            mEditText.setText(input);
        }
        builder.setView(view);

        return builder.create();
    }


    /**
     * Binds mItemInfoList to list rows and acts as their click listener, routing each tap by the
     * row position stored in a view tag.
     */
    private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater mLayoutInflater;
        private Context mContext; 	//上下文

        //构造器
        public SelectorItemAdapter(Context _context){
            mContext = _context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // Reads the outer field on every call, so a list swapped in by refreshData is picked
            // up by notifyDataSetChanged.
            return mItemInfoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            ViewHolder holder;
            //第一次载入该View时才建立视图
            if(view == null){
                //新建ViewHold，用来缓存
                holder = new ViewHolder();
                //载入布局
                view = mLayoutInflater.inflate(R.layout.sthlib_ui_layout_setting_net_config_accept_point_item, null);
                //通过开始定义的ViewHold对象来获取组件
                holder.title = (TextView)view.findViewById(R.id.textViewMainTitle);
                holder.view = view.findViewById(R.id.LayoutSelectorItem1);
                //绑定view
                view.setTag(holder);
            }
            else{
                //已有缓存过的View，直接取出ViewHolder成员变量，加快载入速度
                holder = (ViewHolder)view.getTag();
            }

            //设置所需的数据
            if(holder.title != null){
                //设置标题和基本信息
                holder.title.setText(mItemInfoList.get(index));

                //设置监听
                holder.view.setOnClickListener(this);
                // The position rides on the clickable sub-view's tag, which onClick reads back;
                // the row view's own tag holds the ViewHolder, so the two tags must stay on
                // different views.
                holder.view.setTag(index);
            }
            return view;

        }

        @Override
        public void onClick(View view) {

            final int nSelectIndex = (Integer)view.getTag();

            // The refresh row only asks the host to reload; the dialog stays up so refreshData can
            // redraw it with the new list.
            if(nSelectIndex == 0)
            {
                if(mOnListener != null)
                {
                    mOnListener.onCustomDialogWithAcceptPointRefreshPleaseListener();

                    //并不立即关闭对话框
                }
            }
            else
            {
                if(mOnListener != null)
                {
                    // nSelectIndex counts the refresh row, and the list passed still holds it at
                    // 0, so tapping B in [refresh, A, B] reports 2 and items.get(2) is B.
                    mOnListener.onCustomDialogWithAcceptPointSelectListener(mUniqueIdentifier, nSelectIndex, mItemInfoList);
                }

                ((CustomAlertNewDialog)SelectTemplateWithAcceptPointRefreshDialog.this.getDialog()).GetAlertControl().mDialogInterface.dismiss();
            }
        }
    }

    /**
     * Replaces the rows with items, prepends the refresh entry to that same list object and
     * redraws; a null items leaves only the refresh row. mAdapter is created in onCreateDialog, so
     * this needs the dialog to have been built.
     */
    public void refreshData(ArrayList<String>items){
        mItemInfoList = items != null ? items : new ArrayList<String>();
        if(mItemInfoList != null){
            mItemInfoList.add(0,getActivity().getString(R.string.sthlib_ui_click_to_refresh_accept_point));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches a row's title view and its clickable area so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView title;
        public View view;
    }
}
