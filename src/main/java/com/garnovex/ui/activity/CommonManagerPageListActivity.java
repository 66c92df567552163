package com.garnovex.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.test.R;

import java.util.ArrayList;

/**
 * Base of the record-list screens: a head row of column names and one row of cells per record in
 * the list listViewCommonFeatureItems, the record count in textViewShowNumsRecord, and the tapped
 * row (mnOnclickSelect) highlighted. Subclasses set mRootViewId before super.onCreate and supply
 * the count, the head items and each record's cells.
 */
public abstract class CommonManagerPageListActivity extends BaseCustomActivity {

    protected int mRootViewId;
    /**
     * Position of the selected row, -1 for none.
     */
    protected int mnOnclickSelect = -1;
    protected ListView mListView;
    private final RowAdapter mAdapter = new RowAdapter();

    public abstract int getItemsCount();

    public abstract ArrayList<String> getIndexDataArray(int index);

    public abstract ArrayList<String> readListHeadItemsFromWhere();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mRootViewId);
        mListView = findViewById(R.id.listViewCommonFeatureItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> onListItemClick(view, position));
        View head = findViewById(R.id.surfaceManagerListHead);
        if (head instanceof ViewGroup) {
            ((ViewGroup) head).removeAllViews();
            ((ViewGroup) head).addView(makeRow(readListHeadItemsFromWhere(), true));
        }
    }

    /**
     * Shows the record count.
     */
    public void OnListSizeChangeForUI() {
        TextView count = findViewById(R.id.textViewShowNumsRecord);
        if (count != null) {
            count.setText(String.valueOf(getItemsCount()));
        }
    }

    /**
     * Redraws the rows from the subclass's data; bAddDataOnly is true when only records were
     * added, so the selection can stay.
     */
    public void refreshUI(Boolean bAddDataOnly) {
        if (!Boolean.TRUE.equals(bAddDataOnly)) {
            mnOnclickSelect = -1;
        }
        mAdapter.notifyDataSetChanged();
        OnListSizeChangeForUI();
    }

    protected void onListItemClick(View v, int id) {
        mnOnclickSelect = id;
        mAdapter.notifyDataSetChanged();
    }

    private LinearLayout makeRow(ArrayList<String> cells, boolean head) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int width = getResources().getDimensionPixelSize(R.dimen.sthlib_ui_setting_item_height) * 2;
        for (String cell : cells) {
            TextView tv = new TextView(this);
            tv.setText(cell);
            tv.setPadding(8, 12, 8, 12);
            tv.setSingleLine(true);
            if (head) tv.setBackgroundColor(getResources().getColor(R.color.sthlib_ui_default_divier));
            row.addView(tv, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return row;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return getItemsCount();
        }

        @Override
        public Object getItem(int position) {
            return getIndexDataArray(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = makeRow(getIndexDataArray(position), false);
            row.setBackgroundColor(getResources().getColor(position == mnOnclickSelect
                    ? R.color.sthlib_ui_list_item_selected : R.color.sthlib_ui_white));
            return row;
        }
    }
}
