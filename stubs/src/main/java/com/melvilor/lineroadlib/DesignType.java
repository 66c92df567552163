package com.melvilor.lineroadlib;

/** Stand-in for the native road library's design methods of a road alignment (codes 0, 1, 2). */
public enum DesignType {
	DESIGN_TYPE_ELEMENT(0),
	DESIGN_TYPE_INTERSECT(1),
	DESIGN_TYPE_COORDINATE(2);

	private final int code;

	DesignType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** An unknown code gives DESIGN_TYPE_ELEMENT. */
	public static DesignType fromCode(int code) {
		for (DesignType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return DESIGN_TYPE_ELEMENT;
	}
}
