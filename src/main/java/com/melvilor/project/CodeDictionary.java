package com.melvilor.project;

import java.util.LinkedHashMap;

/**
 * Feature codes by code text.
 */
public class CodeDictionary {
	private final LinkedHashMap<String, CodeItem> items = new LinkedHashMap<>();

	public void add(CodeItem item) {
		items.put(item.getCode(), item);
	}

	/** The item of that code, or null. */
	public CodeItem findCode(String code) {
		return items.get(code);
	}

	public void clear() {
		items.clear();
	}
}
