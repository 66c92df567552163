/*
 * Lists the files under a root folder whose endings match the extensions in the format list. It
 * then either returns the tapped file or, in export mode, builds a new file path from a typed name
 * and a chosen format. onCreate fills and sorts the file list once and shows each name relative to
 * the root, so a list position indexes that list in onItemClick. The format selector's item ids
 * are the format list's indices, and onClick reads them back to pick the extension.
 */
package com.melvilor.cad.mxcad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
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
 * With "InputNameEnable" (export) a name is typed (or taken from a listed file, "DefaultFileName"
 * first) and a format chosen: the answer is the new file in "RootPath" with the format's
 * extension, the format's place in the list as "selectedFormatIndex" and, with "GisExport", the
 * "ExportBLH"/"ExportNEh"/"ExportZip" choices.
 */
public class MxCadFileSelectActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Kept in the same order as the shown names, so a tapped position is also an index into this
	 * list.
	 */
	private final ArrayList<File> files = new ArrayList<File>();

	private boolean inputNameEnabled = false;

	/**
	 * Pulls every "*.ext" in each format entry as a lower-case suffix with its dot;
	 * "CAD(*.dxf,*.dwg)" gives ".dxf" and ".dwg". A null list gives an empty list, so no file
	 * matches.
	 */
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

	/**
	 * Walks the folders recursively, with the root at depth 0; a call at depth 9 returns at once,
	 * so files up to eight folder levels below the root are found. listFiles returns null for a
	 * folder it cannot read, and that folder is skipped.
	 */
	private void collect(File directory, ArrayList<String> suffixes, int depth) {
		File[] children = directory.listFiles();
		if (children == null || depth > 8) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collect(child, suffixes, depth + 1);
			} else {
				// Lowercasing lets "A.DXF" match ".dxf". The break stops one file being added
				// twice when two suffixes match it.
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
			// Paths under the root are shown without the root and the leading slash; with root
			// "/data/p", the file "/data/p/a/b.dxf" is shown as "a/b.dxf".
			names.add(rootPath != null && file.getPath().startsWith(rootPath) ? file.getPath().substring(rootPath.length()).replaceFirst("^/", "") : file.getPath());
		}
		ListView listView = (ListView) findViewById(R.id.listView_File);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);

		inputNameEnabled = getIntent().getBooleanExtra("InputNameEnable", false);
		if (inputNameEnabled) {
			setViewVisibility(R.id.linearLayout_Export, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_GisExport, getIntent().getBooleanExtra("GisExport", false) ? View.VISIBLE : View.GONE);
			setViewText(R.id.editText_FileName, getIntent().getStringExtra("DefaultFileName"));
			ArrayList<String> formats = getIntent().getStringArrayListExtra("FileFormatList");
			CustomTextViewLayoutSelect formatSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Format);
			for (int i = 0; formats != null && i < formats.size(); ++i) {
				formatSelect.addItem(formats.get(i), i);
			}
			// The first format starts selected, so OK has a format to use without the user picking
			// one.
			formatSelect.setSelectedId(0);
			// The OK button is bound only in export mode, so onClick runs only then.
			bindClickListener(R.id.button_OK, this);
		}
	}

	@Override
	public void onClick(View v) {
		String name = getViewText(R.id.editText_FileName).trim();
		// A slash is refused so that the new file stays directly inside the root folder.
		if (name.isEmpty() || name.contains("/")) {
			showToast(R.string.string_prompt_input_file_name);
			return;
		}
		int formatIndex = ((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Format)).getSelectedId();
		ArrayList<String> formats = getIntent().getStringArrayListExtra("FileFormatList");
		if (formats != null && formatIndex >= 0 && formatIndex < formats.size()) {
			ArrayList<String> suffixes = extensions(new ArrayList<String>(Collections.singletonList(formats.get(formatIndex))));
			// The chosen format's first suffix is appended unless the name already ends with it,
			// ignoring case; "plan" with "CAD(*.dxf,*.dwg)" becomes "plan.dxf", while "plan.DXF"
			// is kept as it is.
			if (!suffixes.isEmpty() && !name.toLowerCase(Locale.US).endsWith(suffixes.get(0))) {
				name += suffixes.get(0);
			}
		}
		Intent intent = new Intent();
		intent.putExtra("RootPath", new File(getIntent().getStringExtra("RootPath"), name).getAbsolutePath());
		intent.putExtra("selectedFormatIndex", formatIndex);
		intent.putExtra("ExportBLH", isViewChecked(R.id.checkBox_ExportBLH));
		intent.putExtra("ExportNEh", isViewChecked(R.id.checkBox_ExportNEh));
		intent.putExtra("ExportZip", isViewChecked(R.id.checkBox_ExportZip));
		setResult(998, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (inputNameEnabled) {
			// In export mode a tap only copies the file's name into the name field for reuse; OK
			// still has to be pressed.
			setViewText(R.id.editText_FileName, files.get(position).getName());
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("RootPath", files.get(position).getAbsolutePath());
		setResult(998, intent);
		finish();
	}
}
