package com.garnovex.ui.activity.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of the record-list screens; it behaves as a plain ListView.
 */
public class ZrcListView extends ListView {

    public ZrcListView(Context context) {
        super(context);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
