package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/// CAD文件选择
/**
 * Picks a file to import under "RootPath" (its folder and subfolders) among the extensions of
 * "FileFormatList" (entries like "CAD(*.dxf,*.dwg)"). Answers 998 with the file as "RootPath".
 */
public class MxCadFileSelectActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {

	private final ArrayList<File> files = new ArrayList<File>();

	private static ArrayList<String> extensions(ArrayList<String> formats) {
		ArrayList<String> list = new ArrayList<String>();
		if (formats == null) {
			return list;
		}
		Matcher matcher = Pattern.compile("\\*(\\.[A-Za-z0-9]+)").matcher("");
		for (String format : formats) {
			matcher.reset(format);
			while (matcher.find()) {
				list.add(matcher.group(1).toLowerCase(Locale.US));
			}
		}
		return list;
	}

	private void collect(File directory, ArrayList<String> suffixes, int depth) {
		File[] children = directory.listFiles();
		if (children == null || depth > 8) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, suffixes, depth + 1);
			} else {
				String name = child.getName().toLowerCase(Locale.US);
				for (String suffix : suffixes) {
					if (name.endsWith(suffix)) {
						files.add(child);
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mxcad_file_select);
		setTitle(R.string.title_mxcad_file_select);

		String rootPath = getIntent().getStringExtra("RootPath");
		setViewText(R.id.textView_Path, rootPath == null ? "" : rootPath);
		if (rootPath != null) {
			collect(new File(rootPath), extensions(getIntent().getStringArrayListExtra("FileFormatList")), 0);
		}
		Collections.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files) {
			names.add(rootPath != null && file.getPath().startsWith(rootPath) ? file.getPath().substring(rootPath.length()).replaceFirst("^/", "") : file.getPath());
		}
		ListView listView = (ListView) findViewById(R.id.listView_File);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("RootPath", files.get(position).getAbsolutePath());
		setResult(998, intent);
		finish();
	}
}
