/*
 * A file browser activity driven by its intent extras. onCreate reads the flags and the formats,
 * turns each format label into lowercase extensions, and opens the start folder. showDirectory
 * fills the list and keeps entries in the same order as the shown names, so a tap's position picks
 * the right File. The chosen format index and the current folder are shared state, used by the
 * listing, by the name check on OK and by the folder that a typed name goes into. Every answer
 * goes through answer(), which sets the result and finishes the activity.
 */
package com.melvilor.base.custom;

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
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The file picker: it starts in "RootPath" and lists its folders (a tap opens one, ".." goes up)
 * and the files of the chosen format of "FileFormatList" (entries like "Shape file(*.shp)"). A tap
 * on a file answers it; with "InputNameEnable" a name can be typed instead (for a new file, the
 * format's extension is added when missing) and OK answers the file in the shown folder. The
 * answer is result 998 with the file's path as "RootPath".
 */
public class FileSelectActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The result code callers compare with; Cancel finishes with no result set, so the caller gets
	 * the Activity default instead.
	 */
	public static final int RESULT_SELECTED = 998;

	private static final String PARENT = "..";

	/**
	 * Always in the same order as the names shown by showDirectory: the parent folder first if
	 * there is one, then the folders, then the files.
	 */
	private final ArrayList<File> entries = new ArrayList<>();
	/**
	 * One list of extensions for each format label, indexed by the select's item id, which is the
	 * label's position in "FileFormatList".
	 */
	private final ArrayList<ArrayList<String>> formatExtensions = new ArrayList<>();
	private File currentDirectory = null;
	private int formatIndex = 0;
	private boolean inputNameEnabled = false;

	/** The extensions of one format entry: "CAD(*.dxf,*.dwg)" gives ".dxf", ".dwg"; none: any file. */
	static ArrayList<String> extensionsOf(String format) {
		ArrayList<String> list = new ArrayList<>();
		// Only "*." followed by letters or digits counts, so "*.*" yields nothing and that format
		// accepts any file; "Data(*.DXF)" gives ".dxf", lowercased so that the test in
		// matchesFormat can ignore case.
		Matcher matcher = Pattern.compile("\\*(\\.[A-Za-z0-9]+)").matcher(format == null ? "" : format);
		while (matcher.find()) {
			list.add(matcher.group(1).toLowerCase(Locale.US));
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_select);
		setTitle(R.string.title_file_select);

		inputNameEnabled = getIntent().getBooleanExtra("InputNameEnable", false);
		setViewVisibility(R.id.editText_FileName, inputNameEnabled ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_OK, inputNameEnabled ? View.VISIBLE : View.GONE);

		ArrayList<String> formats = getIntent().getStringArrayListExtra("FileFormatList");
		CustomTextViewLayoutSelect formatSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Format);
		if (formats != null) {
			for (int i = 0; i < formats.size(); i++) {
				formatExtensions.add(extensionsOf(formats.get(i)));
				formatSelect.addItem(formats.get(i), i);
			}
		}
		// Selects the first format to match formatIndex's starting value of 0; with no formats the
		// select is hidden and every file is listed.
		formatSelect.setSelectedId(0);
		formatSelect.setVisibility(formatExtensions.isEmpty() ? View.GONE : View.VISIBLE);
		formatSelect.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener() {
			@Override
			public void onItemSelected(View view, String text, int id) {
				formatIndex = id;
				// Lists the same folder again so that the file list follows the new format.
				showDirectory(currentDirectory);
			}
		});

		((ListView) findViewById(R.id.listView_File)).setOnItemClickListener(this);
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Cancel, this);

		String rootPath = getIntent().getStringExtra("RootPath");
		// A missing or empty "RootPath" starts at the filesystem root. A path that is not a folder
		// is created; if that fails, listFiles returns null and the list shows only "..".
		File root = new File(rootPath == null || rootPath.isEmpty() ? "/" : rootPath);
		if (!root.isDirectory()) {
			root.mkdirs();
		}
		showDirectory(root);
	}

	private boolean matchesFormat(File file) {
		// Accepts every file when there are no formats, when the index is out of range, or when
		// the chosen format has no extensions.
		if (formatExtensions.isEmpty() || formatIndex < 0 || formatIndex >= formatExtensions.size()
				|| formatExtensions.get(formatIndex).isEmpty()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.US);
		for (String extension : formatExtensions.get(formatIndex)) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	/** Lists the folder: "..", then its folders, then the files of the chosen format, by name. */
	private void showDirectory(File directory) {
		currentDirectory = directory;
		setViewText(R.id.textView_Path, directory.getAbsolutePath());
		entries.clear();
		ArrayList<File> folders = new ArrayList<>();
		ArrayList<File> files = new ArrayList<>();
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					folders.add(child);
				} else if (matchesFormat(child)) {
					files.add(child);
				}
			}
		}
		Comparator<File> byName = new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		};
		Collections.sort(folders, byName);
		Collections.sort(files, byName);
		ArrayList<String> names = new ArrayList<>();
		// The ".." entry is left out only where getParentFile is null, such as at "/"; it holds
		// the real parent File, so a tap on it goes through the folder branch of onItemClick.
		if (directory.getParentFile() != null) {
			entries.add(directory.getParentFile());
			names.add(PARENT);
		}
		for (File folder : folders) {
			entries.add(folder);
			// The "/" suffix marks folders in the list; entries keeps the plain File.
			names.add(folder.getName() + "/");
		}
		for (File file : files) {
			entries.add(file);
			names.add(file.getName());
		}
		((ListView) findViewById(R.id.listView_File)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File entry = entries.get(position);
		if (entry.isDirectory()) {
			showDirectory(entry);
		} else if (inputNameEnabled) {
			setViewText(R.id.editText_FileName, entry.getName());
		} else {
			answer(entry);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_OK: {
			String name = getViewText(R.id.editText_FileName).trim();
			// A slash is refused, so a typed name can never point outside the folder being shown.
			if (name.isEmpty() || name.contains("/")) {
				showToast(R.string.string_prompt_input_file_name);
				return;
			}
			// When the name has none of the format's extensions, the first one is added: "survey"
			// with ".dxf, .dwg" becomes "survey.dxf", while "survey.DWG" is kept because the test
			// ignores case. get(0) is safe here, since an empty extension list makes matchesFormat
			// true.
			if (!matchesFormat(new File(name)) && formatIndex < formatExtensions.size()) {
				name += formatExtensions.get(formatIndex).get(0);
			}
			// The file is resolved against the folder being shown, not the start folder, and it
			// need not exist yet.
			answer(new File(currentDirectory, name));
		}
			break;
		case R.id.button_Cancel:
			finish();
			break;
		default:
			break;
		}
	}

	private void answer(File file) {
		Intent intent = new Intent();
		// The answer uses the same "RootPath" key as the input, now holding the chosen file's
		// absolute path.
		intent.putExtra("RootPath", file.getAbsolutePath());
		setResult(RESULT_SELECTED, intent);
		finish();
	}
}
