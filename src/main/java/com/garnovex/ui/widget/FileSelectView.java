/*
 * The state is the root, the current folder, the suffixes and the software path. Each change to
 * the root, folder or suffixes ends in refresh, which rebuilds entries and the adapter's names in
 * the same order, so one list position indexes both. Navigation goes through openDir or
 * setCurrentDirPath, and both are bounded by isUnderRoot. Only openDir tells the listener about
 * the folder. Each refresh reads the file system on the calling thread.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Folder browser: the current folder's path, a row to go up (never above the root path), its
 * folders, then its files whose names end with one of the suffixes (all files when there are no
 * suffixes). Tapping a folder opens it and reports it with onDirSelect; tapping a file selects it
 * and reports it with onFileSelect. The software button opens the software folder.
 */
public class FileSelectView extends LinearLayout {

    public interface FileSelectListener {
        void onFileSelect(File file);

        void onDirSelect(File folder);
    }

    private static final String UP = "..";

    private final TextView tvPath;
    private final Button btnSoftware;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    /**
     * Parallel to the adapter's names: entries.get(i) is the file shown in row i, and for the up
     * row it is the parent folder.
     */
    private final List<File> entries = new ArrayList<>();

    private String rootPath = "/";
    private String softwarePath = "";
    private String currentDirPath = "/";
    private final List<String> suffixes = new ArrayList<>();
    private FileSelectListener listener;

    public FileSelectView(Context context) {
        this(context, null);
    }

    public FileSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        tvPath = new TextView(context);
        tvPath.setPadding(16, 8, 16, 8);
        header.addView(tvPath, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        btnSoftware = new Button(context);
        btnSoftware.setText("Software");
        btnSoftware.setVisibility(GONE);
        // openDir ignores a software path outside the root, so the button then does nothing.
        btnSoftware.setOnClickListener(v -> openDir(new File(softwarePath)));
        header.addView(btnSoftware);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(position));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnFileSelectListener(FileSelectListener listener) {
        this.listener = listener;
    }

    /**
     * An empty path keeps "/" as the root.
     */
    public void setRootPath(String rootPath) {
        // The current folder is checked again against the new root; if it now lies outside, the
        // view moves to the new root.
        this.rootPath = (rootPath == null || rootPath.isEmpty()) ? "/" : rootPath;
        setCurrentDirPath(currentDirPath);
    }

    public void setSoftwarePath(String softwarePath) {
        this.softwarePath = softwarePath == null ? "" : softwarePath;
        btnSoftware.setVisibility(this.softwarePath.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Suffixes such as ".txt", compared without regard to case.
     */
    public void setSuffix(List<String> suffixes) {
        this.suffixes.clear();
        if (suffixes != null) this.suffixes.addAll(suffixes);
        refresh();
    }

    public String getCurrentDirPath() {
        return currentDirPath;
    }

    /**
     * An empty path or one outside the root opens the root.
     */
    public void setCurrentDirPath(String path) {
        // Unlike openDir, this does not call the listener. With root "/sdcard" and path "/data" it
        // opens "/sdcard".
        File dir = (path == null || path.isEmpty()) ? new File(rootPath) : new File(path);
        if (!isUnderRoot(dir)) dir = new File(rootPath);
        currentDirPath = dir.getPath();
        refresh();
    }

    private boolean isUnderRoot(File dir) {
        String root = new File(rootPath).getAbsolutePath();
        String p = dir.getAbsolutePath();
        // Comparing with the separator appended keeps "/sdcard2" out of root "/sdcard". Root "/"
        // accepts every path.
        return root.equals("/") || p.equals(root) || p.startsWith(root + File.separator);
    }

    private void openDir(File dir) {
        // A folder outside the root is ignored without notice.
        if (!isUnderRoot(dir)) return;
        currentDirPath = dir.getPath();
        refresh();
        if (listener != null) listener.onDirSelect(dir);
    }

    private void onEntryClick(int position) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            // Clears the highlight on the folder row; refresh also clears all choices.
            listView.setItemChecked(position, false);
            openDir(file);
        } else if (listener != null) {
            listener.onFileSelect(file);
        }
    }

    /**
     * Each entry is split at commas, trimmed and lower-cased, so the entry ".DXF, .dwg" matches
     * both "a.dxf" and "plan.DWG".
     */
    private boolean matches(String name) {
        if (suffixes.isEmpty()) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String entry : suffixes) {
            // one entry may hold several suffixes: ".dxf,.dwg"
            for (String s : entry.split(",")) {
                if (lower.endsWith(s.trim().toLowerCase(Locale.ROOT))) return true;
            }
        }
        return false;
    }

    private void refresh() {
        File dir = new File(currentDirPath);
        tvPath.setText(currentDirPath);
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = dir.getAbsoluteFile().getParentFile();
        // The up row appears unless the folder is the root itself, compared as absolute paths, or
        // it has no parent.
        if (parent != null && !dir.getAbsolutePath().equals(new File(rootPath).getAbsolutePath())) {
            entries.add(parent);
            names.add(UP);
        }
        // listFiles gives null for a missing or unreadable folder; the list then holds at most the
        // up row.
        File[] children = dir.listFiles();
        if (children != null) {
            // Sorted once by name, ignoring case; the two passes below put folders first, then
            // files, each group in that order.
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File f : children) {
                if (f.isDirectory()) {
                    entries.add(f);
                    names.add(f.getName() + "/");
                }
            }
            for (File f : children) {
                if (f.isFile() && matches(f.getName())) {
                    entries.add(f);
                    names.add(f.getName());
                }
            }
        }
        // Clearing choices keeps an old checked position from marking an unrelated new row.
        listView.clearChoices();
        adapter.clear();
        adapter.addAll(names);
        adapter.notifyDataSetChanged();
    }
}
