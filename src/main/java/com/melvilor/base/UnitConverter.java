package com.melvilor.base;

/**
 * A project's distance unit. Values are kept in meters; the converter gives them in its unit for
 * display and export (convert and its other names), with the unit's label and decimals. The
 * value is the number the project settings and backups store.
 */
public enum UnitConverter {

	UNIT_TYPE_METER(0, "m", 1.0, 4),
	UNIT_TYPE_FOOT(1, "ft", 0.3048, 4),
	UNIT_TYPE_US_FOOT(2, "usft", 1200.0 / 3937.0, 4),
	UNIT_TYPE_MILLIMETER(3, "mm", 0.001, 1),
	UNIT_TYPE_INCH(4, "in", 0.0254, 2);

	private final int value;
	private final String unitName;
	private final double metersPerUnit;
	private final int decimals;

	UnitConverter(int value, String unitName, double metersPerUnit, int decimals) {
		this.value = value;
		this.unitName = unitName;
		this.metersPerUnit = metersPerUnit;
		this.decimals = decimals;
	}

	public int getValue() {
		return value;
	}

	/** The unit stored under value; meters for an unknown value. */
	public static UnitConverter fromValue(int value) {
		for (UnitConverter unit : values()) {
			if (unit.value == value) {
				return unit;
			}
		}
		return UNIT_TYPE_METER;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getUnitSymbol() {
		return unitName;
	}

	/** Decimals a value in this unit is shown with. */
	public int getDecimals() {
		return decimals;
	}

	/** The unit that small differences (residuals) are shown in: mm for meters, in for feet. */
	public UnitConverter getSmallUnit() {
		switch (this) {
		case UNIT_TYPE_METER:
		case UNIT_TYPE_MILLIMETER:
			return UNIT_TYPE_MILLIMETER;
		default:
			return UNIT_TYPE_INCH;
		}
	}

	/** A length in meters, in this unit. */
	public double convert(double meters) {
		return meters / metersPerUnit;
	}

	public double convertLength(double meters) {
		return convert(meters);
	}

	public double convertHeight(double meters) {
		return convert(meters);
	}

	public double fromMeter(double meters) {
		return convert(meters);
	}

	public double toDisplay(double meters) {
		return convert(meters);
	}

	public double toDisplayValue(double meters) {
		return convert(meters);
	}
}
