package com.melvilor.project;

/**
 * A feature code and the name it stands for.
 */
public class CodeItem {
	private final String code;
	private final String name;

	public CodeItem(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
