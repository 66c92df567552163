/*
 * Holds one app-wide CodeDictionary, created lazily by getInstance. load fills it from the work
 * root's Config/CodeDictionary.txt.
 */
package com.melvilor.project;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * App-wide project data loaded at start: the feature code dictionary, read from
 * Config/CodeDictionary.txt under the work root (one code per line: code,name).
 */
public class ProjectRegistry {
	private static ProjectRegistry instance = null;

	private final CodeDictionary codeDictionary = new CodeDictionary();

	public static ProjectRegistry getInstance() {
		if (instance == null) {
			instance = new ProjectRegistry();
		}
		return instance;
	}

	public void load() {
		// Clearing first means a reload, or a missing file, leaves no stale codes.
		codeDictionary.clear();
		File file = new File(ProjectManager2.getInstance().getRootDirectory() + "/Config/CodeDictionary.txt");
		if (!file.isFile()) {
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines without a comma, or starting with one, are skipped. Text after the first
				// comma is the name, so "A1,Wall, north" gives code A1 and name "Wall, north". A
				// repeated code replaces the earlier one.
				int comma = line.indexOf(',');
				if (comma > 0) {
					codeDictionary.add(new CodeItem(line.substring(0, comma).trim(), line.substring(comma + 1).trim()));
				}
			}
		} catch (Exception e) {
			// A read failure empties the dictionary instead of keeping a partial one.
			codeDictionary.clear();
			e.printStackTrace();
		}
	}

	public CodeDictionary getCodeDictionary() {
		return codeDictionary;
	}
}
