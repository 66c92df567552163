/*
 * Keeps one in-memory list of geoid model entries, loaded from GeoidModels.txt in the geoid
 * directory on the first getInstance. add and removeFile change only the list, and save rewrites
 * the whole file from it.
 */
package com.melvilor.setting.coordsystem;

import com.melvilor.project.ProjectManager2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of imported geoid model files, kept as "name\tpath" lines in the geoid directory.
 */
public class CoordSystemManager {
	private static final String LIST_FILE = "GeoidModels.txt";
	private static CoordSystemManager instance;
	private final List<CoordSystemInfo> items = new ArrayList<>();

	public static synchronized CoordSystemManager getInstance() {
		if (instance == null) {
			instance = new CoordSystemManager();
			// The file is read only once, so later changes to it on disk are not picked up.
			instance.load();
		}
		return instance;
	}

	private File getListFile() {
		return new File(ProjectManager2.getInstance().getGeoidDirectory(), LIST_FILE);
	}

	private void load() {
		items.clear();
		File file = getListFile();
		if (!file.exists())
			return;
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int tab = line.indexOf('\t');
				// Lines without a tab are skipped. The name ends at the first tab and the path
				// keeps the rest.
				if (tab < 0)
					continue;
				CoordSystemInfo info = new CoordSystemInfo();
				info.name = line.substring(0, tab);
				info.path = line.substring(tab + 1);
				items.add(info);
			}
		} catch (IOException e) {
			// A read error keeps whatever entries were read before it.
			e.printStackTrace();
		}
	}

	public void add(CoordSystemInfo info) {
		items.add(info);
	}

	/** Removes the entries of this file, whether stored with the full path or "@"-relative. */
	public void removeFile(String fileFullName) {
		String dir = ProjectManager2.getInstance().getGeoidDirectory();
		// With dir "/sd/Geoid", "/sd/Geoid/egm.ggf" becomes "@/egm.ggf", while "/sd/Geoid2/x"
		// stays full because the next character is not "/".
		String relative = fileFullName.startsWith(dir) && (dir.endsWith("/") || fileFullName.startsWith("/", dir.length()))
				? "@" + fileFullName.substring(dir.length()) : fileFullName;
		// Walking backwards lets remove(i) drop duplicates without skipping the next entry.
		for (int i = items.size() - 1; i >= 0; i--) {
			String path = items.get(i).path;
			if (path.equals(fileFullName) || path.equals(relative))
				items.remove(i);
		}
	}

	public boolean save() {
		File file = getListFile();
		file.getParentFile().mkdirs();
		// FileWriter truncates the file first. On an IOException false is returned and the file
		// may hold only part of the list.
		try (FileWriter writer = new FileWriter(file)) {
			for (CoordSystemInfo info : items)
				writer.write(info.name + "\t" + info.path + "\n");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
