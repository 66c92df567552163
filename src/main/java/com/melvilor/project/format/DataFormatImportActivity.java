/*
 * Lists the entries of the format named by the "DataFormatType" extra and, on a tap, opens
 * FileSelectActivity in the format's data directory, limited to that entry's file kind. A picked
 * file ends the screen with result 998, carrying the entry's key id and the returned path.
 * selectedItem carries the tap over to the picker's answer.
 */
package com.melvilor.project.format;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.south.survx.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.FileSelectActivity;

import java.util.ArrayList;

/**
 * The import screen: the entries of the format "DataFormatType" (a FormatType code); a tap on one
 * opens the file picker for its file kind, and the picked file answers 998 with the entry's
 * "FormatKeyId" and the file as "RootPath".
 */
public class DataFormatImportActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {

    private DataFormatBase dataFormat = null;
    /**
     * Filled in the same order as the row names, so a tapped position indexes the matching entry.
     */
    private final ArrayList<ExportOptions> items = new ArrayList<ExportOptions>();
    private ExportOptions selectedItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_format_import);
        setTitle(R.string.title_data_format_import);

        // A missing extra reads as code 0 and goes through FormatType.fromCode like any other
        // code.
        dataFormat = DataFormatBase.createByFormatType(FormatType.fromCode(getIntent().getIntExtra("DataFormatType", 0)));
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < dataFormat.getItemCount(); i++) {
            ExportOptions exportOptions = dataFormat.getItem(i);
            items.add(exportOptions);
            // Row text is the table name with the file extension, e.g. table "Points" with
            // extension "csv" shows "Points(*.csv)".
            names.add(StringUtils2.format("%s(*.%s)", exportOptions.tableName, exportOptions.fileType.getExtension()));
        }

        ListView listView = (ListView) findViewById(R.id.listView_Format);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedItem = items.get(position);

        ArrayList<String> formatList = new ArrayList<String>();
        formatList.add(StringUtils2.format("%s(*.%s)", selectedItem.tableName, selectedItem.fileType.getExtension()));

        Intent intent = new Intent(this, FileSelectActivity.class);
        intent.putExtra("RootPath", dataFormat.getDataDirectory());
        intent.putStringArrayListExtra("FileFormatList", formatList);
        // The list view's id doubles as the request code, which onActivityResult checks to
        // recognise this picker's answer.
        startActivityForResult(intent, R.id.listView_Format);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request, a cancelled pick, missing data or no tapped entry leaves the screen
        // open.
        if (requestCode == R.id.listView_Format && resultCode == FileSelectActivity.RESULT_SELECTED && data != null
                && selectedItem != null) {
            Intent intent = new Intent();
            intent.putExtra("FormatKeyId", selectedItem.keyId);
            intent.putExtra("RootPath", data.getStringExtra("RootPath"));
            setResult(998, intent);
            finish();
        }
    }
}
