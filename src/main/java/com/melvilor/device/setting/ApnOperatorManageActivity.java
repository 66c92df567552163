/*
 * Lists a fixed set of operator access points and returns the tapped one to the calling screen.
 * Each entry is parsed into an ApnOperatorItem once in onCreate and shown as "name (apn)". A tap
 * sends the item back in its comma-separated text form and closes the screen.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;

import java.util.ArrayList;

/**
 * The operators' access points to pick from for the receiver's modem; the one tapped goes back as
 * "ApnOperatorItem" with result code 998.
 */
public class ApnOperatorManageActivity extends CommonBaseActivity {
    /**
     * Each entry is in ApnOperatorItem's "name,apn,user,password" form, here with user and
     * password left empty.
     */
    private static final String[] OPERATORS = {
            "China Mobile,CMNET,,", "China Unicom,3GNET,,", "China Telecom,CTNET,,"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // items and names are filled in the same order, so a list position indexes the matching
        // item when it is tapped.
        final ArrayList<ApnOperatorItem> items = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (String text : OPERATORS) {
            ApnOperatorItem item = new ApnOperatorItem();
            item.parse(text);
            items.add(item);
            names.add(item.name + " (" + item.apn + ")");
        }
        ListView list = new ListView(this);
        setContentView(list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("ApnOperatorItem", items.get(position).toString());
                setResult(998, data);
                finish();
            }
        });
    }
}
